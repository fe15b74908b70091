/*
 * Drives PaymentManager.pay across gateways 8, 2 and 35 and checks the code Lua receives and each
 * gateway's log lines. SDK outcomes are set through the static setters of GameInterface, Utils and
 * DKPlatform. Answers arrive on the main looper from background work, so each pay waits for Lua's
 * answer count to grow. The carrier is chosen by the SIM before startGame or by setCurrentCarrier,
 * and withServerDown covers the offline paths.
 */
package com.obravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import cn.cmgame.billing.api.GameInterface;

import com.duoku.platform.single.DKPlatform;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.payment.OrderInfo;
import com.obravan.payment.PaymentManager;
import com.obravan.payment.gateway.BaiduConfirmDialog;
import com.obravan.payment.gateway.BaiduGateway;
import com.obravan.payment.gateway.WOGateway;
import com.obravan.sdk.common.codec.NumEncoding;
import com.obravan.sdk.common.utils.MobileNetworkOperators;
import com.unicom.dcLoader.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class PaymentTest extends GameHarness {

	/**
	 * Callback id counter: pay pre-increments it, so the first call uses 101, and each answer can
	 * be matched to its call.
	 */
	private int lua = 100;

	/** Lua pays; answers the code that reaches its callback. */
	private int pay(int gateway, String orderId, String itemId, boolean single, boolean fast) throws Exception {
		int count = lua().size();
		PaymentManager.pay(gateway, orderId, itemId, "金币", 6f, "100001", single, fast, ++lua);
		String told = waitForLua(count + 1);
		// Checks that the answer belongs to this call's callback id and not to an earlier one.
		assertTrue(told.startsWith(lua + " "));
		return new JSONObject(told.substring(told.indexOf(' ') + 1)).getInt("code");
	}

	@Test
	public void gatewaysFollowTheCarrierAndTheNetwork() throws Exception {
		// A Unicom SIM makes the carrier 2. Gateway 8 then refuses with code 3 and logs that it
		// cannot pay now, while gateway 2 goes online.
		sim("46001", "460019876543210");
		startGame();
		assertEquals(2, MobileNetworkOperators.getCurrentCarrier());
		assertEquals(3, pay(8, "DDZ2011U1", "1", false, false));
		assertNotNull(logged("GAME_PAYMENT", "Gateway 8 can not pay now"));
		assertEquals(3, pay(2, "o1", "1", false, false));
		assertNotNull(logged("UnicomPay", "payOnline 001"));

		MobileNetworkOperators.setCurrentCarrier(1);
		// With the carrier forced to 1, WOGateway's availability follows the IS_WO_STORE flag: "1"
		// is available, "0" is not.
		assertTrue(new WOGateway().isPaymentGatewayAvailable(new JSONObject("{\"IS_WO_STORE\":\"1\"}")));
		assertTrue(!new WOGateway().isPaymentGatewayAvailable(new JSONObject("{\"IS_WO_STORE\":\"0\"}")));

		// With no active network, gateway 35 answers 3 without ever logging a Baidu launch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(3, pay(35, "o2", "1", false, false));
		assertNull(logged("GAME_PAYMENT", "Launch Baidu Payment"));
	}

	@Test
	public void ydbasePaysWithThePaycodeAndTheCompressedOrderId() throws Exception {
		startGame();
		GameInterface.setBillingResult(1, null);
		assertEquals(1, pay(8, "DDZ201123456U789", "1", false, false));
		// The fourth space-separated field of the doBilling log line is cpParam, 16 characters
		// long.
		String cpParam = logged("GameInterface", "doBilling 001").split(" ")[3];
		assertEquals(16, cpParam.length());
		// Leading zeros are stripped and the rest is split on '0'. This works because NumEncoding
		// text never holds '0', so the zero separates the compressed 123456 and 789 taken from
		// "DDZ201123456U789".
		String[] parts = cpParam.replaceFirst("^0+", "").split("0");
		assertEquals(123456, NumEncoding.UnCompressNumber(parts[0]));
		assertEquals(789, NumEncoding.UnCompressNumber(parts[1]));
		assertNotNull(logged("GAME_PAYMENT", "PayStart_YDBASE : item = 1"));
		assertNotNull(logged("GAME_PAYMENT", "PayEnd_YDBASE : item = 1 / 金币, amount = 6.0, source = 5, channel = b3_a, result = 1"));

		// Single-player orders also produce 16-character cpParams padded with zeros on the left,
		// as the two exact log texts show.
		assertEquals(1, pay(8, "xU10000", "2", true, false));
		assertNotNull(logged("GameInterface", "doBilling 002 cpParam 000000SC80012345"));
		assertEquals(1, pay(8, "xU77", "2", true, false));
		assertNotNull(logged("GameInterface", "cpParam 0000000000000S77"));

		// Billing result 1 with "10" answers 3, result 3 answers 2 and result 2 answers 3. Item
		// "3" also answers 3 and logs result -2.
		GameInterface.setBillingResult(1, "10");
		assertEquals(3, pay(8, "DDZ2011U1", "1", false, false));
		GameInterface.setBillingResult(3, null);
		assertEquals(2, pay(8, "DDZ2011U1", "1", false, false));
		GameInterface.setBillingResult(2, null);
		assertEquals(3, pay(8, "DDZ2011U1", "1", false, false));
		assertEquals(3, pay(8, "DDZ2011U1", "3", false, false));
		assertNotNull(logged("GAME_PAYMENT", "PayEnd_YDBASE : item = 3 / 金币, amount = 6.0, source = 5, channel = b3_a, result = -2"));
	}

	@Test
	public void woPaysOnlineWithTheServerOrderOrOfflineForSinglePlayer() throws Exception {
		sim("46001", "460019876543210");
		startGame();
		Utils.setPayResult(1);
		assertEquals(1, pay(2, "o1", "1", false, false));
		// The online order id is sixteen zeros followed by eight digits.
		assertTrue(logged("UnicomPay", "payOnline 001").matches("payOnline 001 order 0000000000000000\\d{8} => 1"));
		Utils.setPayResult(3);
		assertEquals(2, pay(2, "o2", "2", false, false));
		assertNotNull(logged("UnicomPay", "payOnline 002"));
		assertEquals(3, pay(2, "o3", "3", false, false));

		// With the server down, a single-player pay falls back to offline "pay 001" and answers 2.
		// A multiplayer pay answers 3 and logs result -99.
		withServerDown(() -> {
			assertEquals(2, pay(2, "o4", "1", true, false));
			assertNotNull(logged("UnicomPay", "pay 001 => 3"));
			assertEquals(3, pay(2, "o5", "1", false, false));
			assertNotNull(logged("GAME_PAYMENT", "PayEnd_WO : item = 1 / 金币, amount = 6.0, source = 6, channel = b3_a, result = -99"));
		});
	}

	/** Lua's answers from the n-th on, each as "callback orderId code". */
	private Set<String> answers(int n) throws Exception {
		// A set is used because answers to pays made together can come back in either order.
		Set<String> answers = new HashSet<>();
		for (String told : lua().subList(n, lua().size())) {
			JSONObject result = new JSONObject(told.substring(told.indexOf(' ') + 1));
			answers.add(told.substring(0, told.indexOf(' ')) + " " + result.getString("orderId") + " " + result.getInt("code"));
		}
		return answers;
	}

	@Test
	public void woAnswersEachOfTwoOrdersPaidAtOnce() throws Exception {
		sim("46001", "460019876543210");
		startGame();
		Utils.setPayResult(1);
		int count = lua().size();
		// Both pays are made before any wait, so the two orders are in flight at once.
		PaymentManager.pay(2, "o1", "1", "金币", 6f, "100001", false, false, 301);
		PaymentManager.pay(2, "o2", "2", "金币", 6f, "100001", false, false, 302);
		waitForLua(count + 2);
		assertEquals(Set.of("301 o1 1", "302 o2 1"), answers(count));

		withServerDown(() -> {
			PaymentManager.pay(2, "o3", "1", "金币", 6f, "100001", false, false, 303);
			PaymentManager.pay(2, "o4", "2", "金币", 6f, "100001", true, false, 304);
			waitForLua(count + 4);
			// The extra idle after the count is reached lets any surplus answer arrive, so it
			// would show up in the set and fail the comparison.
			ShadowLooper.idleMainLooper();
			assertEquals(Set.of("303 o3 3", "304 o4 1"), answers(count + 2));
			assertNotNull(logged("UnicomPay", "pay 002 => 1"));
			// Only o4, the single-player order, went through offline pay; o3 never reached "pay
			// 001".
			assertNull(logged("UnicomPay", "pay 001"));
		});
	}

	private BaiduConfirmDialog waitForDialog() throws Exception {
		// Waits until the latest dialog is a BaiduConfirmDialog that is actually showing.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaiduConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
		return (BaiduConfirmDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void baiduPaysThroughTheChosenOrLastChannel() throws Exception {
		startGame();
		int count = lua().size();
		// With the fast flag and the harness's status code 3011, the SMS option is visible, and
		// choosing it answers 3.
		PaymentManager.pay(35, "o1", "lang1", "金币", 6f, "100001", false, true, 200);
		BaiduConfirmDialog dialog = waitForDialog();
		assertEquals(View.VISIBLE, dialog.getSmsLayout().getVisibility());
		dialog.getSmsLayout().performClick();
		assertEquals("200 ", waitForLua(count + 1).substring(0, 4));
		assertEquals(3, new JSONObject(lua().get(count).substring(4)).getInt("code"));

		// With status 3010 and no fast flag, the SMS option is hidden and Alipay answers 1. The
		// logged order pair shows that the second id is the CompressNumber of the first.
		DKPlatform.setPayStatusCode(3010);
		PaymentManager.pay(35, "o2", "lang1", "金币", 6f, "100001", false, false, 201);
		dialog = waitForDialog();
		assertEquals(View.GONE, dialog.getSmsLayout().getVisibility());
		dialog.getAlipayLayout().performClick();
		assertEquals(1, new JSONObject(waitForLua(count + 2).substring(4)).getInt("code"));
		String[] order = logged("GAME_PAYMENT", "GetBaiduOrder Success").split(" = ")[1].split(" / ");
		assertEquals(NumEncoding.CompressNumber(Long.parseLong(order[0])), order[1]);
		assertNotNull(logged("DKPlatform", "Pay center alipay for 31001 / 6.0 / 金币 / order " + order[1]));

		// The reset makes the null check below prove that the 3012 and 3014 pays opened no dialog.
		ShadowDialog.reset();
		DKPlatform.setPayStatusCode(3012);
		assertEquals(2, pay(35, "o3", "1", false, false));
		DKPlatform.setPayStatusCode(3014);
		assertEquals(-3, pay(35, "o4", "1", false, false));
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(3, pay(35, "o5", "3", false, false));

		List<Integer> codes = new ArrayList<>();
		BaiduGateway direct = new BaiduGateway();
		// A gateway built directly with GATEWAY_SWITCH "0" and a one-entry CODE_MAP reports
		// through the given callback and logs "Pay center all".
		direct.init((GameApplication) app, startGame(), 35, new JSONObject("{\"GATEWAY_SWITCH\":\"0\",\"CODE_MAP\":{\"1\":\"31001\"}}"),
				(code, gatewayId, orderInfo) -> codes.add(code));
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.itemId = "1";
		direct.startPay(orderInfo);
		waitFor(() -> codes.size() == 1);
		assertNotNull(logged("DKPlatform", "Pay center all for 31001"));
	}

	@Test
	public void exitWithoutTheCmccSdkEndsAtOnce() {
		sim("46001", "460019876543210");
		GameActivity activity = startGame();
		GameActivity.exitGame(5);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
	}
}
