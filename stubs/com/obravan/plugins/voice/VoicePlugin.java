package com.obravan.plugins.voice;

import android.content.Context;
import android.speech.SpeechRecognizer;
import android.util.Log;

/**
 * Stand-in for the voice plugin, in real life another APK with a speech engine, loaded at run
 * time. There is no microphone: what is "heard" is what a test's own call to hear() says, and
 * stop() reports it as the result, or SpeechRecognizer.ERROR_NO_MATCH when nothing was heard.
 */
public class VoicePlugin implements IVoicePlugin {

	private static final String TAG = "VoicePlugin";

	private static String heard = null;

	private IVoicePluginCallback callback = null;

	/** For tests: the words that the next listening hears. */
	public static void hear(String words) {
		heard = words;
	}

	@Override
	public void init(Context context) {
		Log.d(TAG, "init " + context.getPackageName());
	}

	@Override
	public boolean start(IVoicePluginCallback callback) {
		this.callback = callback;
		callback.onBeginSpeech();
		callback.onVolumeChanged(heard == null ? 0 : Math.min(100, heard.length() * 10));
		return true;
	}

	@Override
	public void stop() {
		if (callback != null) {
			IVoicePluginCallback cb = callback;
			callback = null;
			cb.onEndSpeech();
			if (heard == null) {
				cb.onError(SpeechRecognizer.ERROR_NO_MATCH);
			} else {
				cb.onResult(heard);
			}
			heard = null;
		}
	}

	@Override
	public void cancel() {
		Log.d(TAG, "cancel");
		callback = null;
	}

	@Override
	public void synthesize(String text, String voiceName) {
		Log.d(TAG, "synthesize [" + voiceName + "] " + text);
	}
}
