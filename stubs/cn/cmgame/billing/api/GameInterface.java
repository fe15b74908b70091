package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

/**
 * Stand-in for the carrier's billing and sign-in SDK, which can't be had here. Sign-in answers
 * from the device's SIM: its subscriber id as the user id (code 1), or code 0 without one.
 * Billing charges nothing: it answers unpaid (code 2) unless a test sets another answer.
 */
public class GameInterface {

	private static final String TAG = "GameInterface";

	public interface ILoginCallback {
		void onResult(int resultCode, String userId, Object info);
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object extra);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IOperatorCallback {
		void onResult(int resultCode);
	}

	private static int billingResult = 2;
	private static Object billingExtra = null;

	/** For tests: the answer of the following doBilling calls (1 paid, 3 cancelled, else failed). */
	public static void setBillingResult(int resultCode, Object extra) {
		billingResult = resultCode;
		billingExtra = extra;
	}

	public static void initializeApp(Activity activity, String appName, String cpName, String phone,
			String extra, ILoginCallback callback) {
		String userId = telephony(activity).getSubscriberId();
		Log.d(TAG, "initializeApp => SIM user " + userId);
		if (TextUtils.isEmpty(userId)) {
			callback.onResult(0, null, null);
		} else {
			callback.onResult(1, userId, null);
		}
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		Log.d(TAG, "doBilling " + billingIndex + " cpParam " + cpParam + " => " + billingResult);
		callback.onResult(billingResult, billingIndex, billingExtra);
	}

	public static void exit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage("确定退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				})
				.show();
	}

	public static void viewMoreGames(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://games.example.com/more")));
	}

	/** Answers the SIM's carrier: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or none. */
	public static void CheckOperator(Context context, IOperatorCallback callback) {
		String operator = telephony(context).getSimOperator();
		int code = 0;
		if (operator != null) {
			switch (operator) {
			case "46000": case "46002": case "46004": case "46007": case "46008":
				code = 1;
				break;
			case "46001": case "46006": case "46009":
				code = 2;
				break;
			case "46003": case "46005": case "46011":
				code = 3;
				break;
			}
		}
		callback.onResult(code);
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
