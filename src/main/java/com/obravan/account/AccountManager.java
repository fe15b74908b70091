/*
 * Loads one account provider class named in the app config and forwards lifecycle events plus
 * login, validation, extra-info, more-games and exit requests to it through static methods.
 * onApplicationCreate must run first: it sets the shared provider and the active flag, and every
 * other method does nothing, or returns false or 0, while that flag is false. A config without an
 * ACCOUNT entry leaves the manager inactive, while a broken ACCOUNT entry aborts start-up with an
 * exception.
 */
package com.obravan.account;

import android.content.Intent;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;
import com.obravan.config.ConfigManager;

import org.json.JSONObject;

public class AccountManager {

	private static GameApplication _application = null;
	/**
	 * Provider built by reflection; it is non-null whenever _isActive is true.
	 */
	private static IAccountProvider _account = null;

	/**
	 * Set only after the provider has been created, initialised and has handled
	 * onApplicationCreate, so a failure in any of those steps leaves it false.
	 */
	private static boolean _isActive = false;

	/*
	 * Application Events
	 */
	public static void onApplicationCreate( GameApplication application ) 
	{
		_application = application;

		try {
			JSONObject config = ConfigManager.getConfig(application);
			if ( config.has("ACCOUNT") ) 
			{
				// The ACCOUNT object must hold a CLASS string naming a class that has a public
				// no-argument constructor and implements IAccountProvider; the whole ACCOUNT
				// object is then passed to init as that provider's config.
				config = config.getJSONObject("ACCOUNT");
				String classPath = config.getString("CLASS");
				_account = (IAccountProvider) Class.forName(classPath).newInstance();
				_account.init(application, config);
				_account.onApplicationCreate(application);
				_isActive = true;
				Log.d("Landlord","Account Provider => " + classPath);
			}
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			Log.e("Landlord","Account Config Error => "+ex.getMessage());
			// Any failure here, such as a missing CLASS, an unknown class, a wrong type or an init
			// error, becomes an unchecked exception, so application creation does not go on with a
			// half-built provider.
			throw new IllegalArgumentException("Account Config Error!");
		}
	}

	public static void onApplicationTerminate( GameApplication application ) 
	{
		if ( _isActive ) 
		{
			_account.onApplicationTerminate(application);
		}
	}

	public static void onActivityCreate(GameActivity activity) 
	{
		if ( _isActive ) 
		{
			_account.onActivityCreate(activity);
		}
	}
	
	public static void onActivityStart(GameActivity activity) 
	{
		if ( _isActive ) 
		{
			_account.onActivityStart(activity);
		}
	}
	
	public static void onActivityStop(GameActivity activity) 
	{
		if ( _isActive ) 
		{
			_account.onActivityStop(activity);
		}
	}
	
	public static void onActivityRestart(GameActivity activity) 
	{
		if ( _isActive ) 
		{
			_account.onActivityRestart(activity);
		}
	}
	
	public static void onActivityResume(GameActivity activity) 
	{
		if ( _isActive ) 
		{
			_account.onActivityResume(activity);
		}
	}

	public static void onActivityPause(GameActivity activity) 
	{
		if ( _isActive ) 
		{
			_account.onActivityPause(activity);
		}
	}

	public static void onActivityDestroy(GameActivity activity) 
	{
		if ( _isActive ) 
		{
			_account.onActivityDestroy(activity);
		}
	}

	public static void onActivityResult( 
			GameActivity activity,
			int requestCode,
			int resultCode,
			Intent data 
	) {
		if ( _isActive ) 
		{
			_account.onActivityResult(activity, requestCode, resultCode, data);
		}
	}
	
	public GameApplication getApplication() {
		return _application;
	}
	
	public static void validate(GameActivity gameActivity) 
	{
		if ( _isActive ) 
		{
			_account.doValidate(gameActivity);
		}
	}

	
	public static void startLogin(
			GameActivity gameActivity, 
			String memberId,
			String username,
			String password,
			int    loginMode
	) {
		if ( _isActive ) 
		{
			_account.startLogin(gameActivity,memberId,username,password,loginMode);
		}
	}

	public static void startGameCenter(GameActivity gameActivity) 
	{
		if ( _isActive ) 
		{
			_account.startGameCenter(gameActivity);
		}
	}
	
	public static void callExtendInfoSubmit(
			String id,
			String nickname, 
			String title, 
			String level, 
			String vipLevel,
			String balance
	) {
		if ( _isActive ) 
		{
			_account.callExtendInfoSubmit(id, nickname, title, level, vipLevel, balance);
		}
	}

	public static boolean isMoreGamesEnabled() {
		return _isActive ? _account.isMoreGamesEnabled() : false;
	}

	public static void viewMoreGames(GameActivity gameActivity) {
		if ( _isActive ) 
		{
			_account.viewMoreGames(gameActivity);
		}
	}

	public static void doGameExit(
			GameActivity gameActivity,
			IExitCallback exitCallback
	) {
		// Without a provider the caller still gets an answer: the callback receives onExit(false)
		// at once, so the exit flow does not depend on a provider.
		if (! _isActive )
		{
			if ( exitCallback != null ) {
				exitCallback.onExit(false);
			}
		} 
		else 
		{
			_account.doGameExit(gameActivity, exitCallback);
		}
	}

	public static int cleanUp() 
	{
		return _isActive ? _account.cleanUp() : 0;
	}

	public static void onNewIntent(GameActivity gameActivity, Intent intent) 
	{
		if ( _isActive ) 
		{
			_account.onActivityNewIntent(gameActivity, intent);
		}
	}
	
	public static void onAttachedToWindow(GameActivity gameActivity) 
	{
		if ( _isActive ) 
		{
			_account.onAttachedToWindow(gameActivity);
		}
	}

}
