package com.obravan.payment;

import java.util.HashMap;

/** Answer of the server's order request: its order id, the game's order id and the rest of the order. */
public interface OrderListener {

	void onOrder(String orderId, String cpOrderId, double amount, String uid, String item, String itemId,
			HashMap<String, Object> data);

	void onError(int code);
}
