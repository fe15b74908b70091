package com.obravan.app;

/**
 * Answer of an exit step: onExit(true) when the game may close now, onExit(false) when this step
 * showed nothing and the exit goes on, onCancel() when the player chose to stay.
 */
public interface IExitCallback {

	void onExit(boolean exit);

	void onCancel();
}
