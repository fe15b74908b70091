package com.unicom.dcLoader;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unicom carrier billing SDK, which can't be had here. It charges nothing:
 * every payment answers failed (flag1 2) unless a test sets another answer.
 */
public class Utils {

	private static final String TAG = "UnicomPay";

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag1, int flag2, String desc);
	}

	private static Utils instance = null;

	private static int payResult = 2;

	/** For tests: flag1 of the following payments (1 paid, 2 failed, else cancelled). */
	public static void setPayResult(int flag1) {
		payResult = flag1;
	}

	public static synchronized Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	public void initPayContext(Activity activity, UnipayPayResultListener listener) {
		Log.d(TAG, "initPayContext " + activity.getPackageName());
	}

	public void payOnline(Activity activity, String payCode, String payType, String orderId,
			UnipayPayResultListener listener) {
		Log.d(TAG, "payOnline " + payCode + " order " + orderId + " => " + payResult);
		listener.PayResult(payCode, payResult, 0, "online");
	}

	public void pay(Activity activity, String payCode, UnipayPayResultListener listener) {
		Log.d(TAG, "pay " + payCode + " => " + payResult);
		listener.PayResult(payCode, payResult, 0, "offline");
	}
}
