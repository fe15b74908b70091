package com.duoku.platform.single;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Baidu single-player pay SDK, which can't be had here. Its pay center charges
 * nothing: it answers unpaid (function_status_code 3011) unless a test sets another code.
 */
public class DKPlatform {

	private static final String TAG = "DKPlatform";

	private static DKPlatform instance = null;

	private static int payStatusCode = 3011;

	/** For tests: the function_status_code of the following payments (3010 paid). */
	public static void setPayStatusCode(int code) {
		payStatusCode = code;
	}

	public static synchronized DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object mmData, Object gbData,
			Object egameData, Object mdoData, IDKSDKCallBack callback) {
		payCenter(props, "all", callback);
	}

	public void invokePayCenterActivity(Activity activity, GamePropsInfo props, IDKSDKCallBack callback,
			String channel) {
		payCenter(props, channel, callback);
	}

	private void payCenter(GamePropsInfo props, String channel, IDKSDKCallBack callback) {
		Log.d(TAG, "Pay center " + channel + " for " + props + " => " + payStatusCode);
		try {
			callback.onResponse(new JSONObject().put("function_status_code", payStatusCode).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
