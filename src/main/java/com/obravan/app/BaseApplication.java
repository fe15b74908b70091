/*
 * Application base that starts the mobile network operator helper as soon as the base context is
 * attached, before onCreate runs.
 */
package com.obravan.app;

import android.content.Context;

import com.obravan.sdk.common.utils.MobileNetworkOperators;

public class BaseApplication extends VolatileApplication 
{
	protected static final String TAG = "Landlord";
    
    @Override
    public void onCreate()
    {
    	super.onCreate();
    }
    
    @Override
	protected void attachBaseContext(Context base) 
	{
    	super.attachBaseContext(base);
    	MobileNetworkOperators.init(this);
	}

}
