package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x Lua bridge, which can't be had here: there are no Lua scripts, so
 * each call is written to the log (tag "LuaBridge") with the function id and the text Lua is told.
 */
public class Cocos2dxLuaJavaBridge {

	private static final String TAG = "LuaBridge";

	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.d(TAG, "call " + luaFunctionId + " " + value);
	}

	public static void releaseLuaFunction(int luaFunctionId) {
		Log.d(TAG, "release " + luaFunctionId);
	}
}
