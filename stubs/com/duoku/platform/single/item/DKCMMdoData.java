package com.duoku.platform.single.item;

/** Stand-in for the Baidu pay SDK's carrier settings: only the card-game flag is kept. */
public class DKCMMdoData {

	private static boolean cardgameFlag = false;

	public static void setCardgameFlag(boolean flag) {
		cardgameFlag = flag;
	}
}
