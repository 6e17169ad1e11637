/*
 * Gives the game static calls into the shared BXJoyStickManage instance, so no caller keeps a
 * reference to it. init registers the manager for the context's input devices and sets the player
 * limit, and the other calls pass device lookups, motion events and focus changes straight to the
 * same instance.
 */
package com.peldario.baxajoystick;

import android.content.Context;
import android.view.MotionEvent;

import com.peldario.baxajoystick.mode.joystick.BXJoyStickManage;
import com.peldario.baxajoystick.mode.player.BXPlayer;

/**
 * Static entry to the joystick players, over the BXJoyStickManage singleton.
 */
public class BXJoyStick {

	/**
	 * Registers the manager for input devices of the context; players with an id above
	 * playerNum are parked.
	 */
	public static void init(Context context, int playerNum) {
		BXJoyStickManage.getInstance().register(context);
		// The limit goes straight to the manager; MainActivityTest and GamepadTest expect two
		// players, with a third device parked.
		BXJoyStickManage.getInstance().setSupportPlayMax(playerNum);
	}

	/**
	 * The player of a device, or null while it is parked.
	 */
	public static BXPlayer getPlayer(int deviceId) {
		return BXJoyStickManage.getInstance().getJoyStickPlayer(deviceId);
	}

	public static BXPlayer onGenericMotionEvent(MotionEvent event) {
		// Returns the manager's result unchanged.
		return BXJoyStickManage.getInstance().onGenericMotionEvent(event);
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
		// GamepadTest expects a player's held d-pad state to read 0 once focus is lost.
		BXJoyStickManage.getInstance().onWindowFocusChanged(hasFocus);
	}
}
