package com.obravan.sdk.common.plugin.manager;

/** Told when the plugin's package is added, replaced or removed, and whether the game must restart for it. */
public interface IPluginInstallCallback {

	void onAdded(boolean needRestart);

	void onReplaced(boolean needRestart);

	void onRemoved(boolean needRestart);

	String getPackageName();
}
