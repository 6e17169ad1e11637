/*
 * Carries the controller choice for the platform; gameCtrlId is 0, the first controller, until
 * set.
 */
package com.talrario.homesdk;

/**
 * The game's settings for the TV platform.
 */
public class GameInfo {
	private int gameCtrlId;

	/**
	 * -1: the game uses no controller; 0 the first, 1 the second, and so on.
	 */
	public void setGameCtrlId(int gameCtrlId) {
		this.gameCtrlId = gameCtrlId;
	}

	public int getGameCtrlId() {
		return gameCtrlId;
	}
}
