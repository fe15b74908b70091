/*
 * Adapts the Utils payment SDK to the PaymentGateway contract. init validates config, builds a
 * main-looper Handler and one shared result listener. startPay looks up the item's P_CODE,
 * requests a server order through getOrderId, then posts a MSG_WO_PAY message; the handler for
 * that message launches either online or offline SDK payment. Each launch wraps the shared
 * listener with purchaseListenerFor, which stores the order in mOrderInfo before the shared
 * listener logs the outcome and reports SUCCESS, FAIL or CANCEL to _callback. init must succeed
 * before startPay, otherwise startPay fails at once, and SDK presence is probed once per process
 * and cached in a static.
 */
package com.obravan.payment.gateway;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.payment.GWConstants;
import com.obravan.payment.IPaymentCallback;
import com.obravan.payment.OrderInfo;
import com.obravan.payment.OrderListener;
import com.obravan.payment.PaymentGateway;
import com.obravan.payment.PaymentLogger;
import com.obravan.sdk.common.utils.BaseUtils;
import com.obravan.sdk.common.utils.MobileNetworkOperators;
import com.unicom.dcLoader.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HandlerLeak is suppressed for the anonymous main-looper Handler created in init, which holds a
 * reference to this gateway.
 */
@SuppressLint("HandlerLeak") 
public class WOGateway extends PaymentGateway {

    /**
     * Analytics event names; the _SINGLE pair replaces these whenever the order is flagged
     * isSinglePlayerOrder, for both the start event and its matching end event.
     */
    private static final String EVENT_PAY_START_WO = "PayStart_WO";
    private static final String EVENT_PAY_END_WO = "PayEnd_WO";

    private static final String EVENT_PAY_START_WO_SINGLE = "PayStart_WO_Single";
    private static final String EVENT_PAY_END_WO_SINGLE = "PayEnd_WO_Single";


    // 联通 SDK 是否可用
    private static int WO_AVAILABLE = -1;
    /**
     * Per-instance flag set only at the end of a successful init; startPay and
     * isPaymentGatewayReadyForService refuse service while it is false, and a repeated init
     * returns early once it is true.
     */
    private boolean WO_INITED = false;

    private String _APP_ID;
    /**
     * Read from the device through BaseUtils.getWOChannelNumber rather than from the config, then
     * passed through prefixZero with width 8.
     */
    private String _CHANNEL_ID;

    /**
     * Order of the result currently being reported; written by the wrapper from
     * purchaseListenerFor just before woPurchaseListener reads it.
     */
    private OrderInfo mOrderInfo = null;
    private Handler msgHandler = null;

    /**
     * Payment source code passed with every logPayStart and logPayEnd call from this gateway.
     */
    private static final int UM_PAY_SOURCE_WO = 6;

    /**
     * Shared result handler built in init; it carries no order of its own and relies on mOrderInfo
     * having been set by the wrapper first.
     */
    private Utils.UnipayPayResultListener woPurchaseListener = null;

    /**
     * -1 means IS_WO_STORE has not been parsed yet; once parsed the value is kept, so later
     * configs passed to isPaymentGatewayAvailable are not read again.
     */
    private int _IS_WOSTORE_VERSION = -1;

    /**
     * Only message code the handler acts on; messages with any other code are ignored.
     */
    private static final int MSG_WO_PAY = 1;

    @Override
    public boolean shouldCheckNetBeforePay() {
        // Returns false; single-player orders can still fall back to offline SDK payment when the
        // order request fails.
        return false;
    }

    @Override
    public void onPause() {}

    @Override
    public void onResume() {}

    @Override
    public void onDestroy() {}

    // 初始化联通
    @SuppressWarnings("deprecation")
	@Override
    public void init(GameApplication application, GameActivity activity, int gatewayID, JSONObject config, IPaymentCallback callback) {
        // Returning here leaves WO_INITED false when the SDK class cannot be loaded, so startPay
        // later reports FAIL immediately.
        if (WO_INITED || !isWOSDKAvailable())
            return;

        super.init(application, activity, gatewayID, config, callback);

        try {
            // A missing APP_ID or an exception while reading the channel is rethrown as
            // IllegalArgumentException, aborting init before any handler or listener exists.
            _APP_ID = _config.getString("APP_ID");
            _CHANNEL_ID = BaseUtils.getWOChannelNumber(activity);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("WO Config Error!");
        }

        if (TextUtils.isEmpty(_CHANNEL_ID)) {
            throw new IllegalArgumentException("WO ChannelID Not Set!");
        }

        // The normalized value is what getOrderExParams later sends as wo_cid.
        _CHANNEL_ID = BaseUtils.prefixZero(_CHANNEL_ID, 8);

        // Bound to the activity's main looper so the SDK pay calls run on that looper whichever
        // thread delivers the getOrderId callback.
        msgHandler = new Handler(activity.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (MSG_WO_PAY == msg.what) {
                    Bundle bundle = msg.getData();
                    // Defaults to online payment when the flag is absent; only the single-player
                    // branch of onError sets it true.
                    boolean payOffline = bundle.getBoolean("forceOfflinePayment", false);
                    String orderId = bundle.getString("orderId");
                    String paycodeIndex = bundle.getString("paycodeIndex");
                    OrderInfo orderInfo = (OrderInfo) msg.obj;
                    if (payOffline) {
                        Log.d("GAME_PAYMENT", "Start Offline WO Payment ");
                        launchWOOffline(paycodeIndex, orderInfo);
                    }
                    else
                    {
                        Log.d("GAME_PAYMENT", "Start Online WO Payment ");
                        launchWO(paycodeIndex, orderId, orderInfo);
                    }

                }
            }
        };

