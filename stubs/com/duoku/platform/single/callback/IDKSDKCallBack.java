package com.duoku.platform.single.callback;

/** Stand-in for the Baidu pay SDK's answer callback: the answer is JSON text. */
public interface IDKSDKCallBack {
	void onResponse(String paramString);
}
