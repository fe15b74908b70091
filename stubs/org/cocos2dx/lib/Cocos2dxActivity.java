package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x engine's Activity, which can't be had here. The engine draws
 * nothing; the GL thread is stood for by the main looper, which runs the posted work in order.
 */
public class Cocos2dxActivity extends Activity {

	private final Handler glHandler = new Handler(Looper.getMainLooper());

	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}
}
