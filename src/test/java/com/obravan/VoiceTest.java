/*
 * Tests the voice plugin: download and installer launch from GameServer, package broadcasts, the
 * signature check on load, listening and synthesis. install fakes an installed package in
 * ShadowPackageManager with a chosen version and key, and broadcast sends a package event and
 * advances the main looper. Lua's answers come through the harness, either as "callback value" or
 * as "callback {event json}".
 */
package com.obravan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Process;

import calrezo.mengle.operator.baidu.AppActivity;

import com.obravan.app.BaseGame;
import com.obravan.app.ExBaseGame;
import com.obravan.plugins.voice.VoicePlugin;
import com.obravan.server.GameServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;

public class VoiceTest extends GameHarness {

	/**
	 * The package name also serves as the intent filter action of the plugin's activity.
	 */
	private static final String PLUGIN = "com.obravan.plugins.voice";

	/** The game's own signing key, which the genuine plugin shares. */
	private static final Signature GAME_KEY = new Signature("0a1b2c");

	private void install(int version) {
		install(version, GAME_KEY);
	}

	/** What Android knows once a package under the plugin's name, signed with that key, is installed. */
	private void install(int version, Signature key) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// The game's own signature is set on every install, so load compares the plugin's key
		// against GAME_KEY.
		pm.getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {GAME_KEY};
		PackageInfo pi = new PackageInfo();
		pi.packageName = PLUGIN;
		pi.versionCode = version;
		pi.signatures = new Signature[] {key};
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = PLUGIN;
		pi.applicationInfo.sourceDir = "/data/app/" + PLUGIN + ".apk";
		ActivityInfo ai = new ActivityInfo();
		ai.packageName = PLUGIN;
		ai.name = PLUGIN + ".VoiceActivity";
		ai.applicationInfo = pi.applicationInfo;
		pm.installPackage(pi);
		pm.addOrUpdateActivity(ai);
		// The filter's action is the package name, so an Intent with that action resolves to
		// VoiceActivity.
		pm.addIntentFilterForActivity(new ComponentName(PLUGIN, ai.name), new IntentFilter(PLUGIN));
	}

	private void broadcast(String action, boolean replacing) {
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + PLUGIN)).putExtra(Intent.EXTRA_REPLACING, replacing));
		// The looper clock is moved 1100 ms so that work the receiver posts with a delay up to
		// that long also runs.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void checkInstallsTheNewerPluginAndAsksForARestartOnReplace() throws Exception {
		// Version 2 is published and nothing is installed. The check starts an installer Intent
		// with the APK type, and its file holds the published bytes.
		GameServer.publishPlugin(PLUGIN, 2, "voice plugin v2".getBytes());
		startGame();
		ExBaseGame.checkForPlugin();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertArrayEquals("voice plugin v2".getBytes(), Files.readAllBytes(new File(installer.getData().getPath()).toPath()));

		install(2);
		// A fresh add loads the plugin (result 1) without a dialog. A replace asks for a restart,
		// whose positive button relaunches AppActivity and kills the process.
		broadcast(Intent.ACTION_PACKAGE_ADDED, false);
		assertNotNull(logged("Landlord", "Load Voice Plugin Result = 1"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		broadcast(Intent.ACTION_PACKAGE_REPLACED, true);
		AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
		restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(new ComponentName(app, AppActivity.class), shadowOf(app).getNextStartedActivity().getComponent());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void upToDatePluginIsNotDownloaded() throws Exception {
		GameServer.publishPlugin(PLUGIN, 2, "voice plugin v2".getBytes());
		install(2);
		startGame();
		ExBaseGame.checkForPlugin();
		// When the installed version equals the newest, the check only logs and starts nothing.
		waitFor(() -> logged("Landlord", "Plugin " + PLUGIN + " installed 2, newest 2") != null);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loadTellsLuaWhetherTheGenuinePluginIsThere() throws Exception {
		startGame();
		ExBaseGame.checkForPlugin();
		ShadowLooper.idleMainLooper();
		// After removal, load returns 0 and answers "21 0". A plugin signed with another key is
		// also refused with "22 0".
		broadcast(Intent.ACTION_PACKAGE_REMOVED, false);
		assertEquals(0, ExBaseGame.initVoicePlugin(21));
		assertEquals("21 0", waitForLua(1));

		install(1, new Signature("0d0e0f"));
		assertEquals(0, ExBaseGame.initVoicePlugin(22));
		assertEquals("22 0", waitForLua(2));

		install(1);
		// With the genuine key, the first call returns 0 but answers 1. Once loaded, the next call
		// returns 1 and voice counts as enabled.
		assertEquals(0, ExBaseGame.initVoicePlugin(23));
		assertEquals("23 1", waitForLua(3));
		assertEquals(1, ExBaseGame.initVoicePlugin(24));
		assertEquals("24 1", waitForLua(4));
		assertEquals(1, BaseGame.isVoiceEnabled());
	}

	/**
	 * Splits an answer into callback id, event name and param; optString gives "" when there is no
	 * param.
	 */
	private List<String> events(String told) throws Exception {
		JSONObject event = new JSONObject(told.substring(told.indexOf(' ') + 1));
		List<String> list = new ArrayList<>();
		list.add(told.substring(0, told.indexOf(' ')));
		list.add(event.getString("event"));
		list.add(event.optString("param"));
		return list;
	}

	@Test
	public void listenMutesMusicAndTellsLuaEveryEvent() throws Exception {
		startGame();
		install(1);
		ExBaseGame.initVoicePlugin(30);
		waitForLua(1);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		// Music starts at volume 7. Listening mutes it to 0 and the end of listening puts back 7.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);

		// The heard text is returned by the next listen, whose answers at indexes 1 to 4 are
		// begin, volume 20, end and the result; index 0 is the load answer.
		VoicePlugin.hear("出牌");
		assertEquals(1, ExBaseGame.startListen(31, 1));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		ExBaseGame.stopListen();
		waitForLua(5);
		assertEquals(List.of("31", "begin", ""), events(lua().get(1)));
		assertEquals(List.of("31", "volume", "20"), events(lua().get(2)));
		assertEquals(List.of("31", "end", ""), events(lua().get(3)));
		assertEquals(List.of("31", "result", "出牌"), events(lua().get(4)));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// With 0 as the second argument, the third answer of this listen, at index 7, is an error
		// with param 7.
		assertEquals(1, ExBaseGame.startListen(32, 0));
		ExBaseGame.stopListen();
		waitForLua(8);
		assertEquals(List.of("32", "error", "7"), events(lua().get(7)));

		ExBaseGame.startListen(33, 0);
		// Cancelling also puts back the volume of 7 and logs "cancel" in the plugin.
		ExBaseGame.cancelListen();
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNotNull(logged("VoicePlugin", "cancel"));
	}

	@Test
	public void synthesizeReachesThePlugin() throws Exception {
		startGame();
		install(1);
		ExBaseGame.initVoicePlugin(40);
		waitForLua(1);
		// The voice name and the text reach the plugin unchanged, as its log line shows.
		ExBaseGame.synthesize("你好", "xiaoyan");
		assertNotNull(logged("VoicePlugin", "synthesize [xiaoyan] 你好"));
	}
}
