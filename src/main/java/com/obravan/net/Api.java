package com.obravan.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obravan.config.ConfigManager;
import com.obravan.sdk.common.utils.BaseConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests to the game's server (SERVER_URL of the config). Each answer is a JSON object whose
 * "rc" is 0 on success; the listener hears it on the main thread.
 */
public class Api {

	/** Error code when the server cannot be reached or its answer cannot be read. */
	public static final int ERROR_NETWORK = -1;

	public interface ApiRequestListener {

		void onSuccess(JSONObject result);

		void onError(int errorCode);
	}

	/** Checks a third-party sign-in with the server, which answers the game's uid, access_token and isreg. */
	public static void validate(
			Context context,
			ApiRequestListener listener,
			String accessToken,
			String thirdUid,
			String thirdUname,
			String serviceId,
			int accountType
	) {
		HashMap<String,String> params = new HashMap<String,String>();
		params.put(BaseConstant.ACCESSTOKEN, accessToken);
		params.put(BaseConstant.THIRD_UID, thirdUid);
		params.put(BaseConstant.THIRD_UNAME, thirdUname);
		params.put("sid", serviceId);
		params.put("type", String.valueOf(accountType));
		request(context, "/validate", params, listener);
	}

	/** Asks the server for an order id ("oid") for an item. */
	public static void order(Context context, Map<String,String> params, ApiRequestListener listener) {
		request(context, "/order", params, listener);
	}

	private static void request(
			Context context,
			String path,
			final Map<String,String> params,
			final ApiRequestListener listener
	) {
		final String url = ConfigManager.getConfig(context).optString("SERVER_URL") + path;
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject result = null;
				try {
					StringBuilder body = new StringBuilder();
					for (Map.Entry<String,String> e : params.entrySet()) {
						if (e.getValue() != null) {
							body.append(body.length() > 0 ? "&" : "").append(e.getKey()).append('=')
									.append(URLEncoder.encode(e.getValue(), "UTF-8"));
						}
					}
					result = new JSONObject(new String(http(url, body.toString()), "UTF-8"));
				} catch (Exception ex) {
					Log.e("Landlord", "Api Error " + url + " => " + ex.getMessage());
				}
				final JSONObject answer = result;
				handler.post(new Runnable() {

					@Override
					public void run() {
						int code = answer == null ? ERROR_NETWORK : answer.optInt(BaseConstant.RESULT_CODE, ERROR_NETWORK);
						if (code == 0) {
							listener.onSuccess(answer);
						} else {
							listener.onError(code);
						}
					}
				});
			}
		}).start();
	}

	/** A GET (postBody null) or form POST; answers the body, throws on a network or HTTP error. */
	public static byte[] http(String url, String postBody) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (postBody != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(postBody.getBytes("UTF-8"));
				out.close();
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) > 0; ) {
				buf.write(chunk, 0, n);
			}
			in.close();
			return buf.toByteArray();
		} finally {
			conn.disconnect();
		}
	}
}
