package com.obravan.sdk.common.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

/** The carrier of the SIM: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 unknown. */
public class MobileNetworkOperators {

	private static int currentCarrier = 0;

	/** Sets the carrier from the SIM operator's MCC+MNC. */
	public static void init(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator();
		int carrier = 0;
		if (operator != null) {
			if (operator.matches("460(00|02|04|07|08)")) {
				carrier = 1;
			} else if (operator.matches("460(01|06|09)")) {
				carrier = 2;
			} else if (operator.matches("460(03|05|11)")) {
				carrier = 3;
			}
		}
		Log.d("Landlord", "SIM Operator " + operator + " => carrier " + carrier);
		setCurrentCarrier(carrier);
	}

	public static int getCurrentCarrier() {
		return currentCarrier;
	}

	public static void setCurrentCarrier(int carrier) {
		currentCarrier = carrier;
	}
}
