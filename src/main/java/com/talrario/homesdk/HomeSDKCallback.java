/*
 * Lists the calls the platform makes into the game: payment results, a controller asking to join,
 * its key, motion and sensor input, updates, raw data, the end of discovery, logout, going
 * offline, and game start, end, help and animation state.
 */
package com.talrario.homesdk;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.List;

/**
 * What the TV platform reports to the game through HomeSDK.
 */
public interface HomeSDKCallback {
	void onPayResult(PayResultInfo payResult);

	void onAskToJoin(Controller controller);

	void onCtrlKeyEvent(Controller controller, KeyEvent event);

	void onCtrlMotionEvent(Controller controller, MotionEvent event);

	void onCtrlSensorEvent(Controller controller, int type, float[] value);

	void onCtrlUpdate(Controller controller);

	void onDataRecv(Controller ctrl, byte[] data);

	void onDisComplete(List<Controller> controllers);

	void onGameEnd();

	void onGameHelpOpen(boolean isOpen);

	void onGameStart();

	void onIsAniming(boolean isAniming);

	void onLogout(Controller controller);

	void onOffline(Controller controller);
}
