package com.obravan.payment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.app.IExitCallback;
import com.obravan.config.ConfigManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Creates the gateways and initializers that the config's PAYMENT list names, passes them the
 * application and activity events, and pays for Lua with the gateway that Lua picks.
 */
public class PaymentManager {

	private static final String TAG = "GAME_PAYMENT";

	private static GameApplication _application = null;

	/** Gateways and initializers in config order, each with its own config. */
	private static final Map<PaymentGateway, JSONObject> _gateways = new LinkedHashMap<PaymentGateway, JSONObject>();
	private static final Map<IPaymentGatewayInitializer, JSONObject> _initializers = new LinkedHashMap<IPaymentGatewayInitializer, JSONObject>();

	/** Each order's Lua callback, until its result comes. */
	private static final Map<OrderInfo, Integer> payLuaCallbackFunctions = new ConcurrentHashMap<OrderInfo, Integer>();

	private static final IPaymentCallback sPaymentCallback = new IPaymentCallback() {

		@Override
		public void onFinished(int code, int gatewayId, OrderInfo orderInfo) {
			Log.d(TAG, "Payment Finished => code " + code + " / gateway " + gatewayId + " / order " + orderInfo.orderId);
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("code", code);
			map.put("gateway", gatewayId);
			map.put("orderId", orderInfo.orderId);
			map.put("itemId", orderInfo.itemId);
			Integer luaCallbackFunction = payLuaCallbackFunctions.remove(orderInfo);
			GameActivity.doCallback(luaCallbackFunction == null ? -1 : luaCallbackFunction, new JSONObject(map).toString(), true);
		}
	};

	/*
	 * Application Events
	 */
	public static void onApplicationAttach(GameApplication application, Context base) {
		_application = application;
		_gateways.clear();
		_initializers.clear();
		try {
			JSONArray list = ConfigManager.getConfig(base).optJSONArray("PAYMENT");
			for (int i = 0; list != null && i < list.length(); i++) {
				JSONObject config = list.getJSONObject(i);
				String classPath = config.getString("CLASS");
				_gateways.put((PaymentGateway) Class.forName(classPath).newInstance(), config);
				Log.d(TAG, "Gateway Created => " + classPath);
				if (config.has("INITIALIZER")) {
					IPaymentGatewayInitializer initializer = (IPaymentGatewayInitializer) Class
							.forName(config.getString("INITIALIZER")).newInstance();
					initializer.attach(application, base, config);
					_initializers.put(initializer, config);
				}
			}
		} catch (Exception ex) {
			Log.e(TAG, "Payment Config Error => " + ex.getMessage());
			throw new IllegalArgumentException("Payment Config Error!");
		}
	}

	public static void onApplicationCreate(GameApplication application) {
		for (Map.Entry<IPaymentGatewayInitializer, JSONObject> e : _initializers.entrySet()) {
			e.getKey().init(application, e.getValue());
		}
	}

	/*
	 * Activity Events
	 */
	public static void onActivityCreate(GameActivity activity) {
		for (IPaymentGatewayInitializer initializer : _initializers.keySet()) {
			initializer.exInit(activity);
		}
		for (Map.Entry<PaymentGateway, JSONObject> e : _gateways.entrySet()) {
			PaymentGateway gateway = e.getKey();
			gateway.init(_application, activity, gateway.getID(), e.getValue(), sPaymentCallback);
			Log.d(TAG, "Gateway " + gateway.getID() + " => available " + gateway.isPaymentGatewayAvailable(e.getValue())
					+ ", ready " + gateway.isPaymentGatewayReadyForService());
		}
	}

	public static void onActivityResume() {
		for (PaymentGateway gateway : _gateways.keySet()) {
			gateway.onResume();
		}
	}

	public static void onActivityPause() {
		for (PaymentGateway gateway : _gateways.keySet()) {
			gateway.onPause();
		}
	}

	public static void onActivityDestroy() {
		for (PaymentGateway gateway : _gateways.keySet()) {
			gateway.onDestroy();
		}
	}

	/** The available gateway with this id, or null. */
	private static PaymentGateway getGateway(int gatewayId) {
		for (Map.Entry<PaymentGateway, JSONObject> e : _gateways.entrySet()) {
			if (e.getKey().getID() == gatewayId && e.getKey().isPaymentGatewayAvailable(e.getValue())) {
				return e.getKey();
			}
		}
		return null;
	}

	/**
	 * Lua's payment: pays with the gateway of that id; the result's code (GWConstants) reaches the
	 * Lua callback as JSON. Returns what the gateway's startPay returns, 0 when no gateway could pay.
	 */
	public static int pay(
			int gatewayId,
			String orderId,
			String itemId,
			String itemName,
			float payAmount,
			String uidStr,
			boolean isSinglePlayerOrder,
			boolean isFastPay,
			int luaCallbackFunction
	) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.orderId = orderId;
		orderInfo.itemId = itemId;
		orderInfo.itemName = itemName;
		orderInfo.payAmount = payAmount;
		orderInfo.uidStr = uidStr;
		orderInfo.isSinglePlayerOrder = isSinglePlayerOrder;
		orderInfo.isFastPay = isFastPay;
		payLuaCallbackFunctions.put(orderInfo, luaCallbackFunction);

		PaymentGateway gateway = getGateway(gatewayId);
		if (gateway == null || (gateway.shouldCheckNetBeforePay() && !isNetworkConnected())) {
			Log.e(TAG, "Gateway " + gatewayId + " can not pay now");
			sPaymentCallback.onFinished(GWConstants.FAIL, gatewayId, orderInfo);
			return 0;
		}
		return gateway.startPay(orderInfo);
	}

	private static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) _application.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 1 when a carrier (SMS) gateway can pay now, else 0. SMS payment needs no data network, so the
	 * carrier gateways are those that do not ask for a network check before paying.
	 */
	public static int supportSmsPayment() {
		for (Map.Entry<PaymentGateway, JSONObject> e : _gateways.entrySet()) {
			PaymentGateway gateway = e.getKey();
			if (!gateway.shouldCheckNetBeforePay() && gateway.isPaymentGatewayAvailable(e.getValue())
					&& gateway.isPaymentGatewayReadyForService()) {
				return 1;
			}
		}
		return 0;
	}

	/** The exit through the first available gateway, which may show its own dialog. */
	public static void exitWithUI(IExitCallback exitCallback) {
		for (Map.Entry<PaymentGateway, JSONObject> e : _gateways.entrySet()) {
			if (e.getKey().isPaymentGatewayAvailable(e.getValue())) {
				e.getKey().exitWithUI(exitCallback);
				return;
			}
		}
		exitCallback.onExit(true);
	}
}
