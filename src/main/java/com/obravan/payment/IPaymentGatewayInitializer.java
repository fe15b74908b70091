package com.obravan.payment;

import android.content.Context;

import com.obravan.app.GameApplication;

import org.json.JSONObject;

/** Set-up that a gateway's SDK needs before the gateway itself: attach, then init, then exInit with the activity. */
public interface IPaymentGatewayInitializer {

	void attach(GameApplication application, Context ctx, JSONObject config);

	void init(GameApplication application, JSONObject config);

	void exInit(Context context);
}
