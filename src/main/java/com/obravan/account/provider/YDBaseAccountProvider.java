/*
 * Wraps an inner provider that is created by reflection when the activity is created, and forwards
 * validation, login and more-games calls to it. A static flag records that application start-up
 * reached this class and loaded the library. Calls made before onActivityCreate, or after it
 * failed, are skipped.
 */
package com.obravan.account.provider;

import android.util.Log;

import com.obravan.account.AccountProvider;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;
import com.obravan.payment.gateway.YDBaseInitializer;

public class YDBaseAccountProvider extends AccountProvider 
{
	private static final String TAG = "Landlord";

	/**
	 * Static so other code can query it through isAccountSystemActived without holding an
	 * instance.
	 */
	private static boolean accountSystemActived = false;

	private AccountProvider provider = null;
	
	@Override
	public void onApplicationCreate(GameApplication application) {
		accountSystemActived = true;
		YDBaseInitializer.loadLib(application);
	}

	@Override
	public void onActivityCreate(GameActivity activity) {
		super.onActivityCreate(activity);

		try {
			
			String providerClass = "com.obravan.account.provider.YDBaseAccountProviderImp";
			provider = (AccountProvider) Class.forName(providerClass).newInstance();
			// Gives the inner provider this wrapper's own application and config, so both read the
			// same ACCOUNT settings.
			provider.init(this.getApplication(), this.getConfig());
			provider.onActivityCreate(activity);
		} 
		catch (Exception ex) 
		{
			// Cleared before rethrowing, so the forwarding methods see no provider.
			provider = null;
			Log.e(TAG, "YDBASE SDK INIT ERROR!!! " + ex.getMessage());

			throw new IllegalArgumentException("YDBASE SDK INIT ERROR!!! " + ex.getMessage());
		}
	}

	@Override
	public void doValidate(GameActivity activity) {
		if (provider != null)
			provider.doValidate(activity);
	}

	@Override
	public void startLogin(GameActivity activity, String memberId,
			String username, String password, int loginMode) {
		if (provider != null)
			provider.startLogin(activity, memberId, username, password, loginMode);
	}

	@Override
	public void doGameExit(GameActivity activity, IExitCallback exitCallback) {
		if (exitCallback != null) {
			exitCallback.onExit(false);
		}
	}

	@Override
	public boolean isMoreGamesEnabled() {
		return provider != null ? provider.isMoreGamesEnabled() : false;
	}

	@Override
	public void viewMoreGames(GameActivity activity) {
		if (provider != null)
			provider.viewMoreGames(activity);
	}

	public static boolean isAccountSystemActived() {
		return accountSystemActived;
	}

}
