/*
 * Events a voice plugin reports while listening: speech, volume, results, errors.
 */
package com.obravan.plugins.voice;

public interface IVoicePluginCallback {

	void onError(int errCode);

	void onResult(String result);

	void onBeginSpeech();

	void onEndSpeech();

	void onVolumeChanged(int volume);
}
