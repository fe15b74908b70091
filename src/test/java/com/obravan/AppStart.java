package com.obravan;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (not a test): the launcher under Robolectric with the game's server
 * stand-in running and a China Mobile SIM; prints the log of start-up.
 * Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends GameHarness {

	@Test
	public void start() {
		System.out.println("Application: " + app.getClass().getName());
		System.out.println("Activity: " + startGame().getClass().getName());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println(item.tag + ": " + item.msg);
		}
	}
}
