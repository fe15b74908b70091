/*
 * Runs the Cocos2d-x activity and the static bridge that Lua calls into. onCreate publishes the
 * instance in s_instance, and most static entries work through it, so they must not run before the
 * activity exists. Login keeps the Lua callback id in a static field until an answer consumes it.
 * doCallback delivers every result on the GL thread.
 */
package com.obravan.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import com.obravan.account.AccountManager;
import com.obravan.payment.PaymentManager;
import com.obravan.sdk.common.utils.BaseConstant;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;

/**
 * The game's Activity: forwards its events to the account and payment sides and holds the static
 * entries that Lua calls.
 */
public class GameActivity extends Cocos2dxActivity {

	protected static final String TAG = "Landlord";

	protected static GameActivity s_instance = null;

	/** Lua function waiting for the login result; -1 when none is waiting. */
	protected static int loginLuaCallbackFunction = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so static entries reached during the rest of creation already
		// find the instance.
		s_instance = this;
		super.onCreate(savedInstanceState);
		AccountManager.onActivityCreate(this);
		PaymentManager.onActivityCreate(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AccountManager.onActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AccountManager.onActivityStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AccountManager.onActivityRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AccountManager.onActivityResume(this);
		PaymentManager.onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AccountManager.onActivityPause(this);
		PaymentManager.onActivityPause();
	}

	@Override
	protected void onDestroy() {
		AccountManager.onActivityDestroy(this);
		PaymentManager.onActivityDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		AccountManager.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AccountManager.onNewIntent(this, intent);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		AccountManager.onAttachedToWindow(this);
	}

	/*
	 * Lua entries
	 */
	public static void startLogin(
			final String memberId,
			final String username,
			final String password,
			final int loginMode,
			final int luaCallbackFunction
	) {
		// Stored before the UI-thread post; a second login before the first is answered overwrites
		// the id.
		loginLuaCallbackFunction = luaCallbackFunction;
		// Lua calls arrive on the GL thread, so the provider is started on the UI thread.
		s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AccountManager.startLogin(s_instance, memberId, username, password, loginMode);
			}
		});
	}

	public static void startValidate() {
		AccountManager.validate(s_instance);
	}

	/**
	 * Answers Lua with a JSON object holding only the code as a string under
	 * BaseConstant.RESULT_CODE; for example, errorCode -1 gives the value "-1".
	 */
	public static void luaCallbackLoginError(int errorCode) {
		HashMap<String,String> map = new HashMap<String,String>();
		map.put(BaseConstant.RESULT_CODE, String.valueOf(errorCode));
		doCallback(loginLuaCallbackFunction, new JSONObject(map).toString(), true);
		// Reset so a later answer finds -1 and doCallback drops it instead of calling a released
		// function.
		loginLuaCallbackFunction = -1;
	}

	public static int isMoreGamesEnabled() {
		return AccountManager.isMoreGamesEnabled() ? 1 : 0;
	}

	public static void viewMoreGames() {
		AccountManager.viewMoreGames(s_instance);
	}

	/** Lua's exit: the account provider first, then the payment gateway; Lua hears "cancel" when the player stays. */
	public static void exitGame(final int luaCallbackFunction) {
		s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// With lastStep false, a provider answering onExit(false) hands the exit to the
				// payment gateway.
				AccountManager.doGameExit(s_instance, new GameExitCallback(luaCallbackFunction, false));
			}
		});
	}

	private static class GameExitCallback implements IExitCallback {

		private final int luaCallbackFunction;
		private final boolean lastStep;

		GameExitCallback(int luaCallbackFunction, boolean lastStep) {
			this.luaCallbackFunction = luaCallbackFunction;
			this.lastStep = lastStep;
		}

		@Override
		public void onExit(boolean exit) {
			// onExit(true) closes at once. On the second step any onExit closes, so the chain has
			// at most two steps.
			if (exit || lastStep) {
				s_instance.finish();
			} else {
				PaymentManager.exitWithUI(new GameExitCallback(luaCallbackFunction, true));
			}
		}

		@Override
		public void onCancel() {
			doCallback(luaCallbackFunction, "cancel", true);
		}
	}

	public static void showToast(final String text, final int duration) {
		s_instance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(s_instance, text, duration).show();
			}
		});
	}

	public static void restartApp() {
		// The launch intent opens this package's launcher activity; NEW_TASK with CLEAR_TOP starts
		// it fresh before the process dies.
		Intent intent = s_instance.getPackageManager().getLaunchIntentForPackage(s_instance.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		s_instance.startActivity(intent);
		s_instance.finish();
		// Killing the process drops all static state, so the relaunched activity starts with new
		// managers and callbacks.
		Process.killProcess(Process.myPid());
	}

	public static void doCallback(
			final int luaCallbackFunction,
			final String result,
			final boolean needRelease
	) {
		// A negative id means no Lua function is waiting, so nothing is posted.
		if ( luaCallbackFunction >= 0 ) 
		{
			s_instance.runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, result);	
					// With false the function stays alive for further calls; with true it is freed
					// after this single call.
					if ( needRelease )
					{
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
					}
				}
			});
		}
	}
}
