/*
 * Wraps Android's InputManager in a small interface so BXJoyStickManage can hear of devices being
 * added, changed or removed. Factory.getInputManager makes the one implementation:
 * registerInputDeviceListener forwards each platform callback one to one to the caller's listener,
 * and the other three hooks are empty bodies.
 */
package com.peldario.baxajoystick.mode.compat;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.MotionEvent;

/**
 * Input device notifications for BXJoyStickManage, backed by the platform's InputManager, which
 * watches the devices itself: motion events, pause and resume need no work here.
 */
public interface InputManagerCompat {

	void registerInputDeviceListener(InputDeviceListener listener, Handler handler);

	void onGenericMotionEvent(MotionEvent event);

	void onPause();

	void onResume();

	/**
	 * Mirrors InputManager.InputDeviceListener so callers need not use the platform type.
	 */
	interface InputDeviceListener {
		void onInputDeviceAdded(int deviceId);

		void onInputDeviceChanged(int deviceId);

		void onInputDeviceRemoved(int deviceId);
	}

	class Factory {
		public static InputManagerCompat getInputManager(Context context) {
			// The system service is looked up once per getInputManager call and captured by the
			// anonymous class; each call makes a new wrapper.
			final InputManager inputManager = (InputManager) context.getSystemService(Context.INPUT_SERVICE);
			return new InputManagerCompat() {
				@Override
				public void registerInputDeviceListener(final InputDeviceListener listener, Handler handler) {
					// A new platform listener is made on every registration, so registering twice
					// gives two callbacks for each device event.
					inputManager.registerInputDeviceListener(new InputManager.InputDeviceListener() {
						@Override
						public void onInputDeviceAdded(int deviceId) {
							listener.onInputDeviceAdded(deviceId);
						}

						@Override
						public void onInputDeviceChanged(int deviceId) {
							listener.onInputDeviceChanged(deviceId);
						}

						@Override
						public void onInputDeviceRemoved(int deviceId) {
							listener.onInputDeviceRemoved(deviceId);
						}
					}, handler);
				}

				@Override
				public void onGenericMotionEvent(MotionEvent event) {
				}

				@Override
				public void onPause() {
				}

				@Override
				public void onResume() {
				}
			};
		}
	}
}
