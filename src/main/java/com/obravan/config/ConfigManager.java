/*
 * Loads the JSON config from the app's assets on the first request and caches it statically; later
 * calls return the same object.
 */
package com.obravan.config;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

/** The app's settings: assets/config.json, read once. */
public class ConfigManager {

	private static final String CONFIG_FILE = "config.json";

	private static JSONObject _config = null;

	public static synchronized JSONObject getConfig(Context context) {
		if (_config == null) {
			try {
				InputStream in = context.getAssets().open(CONFIG_FILE);
				// With the \A delimiter, next() returns the whole stream as one token. An empty or
				// invalid file throws, and _config stays null, so the next call tries again.
				_config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
				in.close();
				Log.d("Landlord", "Config read from " + CONFIG_FILE);
			} catch (Exception ex) {
				throw new IllegalStateException("Config Error => " + ex.getMessage(), ex);
			}
		}
		return _config;
	}
}
