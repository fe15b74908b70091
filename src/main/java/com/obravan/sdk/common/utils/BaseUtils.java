/*
 * Reads device and package facts through Android system services and the shipped config, and
 * left-pads text with zeros. Each method is static, keeps no state and uses the caller's Context;
 * isMainProcess relies on getCurrentProcessName.
 */
package com.obravan.sdk.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.telephony.TelephonyManager;

import com.obravan.config.ConfigManager;

public class BaseUtils {

	public static boolean isMainProcess(Context context) {
		// When no running process matches this pid, the name is null, and equals(null) gives false
		// rather than throwing.
		return context.getPackageName().equals(getCurrentProcessName(context));
	}

	public static String getCurrentProcessName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks for the entry whose pid is this process's pid and falls through to null if none
		// matches.
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == Process.myPid()) {
				return info.processName;
			}
		}
		return null;
	}

	/** The Unicom (WO) channel number shipped in the config. */
	public static String getWOChannelNumber(Context context) {
		return ConfigManager.getConfig(context).optString("WO_CHANNEL_ID");
	}

	/** The content provider id shipped in the config. */
	public static String getCPID(Context context) {
		return ConfigManager.getConfig(context).optString("CPID");
	}

	/** Left-pads with '0' to the width; longer text stays as it is. */
	public static String prefixZero(String text, int width) {
		StringBuilder sb = new StringBuilder();
		// The loop starts at the text's length, so only the shortfall is added: "45" at width 5
		// gives three zeros and "00045", while "123456" at width 5 gets none; null text throws.
		for (int i = text.length(); i < width; i++) {
			sb.append('0');
		}
		return sb.append(text).toString();
	}

	public static String getVersionName(Context context) {
		try {
			// A package manager that does not know this package gives null instead of an
			// exception.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getMAC(Context context) {
		// The Wi-Fi service is taken from the application context, not from the context passed in.
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wm.getConnectionInfo().getMacAddress();
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
