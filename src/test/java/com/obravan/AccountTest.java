/*
 * Tests sign-in, more games, exit and lifecycle forwarding of the account layer by calling
 * GameActivity's static entry points under Robolectric and reading Lua's answers from the harness
 * log. Sign-in answers arrive asynchronously, so each check notes how many answers exist before
 * the call and waits for one more. One test replaces AccountManager's provider by reflection with
 * a proxy that records method names. Another edits the shared config and restores SERVICE_ID in
 * finally, so later tests see the original value.
 */
package com.obravan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import calrezo.mengle.operator.baidu.AppActivity;

import com.obravan.account.AccountManager;
import com.obravan.account.IAccountProvider;
import com.obravan.account.provider.YDBaseAccountProviderImp;
import com.obravan.app.GameActivity;
import com.obravan.app.GameApplication;
import com.obravan.config.ConfigManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends GameHarness {

	/**
	 * Sets a China Mobile SIM with the given subscriber id and starts login with luaFunction as
	 * the callback id. It then parses the JSON after the first space of the next answer, so "7
	 * {...}" gives {...}.
	 */
	private JSONObject signIn(String simUserId, int luaFunction) throws Exception {
		sim("46000", simUserId);
		int count = lua().size();
		GameActivity.startLogin("", "", "", 0, luaFunction);
		String told = waitForLua(count + 1);
		return new JSONObject(told.substring(told.indexOf(' ') + 1));
	}

	@Test
	public void signInValidatesTheSimUserWithTheServer() throws Exception {
		startGame();
		// nanoTime makes a subscriber id the server has not seen. The first sign-in registers it
		// (isreg 1), the same id again gets the same uid with isreg 0, and a different id gets a
		// different uid.
		String simUser = "46000" + System.nanoTime();
		JSONObject first = signIn(simUser, 7);
		assertEquals("7 " + first, lua().get(0));
		assertEquals(0, first.getInt("rc"));
		assertEquals(1, first.getInt("isreg"));
		assertTrue(first.getString("access_token").length() > 0);

		JSONObject again = signIn(simUser, 8);
		assertEquals(first.getString("uid"), again.getString("uid"));
		assertEquals(0, again.getInt("isreg"));

		JSONObject other = signIn(simUser + "1", 9);
		assertNotEquals(first.getString("uid"), other.getString("uid"));
	}

	@Test
	public void failedSignInOrServerErrorTellsLuaAnErrorCode() throws Exception {
		startGame();
		// A null subscriber id fails locally: rc comes back as the string "2" and a toast is
		// shown.
		assertEquals("{\"rc\":\"2\"}", signIn(null, 7).toString());
		assertEquals("联机登录失败，自动进入离线模式。", ShadowToast.getTextOfLatestToast());

		// An unreachable server gives rc -1.
		withServerDown(() -> assertEquals(-1, signIn("460009876543210", 8).getInt("rc")));

		JSONObject config = ConfigManager.getConfig(app);
		// An empty SERVICE_ID makes sign-in answer rc 101; the game is started again after the
		// edit.
		config.getJSONObject("ACCOUNT").getJSONObject("CONFIG").put("SERVICE_ID", "");
		try {
			startGame();
			assertEquals(101, signIn("460009876543210", 9).getInt("rc"));
		} finally {
			config.getJSONObject("ACCOUNT").getJSONObject("CONFIG").put("SERVICE_ID", "700100200300");
		}
	}

	@Test
	public void moreGamesOpensTheSdkPage() {
		startGame();
		assertEquals(1, GameActivity.isMoreGamesEnabled());
		GameActivity.viewMoreGames();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
	}

	@Test
	public void exitAsksTheSdkDialogThenCancelsOrEnds() throws Exception {
		AppActivity activity = startGame();
		GameActivity.exitGame(11);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button answers "11 cancel" and leaves the activity running. The positive
		// button finishes it asynchronously, hence waitFor.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("11 cancel", waitForLua(1));
		assertTrue(!activity.isFinishing());

		GameActivity.exitGame(12);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(activity::isFinishing);
	}

	@Test
	public void everyLifecycleEventReachesTheProvider() throws Exception {
		// The proxy returns 0 for int and false for boolean, so callers expecting a primitive
		// never unbox a null.
		Field account = AccountManager.class.getDeclaredField("_account");
		account.setAccessible(true);
		List<String> events = new ArrayList<>();
		account.set(null, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAccountProvider.class },
				(proxy, method, args) -> {
					events.add(method.getName());
					return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
				}));

		// setup() drives create, start, resume and window attach, which are the first four
		// expected events.
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		Intent request = new Intent("pick");
		controller.get().startActivityForResult(request, 1);
		shadowOf(controller.get()).receiveResult(request, 0, null);
		// restart() produces onActivityRestart and then a second onActivityStart, as the expected
		// list shows.
		controller.newIntent(new Intent()).pause().stop().restart().destroy();
		((GameApplication) app).onTerminate();
		assertEquals(List.of("onActivityCreate", "onActivityStart", "onActivityResume", "onAttachedToWindow",
				"onActivityResult", "onActivityNewIntent", "onActivityPause", "onActivityStop", "onActivityRestart",
				"onActivityStart", "onActivityDestroy", "onApplicationTerminate"), events);
	}

	@Test
	public void missingServiceIdStopsTheProvider() throws Exception {
		YDBaseAccountProviderImp provider = new YDBaseAccountProviderImp();
		// An empty CONFIG object passes init; the missing service id only surfaces as an
		// IllegalArgumentException in onActivityCreate.
		provider.init((GameApplication) app, new JSONObject("{\"CONFIG\":{}}"));
		try {
			provider.onActivityCreate(startGame());
			fail();
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().startsWith("YDBASE SDK CONFIG ERROR!!!"));
		}
	}
}
