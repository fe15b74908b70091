/*
 * Routes game purchases through the GameInterface billing library and reports each outcome to the
 * shared IPaymentCallback. The static isYDBaseSDKAvailable gate needs the native library loaded by
 * YDBaseInitializer first, and it caches the result of probing for the SDK class. init sets the
 * per-instance ready flag. startPay looks up a pay code in the config's CODE_MAP by item id and
 * packs the order id into a 16-character parameter. It then starts billing and maps the SDK result
 * code to SUCCESS, CANCEL or FAIL. CheckOperator records the carrier that the SDK detects, and
 * only carrier 1 makes the gateway available and enables the SDK exit dialog.
 */
package com.obravan.payment.gateway;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.obravan.account.provider.YDBaseAccountProvider;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;
import com.obravan.payment.GWConstants;
import com.obravan.payment.IPaymentCallback;
import com.obravan.payment.OrderInfo;
import com.obravan.payment.PaymentGateway;
import com.obravan.payment.PaymentLogger;
import com.obravan.sdk.common.codec.NumEncoding;
import com.obravan.sdk.common.utils.BaseUtils;
import com.obravan.sdk.common.utils.MobileNetworkOperators;

import org.json.JSONObject;

public class YDBaseGateway extends PaymentGateway {

	/**
	 * Each start/end pair has a plain and a "_Single" variant; startPay picks the pair from
	 * orderInfo.isSinglePlayerOrder.
	 */
	private static final String EVENT_PAY_START_YDBASE = "PayStart_YDBASE";

	private static final String EVENT_PAY_START_YDBASE_SINGLE = "PayStart_YDBASE_Single";

	private static final String EVENT_PAY_END_YDBASE = "PayEnd_YDBASE";

	private static final String EVENT_PAY_END_YDBASE_SINGLE = "PayEnd_YDBASE_Single";

	/**
	 * Source code passed with every logPayStart and logPayEnd call from this gateway.
	 */
	private static final int UM_PAY_SOURCE_YDBASE = 5;
	/**
	 * Static, so all instances and CheckOperator share it: 0 means not yet probed, 1 means
	 * available, 2 means probed and unavailable.
	 */
	private static int ydbaseAvailable = 0;

	/**
	 * Per-instance ready flag; it gates startPay and exitWithUI and is what
	 * isPaymentGatewayReadyForService returns.
	 */
	private boolean YDBASE_INITED = false;

