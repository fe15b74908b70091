/*
 * Supplies default behaviour so a provider subclass overrides only the events its sign-in service
 * uses. init stores the application and config, which subclasses read back through the getters.
 * onActivityCreate keeps the activity for later calls. The exit step answers onExit(false), so
 * GameActivity's exit chain moves on to the payment side.
 */
package com.obravan.account;

import android.content.Intent;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;

import org.json.JSONObject;

/** Base of the providers: keeps the application, its config and the activity; every event does nothing unless overridden. */
public abstract class AccountProvider implements IAccountProvider {

	private GameApplication _application = null;
	private JSONObject _config = null;
	/**
	 * Stays null until onActivityCreate runs, so it is not yet set during init or the application
	 * events.
	 */
	protected GameActivity _activity = null;

	@Override
	public void init(GameApplication application, JSONObject config) {
		_application = application;
		_config = config;
	}

	public GameApplication getApplication() {
		return _application;
	}

	public JSONObject getConfig() {
		return _config;
	}

	@Override
	public void onApplicationCreate(GameApplication application) {}

	@Override
	public void onApplicationTerminate(GameApplication application) {}

	/**
	 * A subclass that overrides this should call super, or _activity stays null for the rest of
	 * the provider's life.
	 */
	@Override
	public void onActivityCreate(GameActivity activity) {
		_activity = activity;
	}

	@Override
	public void onActivityStart(GameActivity activity) {}

	@Override
	public void onActivityStop(GameActivity activity) {}

	@Override
	public void onActivityRestart(GameActivity activity) {}

	@Override
	public void onActivityResume(GameActivity activity) {}

	@Override
	public void onActivityPause(GameActivity activity) {}

	@Override
	public void onActivityDestroy(GameActivity activity) {}

	@Override
	public void onActivityResult(GameActivity activity, int requestCode, int resultCode, Intent data) {}

	@Override
	public void onActivityNewIntent(GameActivity activity, Intent intent) {}

	@Override
	public void onAttachedToWindow(GameActivity activity) {}

	@Override
	public void doValidate(GameActivity activity) {}

	@Override
	public void startLogin(GameActivity activity, String memberId, String username, String password, int loginMode) {}

	@Override
	public void startGameCenter(GameActivity activity) {}

	@Override
	public void callExtendInfoSubmit(String id, String nickname, String title, String level, String vipLevel, String balance) {}

	@Override
	public boolean isMoreGamesEnabled() {
		return false;
	}

	@Override
	public void viewMoreGames(GameActivity activity) {}

	/**
	 * Shows nothing and answers onExit(false); in GameActivity's GameExitCallback that sends the
	 * exit on to PaymentManager.exitWithUI. A null callback is skipped.
	 */
	@Override
	public void doGameExit(GameActivity activity, IExitCallback exitCallback) {
		if (exitCallback != null) {
			exitCallback.onExit(false);
		}
	}

	@Override
	public int cleanUp() {
		return 0;
	}
}
