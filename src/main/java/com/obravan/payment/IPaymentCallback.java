package com.obravan.payment;

/** The end of a payment: code is one of the GWConstants codes. */
public interface IPaymentCallback {

	void onFinished(int code, int gatewayId, OrderInfo orderInfo);
}
