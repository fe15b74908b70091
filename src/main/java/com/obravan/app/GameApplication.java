/*
 * Forwards application events to the payment and account managers. Payment is attached in
 * attachBaseContext, before onCreate, so its initializers exist when onCreate calls init.
 */
package com.obravan.app;

import android.app.Application;
import android.content.Context;

import com.obravan.account.AccountManager;
import com.obravan.payment.PaymentManager;

public class GameApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		PaymentManager.onApplicationAttach(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AccountManager.onApplicationCreate(this);
		PaymentManager.onApplicationCreate(this);
	}

	@Override
	public void onTerminate() {
		AccountManager.onApplicationTerminate(this);
		super.onTerminate();
	}
}
