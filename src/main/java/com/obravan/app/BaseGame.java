package com.obravan.app;

import com.obravan.net.Api;

import org.json.JSONObject;

public abstract class BaseGame extends GameActivity {

	protected boolean isVoiceFeatureEnabled() {
		return false;
	}

	/** Lua's query: 1 when this build offers the voice feature. */
	public static int isVoiceEnabled() {
		return ((BaseGame) s_instance).isVoiceFeatureEnabled() ? 1 : 0;
	}

	/** Hands the server's validation answer to the Lua login callback. */
	public static class MyApiRequestListener implements Api.ApiRequestListener {

		@Override
		public void onSuccess(JSONObject result) {
			doCallback(loginLuaCallbackFunction, result.toString(), true);
			loginLuaCallbackFunction = -1;
		}

		@Override
		public void onError(int errorCode) {
			luaCallbackLoginError(errorCode);
		}
	}
}
