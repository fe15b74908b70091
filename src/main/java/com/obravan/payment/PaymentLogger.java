/*
 * Formats payment start, end and error events into Android log lines under one tag; nothing is
 * stored.
 */
package com.obravan.payment;

import android.content.Context;
import android.util.Log;

/** Start, end and error events of the payments, written to the log. */
public class PaymentLogger {

	private static final String TAG = "GAME_PAYMENT";

	public static void logPayStart(Context context, String event, String itemName, String itemId,
			double payAmount, int paySource, String channelId) {
		// For example, event "pay", item "gold" with id "g1", amount 6.0, source 2 and channel "c"
		// logs "pay : item = g1 / gold, amount = 6.0, source = 2, channel = c".
		Log.i(TAG, event + " : item = " + itemId + " / " + itemName + ", amount = " + payAmount
				+ ", source = " + paySource + ", channel = " + channelId);
	}

	public static void logPayEnd(Context context, String event, String itemName, String itemId,
			double payAmount, int paySource, String channelId, int result) {
		Log.i(TAG, event + " : item = " + itemId + " / " + itemName + ", amount = " + payAmount
				+ ", source = " + paySource + ", channel = " + channelId + ", result = " + result);
	}

	public static void reportError(Context context, String message) {
		Log.e(TAG, "Error Report : " + message);
	}
}
