/*
 * Checks that the manifest's application is a BaseApplication. Starting the game must log the
 * YDBASE account provider and its service id and the availability and readiness of gateways 8, 2
 * and 35. The harness's China Mobile SIM must give carrier 1, and SMS payment must be reported as
 * supported.
 */
package com.obravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obravan.app.BaseApplication;
import com.obravan.payment.PaymentManager;
import com.obravan.sdk.common.utils.MobileNetworkOperators;

import org.junit.Test;

public class StartTest extends GameHarness {

	@Test
	public void startsFromTheManifestWithAccountGatewaysAndCarrier() {
		assertTrue(app instanceof BaseApplication);
		startGame();
		assertNotNull(logged("Landlord", "Account Provider => com.obravan.account.provider.YDBaseAccountProvider"));
		assertNotNull(logged("Landlord", "YDBASE Service ID : 700100200300"));
		assertNotNull(logged("GAME_PAYMENT", "Gateway 8 => available true, ready true"));
		assertNotNull(logged("GAME_PAYMENT", "Gateway 2 => available false, ready true"));
		assertNotNull(logged("GAME_PAYMENT", "Gateway 35 => available true, ready true"));
		assertEquals(1, MobileNetworkOperators.getCurrentCarrier());
		assertEquals(1, PaymentManager.supportSmsPayment());
	}
}
