/*
 * Lists the calls a sign-in provider receives: set-up with its config, the application and
 * activity lifecycle events, and the login, validation, game-center, player-info, more-games and
 * exit requests.
 */
package com.obravan.account;

import android.content.Intent;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;

import org.json.JSONObject;

/** What AccountManager asks of the sign-in provider that the config names. */
public interface IAccountProvider {

	/**
	 * The provider gets its own config here; AccountProvider keeps both values for its getters.
	 */
	void init(GameApplication application, JSONObject config);

	void onApplicationCreate(GameApplication application);

	void onApplicationTerminate(GameApplication application);

	void onActivityCreate(GameActivity activity);

	void onActivityStart(GameActivity activity);

	void onActivityStop(GameActivity activity);

	void onActivityRestart(GameActivity activity);

	void onActivityResume(GameActivity activity);

	void onActivityPause(GameActivity activity);

	void onActivityDestroy(GameActivity activity);

	void onActivityResult(GameActivity activity, int requestCode, int resultCode, Intent data);

	void onActivityNewIntent(GameActivity activity, Intent intent);

	void onAttachedToWindow(GameActivity activity);

	void doValidate(GameActivity activity);

	void startLogin(GameActivity activity, String memberId, String username, String password, int loginMode);

	void startGameCenter(GameActivity activity);

	void callExtendInfoSubmit(String id, String nickname, String title, String level, String vipLevel, String balance);

	boolean isMoreGamesEnabled();

	void viewMoreGames(GameActivity activity);

	/**
	 * The exit goes no further until exitCallback hears onExit or onCancel, because only those
	 * calls finish the activity or answer Lua.
	 */
	void doGameExit(GameActivity activity, IExitCallback exitCallback);

	int cleanUp();
}
