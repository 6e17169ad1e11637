/*
 * Stand-in for the Unity engine's player, which is not part of this project: it shows a plain
 * view and prints each message sent to the game's scripts, so that a run shows what the game
 * receives. Only the members that MainActivity and BXUnityJoyStick call.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * Every engine call here only prints its arguments, whereas Unity's player runs the game;
 * UnitySendMessage likewise prints instead of invoking the named method on the named GameObject.
 */
public class UnityPlayer {
	private final View view;

	public UnityPlayer(Context context) {
		view = new View(context);
		view.setFocusable(true);
	}

	/** The player's stored settings; none are stored, so each lookup answers its default. */
	public Bundle getSettings() {
		return new Bundle();
	}

	public void init(int glesMode, boolean trueColor8888) {
		System.out.println("UnityPlayer init " + glesMode + " " + trueColor8888);
	}

	public View getView() {
		return view;
	}

	public void quit() {
		System.out.println("UnityPlayer quit");
	}

	public void pause() {
		System.out.println("UnityPlayer pause");
	}

	public void resume() {
		System.out.println("UnityPlayer resume");
	}

	public void configurationChanged(Configuration newConfig) {
		System.out.println("UnityPlayer configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		System.out.println("UnityPlayer windowFocusChanged " + hasFocus);
	}

	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		System.out.println("UnityPlayer onKeyMultiple " + keyCode + " " + count);
		return true;
	}

	public static void UnitySendMessage(String object, String method, String message) {
		System.out.println("UnitySendMessage " + object + " " + method + " " + message);
	}
}
