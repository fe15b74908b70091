/*
 * checkPluginForUpdate first reads the installed version code and registers a receiver for package
 * broadcasts. It then runs the network check on a background thread and posts the installer launch
 * back to the main thread. installedVersion is shared by the thread, which compares against it,
 * and the receiver, which derives needRestart from it.
 */
package com.obravan.sdk.common.plugin.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obravan.net.Api;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Keeps a plugin package up to date: asks the check URL for the plugin's newest version (JSON
 * "version" and "url"), downloads a newer or missing plugin and hands it to the system installer,
 * then reports the package's added / replaced / removed broadcasts. A plugin that was installed
 * when the check began may already be loaded in this process, so changing it needs a restart.
 */
public class PluginManager {

	private static final String TAG = "Landlord";

	private final Context context;
	private final String checkUrl;
	private final IPluginInstallCallback callback;

	/**
	 * -1 means the plugin was not installed when the check ran, so any newest version of 0 or
	 * above counts as newer.
	 */
	private int installedVersion = -1;

	public PluginManager(Context context, String checkUrl, IPluginInstallCallback callback) {
		this.context = context;
		this.checkUrl = checkUrl;
		this.callback = callback;
	}

	public void checkPluginForUpdate(final String packageName) {
		try {
			installedVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			installedVersion = -1;
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		context.getApplicationContext().registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context ctx, Intent intent) {
				// Broadcasts for every package arrive here; the scheme-specific part of the data
				// URI is the package name, so other packages are ignored.
				if (!packageName.equals(intent.getData().getSchemeSpecificPart())) {
					return;
				}
				// An update also sends REMOVED and ADDED with EXTRA_REPLACING true; skipping those
				// reports an update only once, as onReplaced.
				boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
				// For example, installed version 3 gives true, since the old code may already be
				// loaded; -1 gives false.
				boolean needRestart = installedVersion >= 0;
				String action = intent.getAction();
				if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
					callback.onReplaced(needRestart);
				} else if (Intent.ACTION_PACKAGE_ADDED.equals(action) && !replacing) {
					callback.onAdded(needRestart);
				} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
					callback.onRemoved(needRestart);
				}
			}
		}, filter);

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String url = checkUrl + "?package=" + URLEncoder.encode(packageName, "UTF-8");
					JSONObject info = new JSONObject(new String(Api.http(url, null), "UTF-8"));
					int newest = info.getInt("version");
					Log.d(TAG, "Plugin " + packageName + " installed " + installedVersion + ", newest " + newest);
					// For example, installed 3 and newest 3 downloads nothing; installed -1 and
					// newest 0 downloads.
					if (newest <= installedVersion) {
						return;
					}
					File apk = new File(context.getExternalFilesDir(null), packageName + ".apk");
					FileOutputStream out = new FileOutputStream(apk);
					out.write(Api.http(info.getString("url"), null));
					out.close();
					Log.d(TAG, "Plugin downloaded => " + apk + " (" + apk.length() + " bytes)");

					final Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// The installer is started from the main thread; NEW_TASK is needed because
					// the context may not be an activity.
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							context.startActivity(install);
						}
					});
				} catch (Exception ex) {
					// Any failure, whether network, JSON, a missing key or the file write, is only
					// logged.
					Log.e(TAG, "Plugin Check Error => " + ex.getMessage());
				}
			}
		}).start();
	}
}
