/*
 * Sells an item through the Baidu single-player SDK pay center. startPay maps the item to a pay
 * code from the CODE_MAP config and requests a server order through getOrderId. In the order
 * callback it builds a GamePropsInfo and either opens the pay center directly or picks Alipay or
 * WeChat. That choice comes from the channel saved in SharedPreferences after the last success, or
 * from a confirm dialog when none is saved. The SDK result code is turned into a GWConstants
 * result for the callback and logged as the pay-end event.
 */
package com.obravan.payment.gateway;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.DKCMMdoData;
import com.duoku.platform.single.item.GamePropsInfo;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.payment.GWConstants;
import com.obravan.payment.IPaymentCallback;
import com.obravan.payment.OrderInfo;
import com.obravan.payment.OrderListener;
import com.obravan.payment.PaymentGateway;
import com.obravan.payment.PaymentLogger;
import com.obravan.payment.PaymentManager;
import com.obravan.sdk.common.codec.NumEncoding;

import java.util.HashMap;

import org.json.JSONObject;

public class BaiduGateway extends PaymentGateway {
	/**
	 * Returned by getID, so it is both the gateway ID reported to the callback and the source tag
	 * on every pay-start and pay-end log.
	 */
	private static final int UM_PAY_SOURCE_BAIDU = GWConstants.GW_BAIDU;
	
	private static final String EVENT_PAY_START_BAIDU = "PayStart_BAIDU";
	private static final String EVENT_PAY_START_BAIDU_SINGLE = "PayStart_BAIDU_Single";
	private static final String EVENT_PAY_END_BAIDU = "PayEnd_BAIDU";
	private static final String EVENT_PAY_END_BAIDU_SINGLE = "PayEnd_BAIDU_Single";
	/**
	 * Set in the channel branches of startPay before the pay center opens, so that a later success
	 * callback can save it as the preferred channel.
	 */
	private int pay_channel = 0;
	/**
	 * Replaced in init by the config value. It is true only when GATEWAY_SWITCH is exactly "1",
	 * and a missing key defaults to "0", which means false.
	 */
	private boolean GATEWAY_SWITCH = true;
	
	/**
	 * Makes init run once per instance; a second call is ignored even if its config differs. It is
	 * also what isPaymentGatewayReadyForService reports.
	 */
	private boolean BAIDU_INITED = false;
	
	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public boolean shouldCheckNetBeforePay() {
		return true;
	}
	
	@Override
	public void init(GameApplication application, GameActivity activity, int env, JSONObject config, IPaymentCallback cb) {
		// The super.init call is inside the guard, so the first config and callback stay in use.
		if (!BAIDU_INITED) { // Baidu Payment Not Inited
			super.init(application, activity, env, config, cb);
			GATEWAY_SWITCH = config.optString("GATEWAY_SWITCH", "0").equals("1");
			Log.d("GAME_PAYMENT", "GATEWAY_SWITCH Enabled => " + GATEWAY_SWITCH);
			BAIDU_INITED = true;
			Log.d("GAME_PAYMENT", "Baidu SDK Inited.");
		}
	}

	@Override
	public int getID() {
		return UM_PAY_SOURCE_BAIDU;
	}
	
	/**
	 * Extra order fields; for this gateway carrier is "35", which is GW_BAIDU.
	 */
	protected HashMap<String, String> getOrderExParams() {
		HashMap<String, String> paraMap = new HashMap<String, String>();
		// PayType
		paraMap.put("carrier", String.valueOf(getID()));
		// ChannelID
		paraMap.put("mm_cid", getChannelId());
		return paraMap;
	}
	
