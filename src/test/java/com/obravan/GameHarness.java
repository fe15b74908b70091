package com.obravan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import calrezo.mengle.operator.baidu.AppActivity;
import cn.cmgame.billing.api.GameInterface;

import com.duoku.platform.single.DKPlatform;

import com.obravan.config.ConfigManager;
import com.obravan.server.GameServer;
import com.unicom.dcLoader.Utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** What every run shares: the game's server stand-in on the config's port, a China Mobile SIM, the launcher, Lua's answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

	protected Application app;

	@Before
	public void device() throws Exception {
		app = RuntimeEnvironment.getApplication();
		GameServer.start(new URL(ConfigManager.getConfig(app).getString("SERVER_URL")).getPort());
		sim("46000", "460001234567890");
		GameInterface.setBillingResult(2, null);
		Utils.setPayResult(2);
		DKPlatform.setPayStatusCode(3011);
	}

	protected void sim(String operator, String subscriberId) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimOperator(operator);
		shadowOf(tm).setSubscriberId(subscriberId);
	}

	protected AppActivity startGame() {
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	protected interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps with the game's server out of reach, then points the config back at it. */
	protected void withServerDown(Steps steps) throws Exception {
		JSONObject config = ConfigManager.getConfig(app);
		String server = config.getString("SERVER_URL");
		config.put("SERVER_URL", "http://127.0.0.1:1");
		try {
			steps.run();
		} finally {
			config.put("SERVER_URL", server);
		}
	}

	/** What Lua was told, in order. */
	protected List<String> lua() {
		List<String> told = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LuaBridge")) {
			if (item.msg.startsWith("call ")) {
				told.add(item.msg.substring(5));
			}
		}
		return told;
	}

	/** Runs the main looper until the condition holds (background threads answer through it). */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}

	/** Waits for Lua's n-th answer and returns it. */
	protected String waitForLua(int n) throws InterruptedException {
		waitFor(() -> lua().size() >= n);
		return lua().get(n - 1);
	}

	/** The last log line of the tag that holds the text, or null. */
	protected String logged(String tag, String text) {
		String found = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) {
				found = item.msg;
			}
		}
		return found;
	}
}
