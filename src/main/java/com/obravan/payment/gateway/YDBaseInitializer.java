package com.obravan.payment.gateway;

import android.content.Context;
import android.util.Log;

import com.obravan.app.GameApplication;
import com.obravan.payment.IPaymentGatewayInitializer;
import com.obravan.sdk.common.utils.BaseUtils;

import org.json.JSONObject;

public class YDBaseInitializer implements IPaymentGatewayInitializer {
    private static boolean libLoaded = false;

    @Override
    public void init(final GameApplication application, JSONObject config) {
        loadLib(application);
    }

    @Override
    public void attach(GameApplication application, Context ctx, JSONObject config) {

    }

    /**
     * Synchronized so concurrent callers load the library at most once. Loading happens only in
     * the main process. A null application or a failed load leaves the flag unset, so a later call
     * can try again.
     */
    public synchronized static void loadLib(GameApplication application) {
        if (!libLoaded) {
            if(application==null){
                Log.e("GAME_PAYMENT","YDBase Application Instance is Null");
            }else if(!BaseUtils.isMainProcess(application)){
                Log.w("GAME_PAYMENT","Ingore YDBase Lib Loading In Process => " +BaseUtils.getCurrentProcessName(application));
            }else{
                try {
                    Log.d("GAME_PAYMENT","Start Load YDBase Lib...");
                    System.loadLibrary("megjb");
                    libLoaded = true;
                    Log.d("GAME_PAYMENT", "YDBase Lib Loaded.");
                } catch(Throwable tr) {
                    Log.e("GAME_PAYMENT", "YDBase Lib Load failed => " + tr.getMessage());
                }
            }
        }
    }

    public static boolean isLibLoaded(){
        return libLoaded;
    }

    @Override
    public void exInit(Context context) {
        // The carrier check sets the carrier that the gateway's availability and exit dialog
        // depend on.
        YDBaseGateway.CheckOperator(context);
    }

}