	@Override
	public int startPay(final OrderInfo orderInfo) {
		// Single-player orders log under separate event names at start and at end.
		final String payStartEvent = orderInfo.isSinglePlayerOrder ? EVENT_PAY_START_BAIDU_SINGLE : EVENT_PAY_START_BAIDU;
		final String payEndEvent = orderInfo.isSinglePlayerOrder ? EVENT_PAY_END_BAIDU_SINGLE : EVENT_PAY_END_BAIDU;
		PaymentLogger.logPayStart(_activity, payStartEvent, orderInfo.itemName, orderInfo.itemId, orderInfo.payAmount, UM_PAY_SOURCE_BAIDU, getChannelId());
		
		String payId = null;
		try {
			String itemId = orderInfo.itemId;
			// A "lang" prefix is stripped before the lookup; for example, "lang12" looks up key
			// "12".
			if (itemId.startsWith("lang"))
				itemId = orderInfo.itemId.substring(4);
			// A missing CODE_MAP or item key throws here. The exception is caught and payId stays
			// null, so the empty branch below handles it.
			JSONObject codeMap = _config.getJSONObject("CODE_MAP");
			// find paycode according to itemid
			payId = codeMap.getString(itemId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no pay code, FAIL is reported at once and the pay-end event is logged with -2.
		if (TextUtils.isEmpty(payId)) {
			// 支付代码无效
			Log.e("GAME_PAYMENT", "PayCode Not Exists, cancel payment of : " + orderInfo.itemId);
			PaymentLogger.logPayEnd(_activity, payEndEvent, orderInfo.itemName, orderInfo.itemId, orderInfo.payAmount, UM_PAY_SOURCE_BAIDU, getChannelId(), -2);
			_callback.onFinished(GWConstants.FAIL, getID(), orderInfo);
			return 0;
		} else {
			Log.d("GAME_PAYMENT", "Launch Baidu Payment with : " + orderInfo.itemId + " / " + payId);
			final String propsId = payId;
			// The result arrives asynchronously: onOrder launches the payment, and onError reports
			// FAIL.
			getOrderId(orderInfo.orderId, orderInfo.payAmount, orderInfo.uidStr, orderInfo.itemName, orderInfo.itemId, getOrderExParams(), new OrderListener() {

				@Override
				public void onOrder(String ursOrderId, String gameOrderId, double payAmount, String uidStr, String itemName, String itemId,
						HashMap<String, Object> retData) {
					// Compress the OrderId for the Baidu SDK
					String compressedOrderId = NumEncoding.CompressNumber(Long.valueOf(ursOrderId));
					Log.d("GAME_PAYMENT", "GetBaiduOrder Success, OrderId = " + ursOrderId + " / " + compressedOrderId);
					final GamePropsInfo propsInfo = new GamePropsInfo(propsId, String.valueOf(orderInfo.payAmount), orderInfo.itemName, compressedOrderId);
					propsInfo.setThirdPay("qpfangshua");
					DKCMMdoData.setCardgameFlag(true);
					final IDKSDKCallBack rechargeCallback = new IDKSDKCallBack() {
						@Override
						public void onResponse(String paramString) {
							Log.d("GAME_PAYMENT", "Baidu Payment Result: " + paramString);
							// Stays -1 if the response cannot be parsed, and this value is what
							// the pay-end log records.
							int retCode = -1;
							try {
								JSONObject jsonObject = new JSONObject(paramString);
								retCode = jsonObject.getInt("function_status_code");
								Log.d("GAME_PAYMENT", "Baidu Payment Result Code: " + retCode);
								if (retCode == 3010) {
									// Pay OK
									_callback.onFinished(GWConstants.SUCCESS, getID(), orderInfo);
									// A success is logged as 0 rather than 3010. The other codes
									// are logged as received.
									retCode = 0;
									// Only a success saves the channel, so after an Alipay or
									// WeChat success later orders skip the dialog.
									saveLastPaymentGateway(pay_channel);
									Log.d("GAME_PAYMENT", "支付成功 : " + pay_channel);
								} else if (retCode == 3014) {
									Log.d("GAME_PAYMENT", "玩家关闭支付中心");
									_callback.onFinished(GWConstants.UNKNOWN, getID(), orderInfo);
								} else if (retCode == 3012) {
									Log.d("GAME_PAYMENT", "玩家取消支付");
									_callback.onFinished(GWConstants.CANCEL, getID(), orderInfo);
								} else {
									Log.d("GAME_PAYMENT", "支付失败 : " + retCode);
									_callback.onFinished(GWConstants.FAIL, getID(), orderInfo);
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.e("GAME_PAYMENT", "Baidu Payment Exception : " + e.getMessage());
							}
							PaymentLogger.logPayEnd(_activity, payEndEvent, orderInfo.itemName, orderInfo.itemId, orderInfo.payAmount, UM_PAY_SOURCE_BAIDU,
									getChannelId(), retCode);
						}
					};
					
					// When the switch is off, no channel is chosen and pay_channel is left
					// unchanged.
					if (!GATEWAY_SWITCH) { // Directly Launch Baidu Pay Activity
						DKPlatform.getInstance().invokePayCenterActivity(_activity, propsInfo, null, null, null, null, rechargeCallback);
					} else { // We are going to select the payment channel for users
						// A stored GW_WEIXIN or GW_ALIPAY goes straight to that channel; 0 or any
						// other value shows the dialog.
						int payGW = loadLastPaymentGateway();
						Log.d("GAME_PAYMENT", "Last Baidu SDK Payment channel : " + payGW);
						if (payGW == GWConstants.GW_WEIXIN) {
							pay_channel = GWConstants.GW_WEIXIN;
							// The SDK call is posted to the UI thread because onOrder may run on
							// another thread.
							_activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									DKPlatform.getInstance().invokePayCenterActivity(_activity, propsInfo, rechargeCallback, "tencentmm");
								}
							});
						} else if (payGW == GWConstants.GW_ALIPAY) {
							pay_channel = GWConstants.GW_ALIPAY;
							_activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									DKPlatform.getInstance().invokePayCenterActivity(_activity, propsInfo, rechargeCallback, "alipay");
								}
							});
						} else {
							// The dialog cannot be cancelled or dismissed by touching outside it,
							// so one of its three options must be chosen.
							_activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// The second argument is true only for fast-pay orders when
									// PaymentManager.supportSmsPayment() returns 1.
									final BaiduConfirmDialog dialog = new BaiduConfirmDialog(_activity, orderInfo.isFastPay && PaymentManager.supportSmsPayment() == 1);
									dialog.setCancelable(false);
									dialog.setCanceledOnTouchOutside(false);
									dialog.getItemTextView().setText("商品名称 ：" + orderInfo.itemName);
									dialog.getAmountTextView().setText("支付金额 ：" + orderInfo.payAmount);
									dialog.getAlipayLayout().setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											pay_channel = GWConstants.GW_ALIPAY;
											DKPlatform.getInstance().invokePayCenterActivity(_activity, propsInfo, rechargeCallback, "alipay");
											dialog.dismiss();
										}
									});
									dialog.getWechatLayout().setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											pay_channel = GWConstants.GW_WEIXIN;
											DKPlatform.getInstance().invokePayCenterActivity(_activity, propsInfo, rechargeCallback, "tencentmm");
											dialog.dismiss();
										}
									});
									dialog.getSmsLayout().setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											// This option does not open the pay center: it clears
											// pay_channel and reports FAIL.
											pay_channel = 0;
											dialog.dismiss();
											_callback.onFinished(GWConstants.FAIL, getID(), orderInfo);
										}
									});
									dialog.show();
								};
							});
						}
					}
				}// End of onOrder

				@Override
				public void onError(int errorCode) {
					Log.d("GAME_PAYMENT", "Baidu Pay Fail of GetOrder Error");
					// An order-request error is logged with -99, so it can be told apart from SDK
					// result codes.
					PaymentLogger.logPayEnd(_activity, payEndEvent, orderInfo.itemName, orderInfo.itemId, orderInfo.payAmount, UM_PAY_SOURCE_BAIDU,
							getChannelId(), -99);
					_callback.onFinished(GWConstants.FAIL, getID(), orderInfo);
				}
			});
			// 1 means the order request was sent; the final result comes later through the
			// callback.
			return 1;
		}
	}
	
	/**
	 * commit writes synchronously, and any error is only printed, so a failed save just leaves the
	 * previous value.
	 */
	private void saveLastPaymentGateway(int gw) {
		try {
			SharedPreferences sharedPreferences = _activity.getSharedPreferences("baidu_payment_info", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("last_gateway", gw);
			editor.commit();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * Returns 0 when nothing is saved or the read fails, which leads to the dialog branch.
	 */
	private int loadLastPaymentGateway() {
		int last_gw = 0;
		try {
			SharedPreferences sharedPreferences = _activity.getSharedPreferences("baidu_payment_info", Activity.MODE_PRIVATE);
			last_gw = sharedPreferences.getInt("last_gateway", 0);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return last_gw;
	}

	@Override
	public boolean isPaymentGatewayAvailable(JSONObject config) {
		return true;
	}

	@Override
	public boolean isPaymentGatewayReadyForService() {
		return BAIDU_INITED;
	}

	@Override
	public int getPayConfirmMode() {
		return 2;
	}

}