        try {
            // The listener given to initPayContext only logs; payment outcomes are reported
            // through woPurchaseListener instead.
            Utils.getInstances().initPayContext(activity, new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String payCode, int flag1, int flag2, String desc) {
                    Log.d("GAME_PAYMENT", "WO initPayContext >>>  PayCode = " + payCode + " flag =  "+flag1+" flag2 = "+flag2+" desc = "+desc);
                }
            });
            woPurchaseListener = new Utils.UnipayPayResultListener() {
                @Override
                public void PayResult(String payCode, int flag1, int flag2, String desc) {
                    Log.d("GAME_PAYMENT", "WO PayResult >>>  PayCode = " + payCode + " flag =  "+flag1+" flag2 = "+flag2+" desc = "+desc);
                    String eventString = EVENT_PAY_END_WO;
                    // mOrderInfo is the order that this payment was launched for (purchaseListenerFor).
                    if (mOrderInfo.isSinglePlayerOrder)
                        eventString = EVENT_PAY_END_WO_SINGLE;
                    // flag1 decides the outcome: 1 is success, 2 is failure, and any other value
                    // is treated as a cancel.
                    if (flag1 == 1) {
                        Log.d("GAME_PAYMENT", "WO Pay Success!");
                        PaymentLogger.logPayEnd(_activity, eventString, mOrderInfo.itemName, mOrderInfo.itemId, mOrderInfo.payAmount, UM_PAY_SOURCE_WO, getChannelId(), 0);
                        _callback.onFinished(GWConstants.SUCCESS, getID(), mOrderInfo);

                    } else {
                        // Packs both SDK flags into one logged code, e.g. flag1 3 and flag2 15
                        // give 3000015; the success branch always logs 0.
                        int returnCode = flag1 * 1000000 + flag2;
                        PaymentLogger.logPayEnd(_activity, eventString, mOrderInfo.itemName, mOrderInfo.itemId, mOrderInfo.payAmount, UM_PAY_SOURCE_WO, getChannelId(), returnCode);
                        if (flag1 == 2) {
                            Log.d("GAME_PAYMENT", "WO Pay failed");
                            _callback.onFinished(GWConstants.FAIL, getID(), mOrderInfo);
                        } else {
                            Log.d("GAME_PAYMENT", "WO Pay Cancel");
                            _callback.onFinished(GWConstants.CANCEL, getID(), mOrderInfo);
                        }
                    }
                }
            };

        }
        catch (Throwable e)
        {
            // Any Throwable from the SDK, including linkage errors, is caught so init does not
            // crash; WO_INITED stays false and startPay will refuse.
            Log.e("GAME_PAYMENT", "WO Init Failed = "+e.getMessage());
            WO_INITED = false;
            return;
        }

        Log.d("GAME_PAYMENT", "WO Inited  = "+_APP_ID+" : "+_CHANNEL_ID);
        WO_INITED = true;
    }

    /**
     * 为联通SDK获取订单信息时提供附加参数 主要是两个code: PCode 和 BCode
     * @return 用作 HashMap 的 参数
     */
    protected HashMap<String, String> getOrderExParams(String itemId) {
        // Extra parameters sent with the order request; pcode, bcode, woid, wo_cid, appver, imei
        // and mac fall back to empty strings, while carrier, mm_cid and appname are put as
        // returned.
        HashMap<String, String> retParams = new HashMap<String, String>();

        retParams.put("carrier", String.valueOf(getID()));
        retParams.put("mm_cid", getChannelId());

        String pCode = null;
        String bCode = null;

        // An item missing from CODE_MAP, or lacking P_CODE or B_CODE, is only logged; if P_CODE
        // was read before B_CODE threw, pCode keeps its value.
        try {
            JSONObject map = _config.getJSONObject("CODE_MAP");
            JSONObject idata = map.getJSONObject(itemId);
            pCode = idata.getString("P_CODE");
            bCode = idata.getString("B_CODE");
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        String appVersion = BaseUtils.getVersionName(_application);
        String imei = BaseUtils.getIMEI(_application);
        String mac = BaseUtils.getMAC(_application);
        pCode = TextUtils.isEmpty(pCode) ? "" : pCode;
        retParams.put("pcode", pCode);
        bCode = TextUtils.isEmpty(bCode) ? "" : bCode;
        retParams.put("bcode", bCode);
        retParams.put("woid", TextUtils.isEmpty(_APP_ID) ? "" : _APP_ID);
        retParams.put("wo_cid", TextUtils.isEmpty(_CHANNEL_ID) ? "" : _CHANNEL_ID);
        retParams.put("appname", BaseUtils.getAppName(_activity));
        appVersion = TextUtils.isEmpty(appVersion) ? "" : appVersion;
        retParams.put("appver", appVersion);
        imei = TextUtils.isEmpty(imei) ? "" : imei;
        retParams.put("imei", imei);
        mac = TextUtils.isEmpty(mac) ? "" : mac;
        retParams.put("mac", mac);

        return retParams;
    }

    @Override
    public int getPayConfirmMode() {
        // Fixed confirm mode value reported for this gateway.
        return 2;
    }

    @Override
    public int startPay(final OrderInfo orderInfo) {

        // Returns 0 after reporting FAIL synchronously; a return of 1 means the result will arrive
        // later through _callback.
        if (!WO_INITED || !isWOSDKAvailable()) {
            _callback.onFinished(GWConstants.FAIL, getID(), orderInfo);
            return 0;
        }

        String startEvent = EVENT_PAY_START_WO;
        String endEvent = EVENT_PAY_END_WO;
        if (orderInfo.isSinglePlayerOrder) {
            startEvent = EVENT_PAY_START_WO_SINGLE;
            endEvent = EVENT_PAY_END_WO_SINGLE;
        }

        PaymentLogger.logPayStart(_activity, startEvent, orderInfo.itemName, orderInfo.itemId, orderInfo.payAmount, UM_PAY_SOURCE_WO, getChannelId());

        Log.d("GAME_PAYMENT", "WO Pay, Start Payment for  = " + orderInfo.itemId);

        String payCode = null;
        try {
            JSONObject map = _config.getJSONObject("CODE_MAP");
            JSONObject idata = map.getJSONObject(orderInfo.itemId);
            payCode =  idata.getString("P_CODE");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Codes shorter than 4 characters are rejected and logged with end code -2; only the last
        // three characters are sent to the SDK.
        if (null == payCode || payCode.length() < 4) {
            Log.e("GAME_PAYMENT", "WO Pay, no invalid paycode founded for  = " + orderInfo.itemId);
            PaymentLogger.logPayEnd(_activity, endEvent, orderInfo.itemName, orderInfo.itemId, orderInfo.payAmount, UM_PAY_SOURCE_WO, getChannelId(), -2);
            _callback.onFinished(GWConstants.FAIL, getID(), orderInfo);
            return 0;
        }

        final String endEventCopy = endEvent;
        // e.g. P_CODE "1234567" yields index "567"; the same index is used for both the online and
        // the offline launch.
        final String payCodeIndex = payCode.substring(payCode.length()-3);
        Log.d("GAME_PAYMENT", "PAYCODE INDEX = " + payCodeIndex);
        // The SDK is launched only from the listener below, so startPay returns 1 before payment
        // has started.
        getOrderId(orderInfo.orderId, orderInfo.payAmount, orderInfo.uidStr, orderInfo.itemName, orderInfo.itemId,
                getOrderExParams(orderInfo.itemId), new OrderListener() {

                    @Override
                    public void onOrder(String orderId, String cpOrderId, double amount,
                                        String uid, String item, String item_detail, HashMap<String, Object> param) {
                        Log.d("GAME_PAYMENT", "URS ORDER ID = "+orderId);

                        // The server order id goes through prefixZero with width 24 and is then
                        // the order id given to payOnline.
                        orderId = BaseUtils.prefixZero(orderId, 24);
                        Log.d("GAME_PAYMENT", "CP ORDER ID = "+orderId);

                        // Posting to msgHandler instead of calling launchWO directly moves the SDK
                        // call onto the main looper.
                        Message msg = new Message();
                        msg.what = MSG_WO_PAY;
                        msg.obj = orderInfo;

                        Bundle data = new Bundle();
                        data.putBoolean("forceOfflinePayment", false);
                        data.putString("orderId", orderId);
                        data.putString("paycodeIndex", payCodeIndex);

                        msg.setData(data);

                        msgHandler.sendMessage(msg);

                    }

                    @Override
                    public void onError(int code) {
                        Log.d("GAME_PAYMENT", "WO GetOrder failed => " + code);

                        // Single-player orders retry without a server order: the message requests
                        // offline payment, which never uses the orderId put into it here.
                        if (orderInfo.isSinglePlayerOrder) {
                            Log.d("GAME_PAYMENT", "WO Retry with offline mode ");

                            Message msg = new Message();
                            msg.what = MSG_WO_PAY;
                            msg.obj = orderInfo;

                            Bundle data = new Bundle();
                            data.putBoolean("forceOfflinePayment", true);
                            data.putString("orderId", orderInfo.orderId);
                            data.putString("paycodeIndex", payCodeIndex);

                            msg.setData(data);

                            msgHandler.sendMessage(msg);

                            return;
                        }

                        Log.d("GAME_PAYMENT", "WO Fail because of GetOrder Error");

                        // Other orders end here with logged code -99 and FAIL; no SDK payment is
                        // launched.
                        PaymentLogger.logPayEnd(_activity, endEventCopy, orderInfo.itemName, orderInfo.itemId, orderInfo.payAmount, UM_PAY_SOURCE_WO, getChannelId(), -99);
                        _callback.onFinished(GWConstants.FAIL, getID(), orderInfo);
                    }
                });

        return 1;
    }

    // 直接调用 WO 的支付
    private void launchWO(String paycodeIndex, String orderId, OrderInfo orderInfo) {
        // The "0" argument is passed unchanged on every online launch.
        Utils.getInstances().payOnline(_activity, paycodeIndex, "0", orderId,purchaseListenerFor(orderInfo));
    }

    private void launchWOOffline(String paycodeIndex, OrderInfo orderInfo) {
        Utils.getInstances().pay(_activity, paycodeIndex,purchaseListenerFor(orderInfo));
    }

    // The SDK's result goes to woPurchaseListener with the order that this payment was launched for.
    private Utils.UnipayPayResultListener purchaseListenerFor(final OrderInfo orderInfo) {
        return new Utils.UnipayPayResultListener() {
            @Override
            public void PayResult(String payCode, int flag1, int flag2, String desc) {
                mOrderInfo = orderInfo;
                woPurchaseListener.PayResult(payCode, flag1, flag2, desc);
            }
        };
    }

    // 静态检测联通支付 SDK 是否可用
    private static boolean isWOSDKAvailable() {
        // WO_AVAILABLE is -1 until the first probe, then 0 or 1 for the rest of the process,
        // shared by all instances.
        if (WO_AVAILABLE >= 0)
            return WO_AVAILABLE == 1;

        // Set to 0 before probing so a failed class load below is cached as unavailable and never
        // retried.
        WO_AVAILABLE = 0;

        // try load WOSDK class
        try {
            Class<?> enClz = Class.forName("com.unicom.dcLoader.Utils");
            if (enClz == null) {
                Log.e("GAME_PAYMENT", "WO 4.0 Unavailable, maybe install failed.");
                return false;
            }
        }
        catch (Throwable e) {
            Log.e("GAME_PAYMENT", "WO 4.0 Unavailable, maybe install failed = " + e.getMessage());
            return false;
        }

        Log.d("GAME_PAYMENT", "WO 4.0 Status Check OK.");

        WO_AVAILABLE = 1;
        return true;
    }

    @Override
    public boolean isPaymentGatewayAvailable(JSONObject config) {
        // A non-integer IS_WO_STORE throws IllegalArgumentException and leaves the cache at -1, so
        // the next call parses again.
        if (_IS_WOSTORE_VERSION < 0) {
            try {
                _IS_WOSTORE_VERSION = Integer.parseInt(config.optString("IS_WO_STORE", "0"));
            }
            catch (Exception e) {
                e.printStackTrace();
                throw new IllegalArgumentException("WO Config Error!");
            }
        }

        // With IS_WO_STORE 1 only SDK presence matters; otherwise getCurrentCarrier must also
        // return 2.
        if (_IS_WOSTORE_VERSION == 1)
            return isWOSDKAvailable();

        return (MobileNetworkOperators.getCurrentCarrier() == 2
                && isWOSDKAvailable());
    }

    @Override
    public boolean isPaymentGatewayReadyForService() {
        // Requires both a successful init on this instance and a loadable SDK class.
        return WO_INITED && isWOSDKAvailable();
    }


    @Override
    public int getID() {
        return GWConstants.GW_WO;
    }

}
