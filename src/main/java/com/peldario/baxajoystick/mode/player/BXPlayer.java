/*
 * Keeps the input state of one device for the joystick manager. Key downs and ups set and clear
 * d-pad bits in one mask, every motion event overwrites the four stick axes, and updateDeviceType
 * sorts the device into gamepad or other from its source flags. The pid is fixed at construction,
 * while the player id can be reassigned later.
 */
package com.peldario.baxajoystick.mode.player;

import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * One input device's player: its pid (kept for the device across reconnects), its player id in
 * the game, its device type, its held d-pad directions and its last stick positions.
 */
public class BXPlayer {
	/**
	 * One bit per direction so several can be held at once; left and up together give 1 | 4 = 5.
	 */
	private static final int DPAD_STATE_LEFT = 1 << 0;
	private static final int DPAD_STATE_RIGHT = 1 << 1;
	private static final int DPAD_STATE_UP = 1 << 2;
	private static final int DPAD_STATE_DOWN = 1 << 3;

	private final int pid;
	private int playerId;
	private int deviceType;// 1 手柄，0 遥控器等其他设备
	/**
	 * A mask of the DPAD_STATE_ bits; setDPadState replaces it whole, so setting 0 drops every
	 * held direction.
	 */
	private int dPadState;
	private InputDevice inputDevice;
	/**
	 * Last values of AXIS_X, AXIS_Y, AXIS_Z and AXIS_RZ; 0 until the first motion event.
	 */
	private float maxisX;
	private float maxisY;
	private float maxisRightX;
	private float maxisRightY;

	/**
	 * A new player has player id 0, device type 0 and no held directions until the setters run.
	 */
	public BXPlayer(int pid) {
		this.pid = pid;
	}

	public int getPid() {
		return pid;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public void setInputDevice(InputDevice inputDevice) {
		this.inputDevice = inputDevice;
	}

	public int getDeviceType() {
		return deviceType;
	}

	/**
	 * A gamepad or joystick source is type 1; anything else (remote, keyboard) is type 0.
	 */
	public void updateDeviceType(int sources) {
		// The masked value must equal the whole constant, because source classes share bits: the
		// remote's SOURCE_KEYBOARD 0x101 and SOURCE_DPAD 0x201 give 0x301, and 0x301 &
		// SOURCE_GAMEPAD 0x401 is 0x001, not 0x401, so a remote is type 0, while a plain non-zero
		// test would call it a gamepad.
		if ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
			deviceType = 1;
		} else {
			deviceType = 0;
		}
	}

	public int getDPadState() {
		return dPadState;
	}

	public void setDPadState(int dPadState) {
		this.dPadState = dPadState;
	}

	/**
	 * Every other key, DPAD_CENTER included, maps to 0, and setting or clearing bit 0 leaves the
	 * mask as it was.
	 */
	private static int getDPadBit(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return DPAD_STATE_LEFT;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return DPAD_STATE_RIGHT;
		case KeyEvent.KEYCODE_DPAD_UP:
			return DPAD_STATE_UP;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return DPAD_STATE_DOWN;
		default:
			return 0;
		}
	}

	/**
	 * Holds a d-pad direction; true when the key is one.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int bit = getDPadBit(keyCode);
		dPadState |= bit;
		// The result only says whether the key was a direction; the event argument is not read.
		return bit != 0;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int bit = getDPadBit(keyCode);
		// Only this key's bit is cleared, so other held directions stay: 5 with LEFT released
		// becomes 4.
		dPadState &= ~bit;
		return bit != 0;
	}

	/**
	 * Takes the left stick (AXIS_X, AXIS_Y) and the right stick (AXIS_Z, AXIS_RZ) of a move;
	 * BXJoyStickManage passes only moves.
	 */
	public boolean onGenericMotionEvent(MotionEvent event) {
		// All four axes are overwritten on each call; getAxisValue gives 0 for an axis the event
		// does not carry.
		maxisX = event.getAxisValue(MotionEvent.AXIS_X);
		maxisY = event.getAxisValue(MotionEvent.AXIS_Y);
		maxisRightX = event.getAxisValue(MotionEvent.AXIS_Z);
		maxisRightY = event.getAxisValue(MotionEvent.AXIS_RZ);
		// Always true, so every move counts as handled.
		return true;
	}

	public float getMaxisX() {
		return maxisX;
	}

	public float getMaxisY() {
		return maxisY;
	}

	public float getMaxisRightX() {
		return maxisRightX;
	}

	public float getMaxisRightY() {
		return maxisRightY;
	}
}