	@Override
	public boolean shouldCheckNetBeforePay() {
		return false;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void init(GameApplication application, GameActivity activity,
			int clientAppID, JSONObject config, IPaymentCallback callback) {

		// After a successful init, repeated calls do nothing, including super.init; after a failed
		// one, the next call retries both steps.
		if (!YDBASE_INITED) {
			super.init(application, activity, clientAppID, config, callback);
			initYDBase();
		}

	}

	private void initYDBase() {
		if (!isYDBaseSDKAvailable()) {
			Log.d("GAME_PAYMENT", "YDBase Unavailable...");
		} else if (YDBaseAccountProvider.isAccountSystemActived()) {
			YDBASE_INITED = true;
			Log.d("GAME_PAYMENT", "YDBase Inited.");
		} else {
			Log.d("GAME_PAYMENT", "Start Init YDBase.");
			try {
				GameInterface.initializeApp(_activity, null, null, null, null,
						new GameInterface.ILoginCallback() {

							@Override
							public void onResult(int resultCode, String userId,
									Object obj) {
								Log.d("GAME_PAYMENT",
										"YDBase Login Result = " + resultCode
												+ " / " + userId);
								// The login result is only logged; YDBASE_INITED is set right
								// after initializeApp returns, not from this callback.
								if (resultCode == 2 || resultCode == 1) {
									Log.d("GAME_PAYMENT",
											"User Login Success => " + userId);
								} else {
									Log.d("GAME_PAYMENT",
											"User Login Fail => " + resultCode);
								}
							}
						});
				YDBASE_INITED = true;
				Log.d("GAME_PAYMENT", "YDBase Inited.");
			} catch (Throwable tr) {
				Log.e("GAME_PAYMENT",
						"YDBASE Initilize Fail = " + tr.getMessage());
				// Left false, so a later init call tries initialization again.
				YDBASE_INITED = false;
			}

		}
	}

	@Override
	public void exitWithUI(final IExitCallback exitCallback) {

		// carrier 1 = CMCC
		if (MobileNetworkOperators.getCurrentCarrier() == 1
				&& YDBASE_INITED && isYDBaseSDKAvailable()

		) {

			// The SDK exit dialog is started on the UI thread; a confirm reaches
			// exitCallback.onExit(true) and a cancel reaches onCancel().
			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					GameInterface.exit(_activity, new GameInterface.GameExitCallback() {
						@Override
						public void onConfirmExit() {
							Log.d("GAME_PAYMENT", "YDBase Exit Confirm");
							exitCallback.onExit(true);

						}

						@Override
						public void onCancelExit() {
							Log.d("GAME_PAYMENT", "YDBase Exit Cancel");
							exitCallback.onCancel();
						}
					});

				}
			});

		} else {
			Log.d("GAME_PAYMENT", "YDBase not available, just exit");
			// Any other carrier, or no SDK, exits at once without a dialog.
			exitCallback.onExit(true);
		}
	}

	@Override
	public int startPay(final OrderInfo orderInfo) {

		final String payStartEvent = orderInfo.isSinglePlayerOrder ? EVENT_PAY_START_YDBASE_SINGLE
				: EVENT_PAY_START_YDBASE;
		final String payEndEvent = orderInfo.isSinglePlayerOrder ? EVENT_PAY_END_YDBASE_SINGLE
				: EVENT_PAY_END_YDBASE;

		PaymentLogger.logPayStart(_activity, payStartEvent, orderInfo.itemName,
				orderInfo.itemId, orderInfo.payAmount, UM_PAY_SOURCE_YDBASE,
				getChannelId());

		int result;
		// An unready gateway logs the pay end with -99, reports FAIL and returns 0, without
		// calling the SDK.
		if (!YDBASE_INITED || !isYDBaseSDKAvailable()) {
			Log.e("GAME_PAYMENT",
					"YDBase not available, cancel payment ");

			PaymentLogger.logPayEnd(_activity, payEndEvent, orderInfo.itemName,
					orderInfo.itemId, orderInfo.payAmount,
					UM_PAY_SOURCE_YDBASE, getChannelId(), -99);

			_callback.onFinished(GWConstants.FAIL, getID(), orderInfo);
			result = 0;

		} else {
			String billingIndex = null;

			try {
				// A missing CODE_MAP or item key throws here; the catch leaves billingIndex null,
				// which the next check handles as code -2.
				billingIndex = _config.getJSONObject("CODE_MAP")
						.getString(orderInfo.itemId);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (TextUtils.isEmpty(billingIndex)) {
				Log.e("GAME_PAYMENT",
						"PayCode Not Exists, cancel payment ");
				PaymentLogger.logPayEnd(_activity, payEndEvent,
						orderInfo.itemName, orderInfo.itemId,
						orderInfo.payAmount, UM_PAY_SOURCE_YDBASE,
						getChannelId(), -2);
				_callback.onFinished(GWConstants.FAIL, getID(),
						orderInfo);
				result = 0;
			} else {
				// The compressed form of the order id is handed to the SDK as cpParam, always 16
				// characters after toFixLengthStr.
				final String cpParam = orderInfo.isSinglePlayerOrder ? compressSinglePlayerOrderId(orderInfo.orderId)
						: compressOrderId(orderInfo.orderId);

				Log.d("GAME_PAYMENT", "ORDER ID = " + orderInfo.orderId);
				Log.d("GAME_PAYMENT", "ITEM  ID = " + orderInfo.itemId);
				Log.d("GAME_PAYMENT", "PAYCODE  = " + billingIndex);
				Log.d("GAME_PAYMENT", "CPParam  = " + cpParam);

				try {
					// The outcome arrives through IPayCallback, so startPay returns 1 once the
					// call is made, whatever the later result.
					GameInterface.doBilling(_activity, true, true, billingIndex,
							cpParam, new GameInterface.IPayCallback() {

								@Override
								public void onResult(int resultCode, String billingIndex,
										Object extra) {

									Log.d("GAME_PAYMENT",
											"YDBASE Billing callback => " + resultCode
													+ " / " + billingIndex);
									// The raw SDK result code is logged before it is mapped.
									PaymentLogger.logPayEnd(_activity,
											payEndEvent, orderInfo.itemName,
											orderInfo.itemId,
											orderInfo.payAmount,
											UM_PAY_SOURCE_YDBASE,
											getChannelId(), resultCode);

									// Code 1 is success unless extra reads "10", code 3 is a
									// cancel, and every other code is a failure.
									if (resultCode == 1) {
										Log.d("GAME_PAYMENT",
												"YDBASE Billing Success");

										String excode = ((extra == null) ? ""
												: extra.toString());
										Log.d("GAME_PAYMENT",
												"EXTRA INFO = " + excode);

										if ("10".equals(excode)) {
											_callback.onFinished(
													GWConstants.FAIL,
													getID(), orderInfo);
										} else {
											_callback.onFinished(
													GWConstants.SUCCESS,
													getID(), orderInfo);

										}

									} else if (resultCode == 3) {
										Log.d("GAME_PAYMENT",
												"YDBase Billing Cancelled , Code => "
														+ resultCode);
										_callback.onFinished(
												GWConstants.CANCEL,
												getID(), orderInfo);
									} else {
										Log.d("GAME_PAYMENT",
												"YDBase Billing Failed , Code => "
														+ resultCode);
										_callback.onFinished(
												GWConstants.FAIL,
												getID(), orderInfo);
									}
								}
							});
				} catch (Throwable tr) {
					// A throw from doBilling reports FAIL to the callback, but result is still set
					// to 1 below.
					tr.printStackTrace();
					_callback.onFinished(GWConstants.FAIL, getID(),
							orderInfo);
				}

				result = 1;
			}

		}
		return result;
	}

	@Override
	public boolean isPaymentGatewayAvailable(JSONObject config) {
		// The carrier value is the one stored by CheckOperator.
		return (MobileNetworkOperators.getCurrentCarrier() == 1) && isYDBaseSDKAvailable();
	}

	@Override
	public boolean isPaymentGatewayReadyForService() {
		return YDBASE_INITED;
	}

	@Override
	public int getID() {
		return GWConstants.GW_YDBASE;
	}

	public YDBaseGateway() {

	}

	/**
	 * Strings longer than 16 keep their first 16 characters; shorter ones go to
	 * BaseUtils.prefixZero with 16 as the length.
	 */
	private String toFixLengthStr(String str) {
		String result = "";

		if (str.length() > 16) {
			result = str.substring(0, 16);
		} else {
			result = BaseUtils.prefixZero(str, 16);
		}

		return result;
	}

	private String compressSinglePlayerOrderId(String origOrderId) {

		// Keeps the text after the first 'U'; for "DDZ201123U456", mid is "456" and the result is
		// "S456" fixed to 16 characters. With no 'U', indexOf gives -1 and the whole id is kept.
		String mid = origOrderId.substring(origOrderId.indexOf('U') + 1);

		String result = null;

		// A mid of exactly "10000" is replaced by "SC" plus the CPID.
		if (mid.equals("10000")) {

			result = "SC"
					+ BaseUtils.getCPID(_activity);

			result = toFixLengthStr(result);
		} else {
			result = "S" + mid;
			result = toFixLengthStr(result);
		}

		return result;

	}

	private String compressOrderId(String origOrderId) {

		/** strip the 6-character "DDZ201" prefix **/
		String payOrderId = origOrderId.substring(6);

		// For "DDZ201123U456", payOrderId is "123U456", oid is "123" and mid is "456"; both parts
		// must parse as long.
		String oid = payOrderId.substring(0, payOrderId.indexOf('U'));
		String mid = payOrderId.substring(payOrderId.indexOf('U') + 1);

		// The two compressed numbers are joined with a "0" between them.
		String resultStr = NumEncoding.CompressNumber(Long.valueOf(oid)).trim()
				+ "0"
				+ NumEncoding.CompressNumber(Long.valueOf(mid)).trim();

		// Round-trip check: each part is compressed, decompressed and rebuilt into an id. An oid
		// of "0123" parses to 123, so the rebuilt id differs and the mismatch is reported, but the
		// compressed value is still returned.
		String verifyOid = String.valueOf(NumEncoding.UnCompressNumber(
				NumEncoding.CompressNumber(Long.valueOf(oid)).trim()));
		String verifyMid = String.valueOf(NumEncoding.UnCompressNumber(
				NumEncoding.CompressNumber(Long.valueOf(mid)).trim()));

		String verifyOrderId = "DDZ201" + verifyOid + "U" + verifyMid;

		/** error analysis */
		if (!origOrderId.equals(verifyOrderId)) {
			PaymentLogger.reportError(
					_activity,
					"OCE: "
							+ origOrderId
							+ " / "
							+ verifyOrderId
							+ " = "
							+ NumEncoding.CompressNumber(Long.valueOf(oid))
									.trim()
							+ "0"
							+ NumEncoding.CompressNumber(Long.valueOf(mid))
									.trim());
			Log.e("GAME_PAYMENT", "YDBASE OrderID ERROR !!!!  "
					+ origOrderId + " <> " + verifyOrderId);
		}
		return toFixLengthStr(resultStr);
	}

	public static boolean isYDBaseSDKAvailable() {
		// Until loadLib has succeeded this returns false without touching the cache, so a later
		// load is still picked up.
		if (YDBaseInitializer.isLibLoaded()) {
			if (ydbaseAvailable > 0) {
				return ydbaseAvailable == 1;
			} else {
				// Set to 2 before probing, so a failed probe is remembered and is not repeated.
				ydbaseAvailable = 2;

				try {

					// Class.forName throws when the class is absent rather than returning null;
					// the catch below handles that case.
					Class<?> clz = Class
							.forName("cn.cmgame.billing.api.GameInterface");

					if (clz == null) {
						Log.e("GAME_PAYMENT",
								"YDBase Unavailable => Class Not Found");
						return false;
					}

				} catch (Throwable tr) {
					Log.e("GAME_PAYMENT",
							"YDBase Unavailable => " + tr.getMessage());
					return false;
				}
				Log.d("GAME_PAYMENT", "YDBase Status Check OK.");
				ydbaseAvailable = 1;
				return true;
			}
		} else {
			return false;
		}
	}

	@Override
	public int getPayConfirmMode() {
		return 2;
	}
	
	/**
	 * Called from YDBaseInitializer.exInit; it sets the carrier that isPaymentGatewayAvailable and
	 * exitWithUI test.
	 */
	public static void CheckOperator(Context context){
		if (!isYDBaseSDKAvailable()) {
			Log.e("Landlord", "YDBase Unavailable...");
		} else {
			try {
				GameInterface.CheckOperator(context,
						new GameInterface.IOperatorCallback() {
							
							@Override
							public void onResult(int resultCode) {
								// SDK codes 1, 2 and 3 are stored as carriers 1, 2 and 3; any
								// other code leaves the stored carrier unchanged.
								switch(resultCode){
								case 1 :
									Log.d("Landlord", "YDBase Operator Check Result : CMCC");
									MobileNetworkOperators.setCurrentCarrier(1);
									break;
								case 2:
									Log.d("Landlord", "YDBase Operator Check Result : UNICOM");
									MobileNetworkOperators.setCurrentCarrier(2);
									break;
								case 3:
									Log.d("Landlord", "YDBase Operator Check Result : TELCOM");
									MobileNetworkOperators.setCurrentCarrier(3);	
									break;
								default:
									Log.d("Landlord", "YDBase Operator Check Result : UNKNOWN");
									break;
								}
								
							}
						});

			} catch (Throwable tr) {
				Log.e("Landlord", "YDBase Exception : " + tr.getMessage());
				tr.printStackTrace();
			}
		}
	}
}
