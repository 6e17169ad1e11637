/*
 * Tracks one player's D-pad center press so that a key-up arriving under 10 ms after its key-down
 * is held back. startKeyPadisUpdate stamps the press time. isCurrentKeyUpdate flags a too-early
 * release as deferred. A polling thread calls isDelayKeyPadTimeOver to learn when to emit the held
 * release. The methods are synchronized because key events and the poller run on different
 * threads.
 */
package com.peldario.joystick.u3d;

import android.view.KeyEvent;

public class BXPlayerKeyPadUpdate {

	private boolean playerKeyUpdate;// 当前是否为连续按键发送状态
	private long playerKeyTime;// 当前时间戳
	private long playerKeyUpdateTime;// 当前连续发送时间戳
	private int pkeyCode;
	private int playerId;
	private int type;

	public static final long UPDATE_DELAY_TIME = 10;

	public boolean isPlayerKeyUpdate() {
		return playerKeyUpdate;
	}

	public void setPlayerKeyUpdate(boolean playerKeyisUpdate) {
		this.playerKeyUpdate = playerKeyisUpdate;
	}

	public long getPlayerKeyUpdateTime() {
		return playerKeyUpdateTime;
	}

	public void setPlayerKeyUpdateTime(long playerKeyUpdateTime) {
		this.playerKeyUpdateTime = playerKeyUpdateTime;
	}

	public long getPlayerKeyTime() {
		return playerKeyTime;
	}

	public void setPlayerKeyTime(long playerKeyTime) {
		this.playerKeyTime = playerKeyTime;
	}

	public int getPkeyCode() {
		return pkeyCode;
	}
	public int getPlayerId(){
		return playerId;
	}
	public int getType(){
		return type;
	}
	/**
	 * Records code, player, type and time only for KEYCODE_DPAD_CENTER; it always returns false.
	 */
	public synchronized boolean startKeyPadisUpdate(int keyCode, int playerId, int type){
		
		switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER: {
					pkeyCode = keyCode;
					this.playerId=playerId;
					this.type=type;
					setPlayerKeyTime(System.currentTimeMillis());
					
					break;
				}
	
			default:
				break;
			}
			return false;
		
	}
	/**
	 * Example: down at 1000 ms and up at 1005 ms gives 5 < 10, so the release is deferred and the
	 * update time becomes 1005.
	 */
	public synchronized boolean isCurrentKeyUpdate(int keyCode, int playerId, int type){
		
		boolean deferred=false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER: {
			if (System.currentTimeMillis() - getPlayerKeyTime() < UPDATE_DELAY_TIME) {
				setPlayerKeyUpdate(true);
				setPlayerKeyUpdateTime(System.currentTimeMillis());
				deferred=true;
			}
			break;
		}

		default:
			break;
		}
		return deferred;
		
	}

	/**
	 * Continuing the example, the first poll after 1015 ms returns true once and clears the flag,
	 * so the release is emitted exactly once.
	 */
	public synchronized boolean isDelayKeyPadTimeOver() {
		boolean isOver = false;
		if (isPlayerKeyUpdate()) {
			long delayTime = System.currentTimeMillis()
					- getPlayerKeyUpdateTime();
			if (delayTime > UPDATE_DELAY_TIME) {
				setPlayerKeyUpdate(false);
				isOver = true;
			}
		}
		return isOver;
	}
}
