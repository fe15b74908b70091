package com.obravan.payment;

/** One order that Lua asks to pay. */
public class OrderInfo {

	public String orderId;
	public String itemId;
	public String itemName;
	public double payAmount;
	public String uidStr;
	public boolean isSinglePlayerOrder;
	public boolean isFastPay;
}
