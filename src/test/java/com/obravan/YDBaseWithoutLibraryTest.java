package com.obravan;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** A device without the China Mobile SDK's native library: surefire runs this alone, with no stand-in library on the path. */
public class YDBaseWithoutLibraryTest extends GameHarness {

	@Test
	public void ydbaseIsNotOfferedWhenItsLibraryFailsToLoad() {
		startGame();
		assertNotNull(logged("GAME_PAYMENT", "YDBase Lib Load failed"));
		assertNotNull(logged("GAME_PAYMENT", "Gateway 8 => available false, ready false"));
	}
}
