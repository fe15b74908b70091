/*
 * Shared integer constants for the payment code: result codes that gateways pass to the payment
 * callback, and numeric gateway identifiers. BaiduGateway calls onFinished with a result code
 * first and its gateway ID second, so the two groups are kept apart by argument position. That is
 * why SUCCESS and GW_YDMM can both equal 1 without a clash.
 */
package com.obravan.payment;

public class GWConstants {
	// Codes
	public static final int UNKNOWN = -3;
	/**
	 * The result codes are 1 to 5, plus the negative UNKNOWN. BaiduGateway reports UNKNOWN when
	 * the pay center closes without a success, cancel or fail code.
	 */
	public static final int SUCCESS= 1;
	public static final int CANCEL = 2;
	public static final int FAIL = 3;
	public static final int SESSION_EXPIRED = 4;
	public static final int PROCESSING = 5;
	
	// Gateways
	public static final int GW_YDMM = 1;
	/**
	 * The gateway IDs are all distinct but not contiguous: 10, 14 to 20, 24 to 30, 34 and 54 are
	 * unused, and the declaration order does not follow the numbers. Check the whole list before
	 * adding a new ID so it does not reuse an existing one.
	 */
	public static final int GW_WO = 2;
	public static final int GW_EGAME = 3;
	public static final int GW_OURGAME = 4;
	public static final int GW_TUYOO = 5;
	public static final int GW_SKY = 6;
	public static final int GW_OURGAME_SMS = 7;
	public static final int GW_YDBASE = 8;
	public static final int GW_ALIPAY = 9;
	public static final int GW_JIHUI = 12;
	public static final int GW_UMPAY = 11;
	public static final int GW_UEPAY = 13;
	public static final int GW_WEIXIN = 21;
	public static final int GW_ALIWEXIN = 22;
	public static final int GW_SWIFT = 23;
	public static final int GW_IPAY = 39;
	public static final int GW_ZHUOYI = 57;
	public static final int GW_OPPO_SINGLE = 56;
	public static final int GW_LENOVO_PAY = 55;
	public static final int GW_COOLPAD = 53;
	public static final int GW_OPPO = 37;
	public static final int GW_QH360 = 36;
	public static final int GW_BAIDU = 35;
	public static final int GW_HUAWEI = 33;
	public static final int GW_MEIZU = 59;
	public static final int GW_MI = 32;
	public static final int GW_JINLI = 31;
	public static final int GW_LENOVO = 38;
	public static final int GW_KUGOU = 50;
	public static final int GW_4399 = 51;
	public static final int GW_DATU = 73;
	public static final int GW_TIANYI = 52;
	public static final int GW_PYW = 68;
	public static final int GW_YYH = 62;
	public static final int GW_JIMMEY = 70;
	public static final int GW_LITIAN = 72;
	public static final int GW_BENSHOUJI = 71;
	public static final int GW_ZWMOBI = 69;
	public static final int GW_DNPAY = 86;
	public static final int GW_UC = 60;
	public static final int GW_WANDOUJIA = 58;
	public static final int GW_YOUKU_OFFLINE = 67;
	public static final int GW_UCSINGLE = 64;
	public static final int GW_DANGLE = 65;
	public static final int GW_VIVO = 61;
	public static final int GW_LESHI = 63;
	public static final int GW_MOPOTEPAY = 83;
	public static final int GW_DREAMPAY = 85;
	public static final int GW_HTC = 84;
	public static final int GW_MEIZU_OFFLINE = 66;
	public static final int GW_OACGGAME = 82;
	public static final int GW_IPAYNOW = 80;
	public static final int GW_WIFIKEY = 81;
	public static final int GW_PAPA = 79;
	public static final int GW_SAMSUNG = 78;
	public static final int GW_QUICK = 77;
	public static final int GW_KUAIYA = 76;
	public static final int GW_QQ = 75;
	public static final int GW_NUBIA = 74;
}
