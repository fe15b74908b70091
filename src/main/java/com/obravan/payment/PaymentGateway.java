package com.obravan.payment;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;
import com.obravan.config.ConfigManager;
import com.obravan.net.Api;
import com.obravan.sdk.common.utils.BaseConstant;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/** Base of the payment gateways that PaymentManager creates from the config. */
public abstract class PaymentGateway {

	protected GameApplication _application = null;
	protected GameActivity _activity = null;
	protected JSONObject _config = null;
	protected IPaymentCallback _callback = null;

	public void init(GameApplication application, GameActivity activity, int gatewayID, JSONObject config,
			IPaymentCallback callback) {
		_application = application;
		_activity = activity;
		_config = config;
		_callback = callback;
	}

	public String getChannelId() {
		return ConfigManager.getConfig(_application).optString("CHANNEL_ID");
	}

	/** Asks the game's server for an order id for this payment; the listener hears it on the main thread. */
	protected void getOrderId(final String orderId, final double payAmount, final String uidStr,
			final String itemName, final String itemId, HashMap<String, String> exParams,
			final OrderListener listener) {
		HashMap<String, String> params = new HashMap<String, String>(exParams);
		params.put(BaseConstant.UID, uidStr);
		params.put("cp_oid", orderId);
		params.put("amount", String.valueOf(payAmount));
		params.put("item", itemName);
		params.put("item_id", itemId);
		Api.order(_application, params, new Api.ApiRequestListener() {

			@Override
			public void onSuccess(JSONObject result) {
				HashMap<String, Object> data = new HashMap<String, Object>();
				for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
					String key = keys.next();
					data.put(key, result.opt(key));
				}
				listener.onOrder(result.optString(BaseConstant.ORDERNO), orderId, payAmount, uidStr, itemName,
						itemId, data);
			}

			@Override
			public void onError(int errorCode) {
				listener.onError(errorCode);
			}
		});
	}

	/** Exit without a gateway's own dialog. */
	public void exitWithUI(IExitCallback exitCallback) {
		exitCallback.onExit(true);
	}

	public abstract boolean shouldCheckNetBeforePay();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onDestroy();

	/** Starts the payment: 1 when the result comes later through the callback, 0 when it was refused at once. */
	public abstract int startPay(OrderInfo orderInfo);

	public abstract boolean isPaymentGatewayAvailable(JSONObject config);

	public abstract boolean isPaymentGatewayReadyForService();

	public abstract int getID();

	public abstract int getPayConfirmMode();
}
