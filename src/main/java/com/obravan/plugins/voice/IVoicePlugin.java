package com.obravan.plugins.voice;

import android.content.Context;

/** The voice plugin, loaded from its own package at run time. */
public interface IVoicePlugin {

	void init(Context context);

	/** Starts listening; false when it could not start. */
	boolean start(IVoicePluginCallback callback);

	void stop();

	void cancel();

	void synthesize(String text, String voiceName);
}
