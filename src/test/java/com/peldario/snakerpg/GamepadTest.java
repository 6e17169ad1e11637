/*
 * Drives MainActivity with fake devices added to Robolectric's InputManager shadow and checks what
 * reaches Unity. Keys and stick moves go through the activity's dispatch methods, and each
 * expected message is read back with sent. A key payload reads key code;player id;device type, so
 * 21;1;0 is DPAD_LEFT from player 1 on a non-gamepad device, and a move payload carries five
 * numbers.
 */
package com.peldario.snakerpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import android.content.Context;
import android.hardware.input.InputManager;
import android.hardware.input.InputManagerGlobal;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldario.baxajoystick.BXJoyStick;
import com.peldario.baxajoystick.mode.player.BXPlayer;

@RunWith(RobolectricTestRunner.class)
public class GamepadTest extends AppTest {
	/**
	 * Both source flags mask to themselves, so BXPlayer.updateDeviceType gives this device type 1.
	 */
	private static final int GAMEPAD = InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK;
	/**
	 * Keyboard plus d-pad masks to neither SOURCE_GAMEPAD nor SOURCE_JOYSTICK, so type 0.
	 */
	private static final int REMOTE = InputDevice.SOURCE_KEYBOARD | InputDevice.SOURCE_DPAD;

	private MainActivity activity;

	private void connect(int deviceId, String descriptor, int sources) {
		InputDevice device = InputDeviceBuilder.newBuilder().setId(deviceId).setName(descriptor)
				.setDescriptor(descriptor).setSources(sources).build();
		// The tests read a device's player right after this call, with no looper idle in between.
		shadowOf((InputManager) activity.getSystemService(Context.INPUT_SERVICE)).addInputDevice(device);
	}

	private boolean key(int action, int keyCode, int deviceId) {
		// The arguments are downTime, eventTime, action, key code, repeat, metaState, deviceId and
		// scancode; the result is whether the activity handled the key.
		return activity.dispatchKeyEvent(new KeyEvent(0, 0, action, keyCode, 0, 0, deviceId, 0));
	}

	/**
	 * A down followed at once by an up, both with zero timestamps.
	 */
	private void press(int keyCode, int deviceId) {
		key(KeyEvent.ACTION_DOWN, keyCode, deviceId);
		key(KeyEvent.ACTION_UP, keyCode, deviceId);
	}

	@Test
	public void gamepadKeysGoToUnityMappedAndOthersToTheActivity() {
		activity = start();
		connect(5, "pad", GAMEPAD);
		assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 5));
		// KEYCODE_BUTTON_A is 96; the pad plays as player 0 of type 1.
		assertEquals(Arrays.asList("96;0;1"), sent("ReceiveAnyDownKey"));
		assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 5));
		assertEquals(Arrays.asList("96;0;1"), sent("ReceiveAnyUpKey"));

		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 5);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_1, 5);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_8, 5);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_R1, 5);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L2, 5);
		// Keys are mapped before sending: ENTER goes out as 23, DPAD_CENTER; BUTTON_1 as 100,
		// BUTTON_Y; BUTTON_8 and BUTTON_R1 both as 103, BUTTON_R1; BUTTON_L2 stays 104.
		assertEquals(Arrays.asList("23;0;1", "100;0;1", "103;0;1", "103;0;1", "104;0;1"), sent("ReceiveAnyDownKey"));

		// BUTTON_C has no mapping, so dispatch reports it unhandled and nothing is sent.
		assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_C, 5));
		assertEquals(Collections.emptyList(), sent("ReceiveAnyDownKey"));

		// a device that the system no longer knows plays as a remote
		assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, 9));
		// It plays as player 1, the id after the pad's 0, with type 0.
		assertEquals(Arrays.asList("21;1;0"), sent("ReceiveAnyDownKey"));
	}

	@Test
	public void quickDpadCenterUpIsSentByThePollingThread() throws InterruptedException {
		activity = start();
		connect(5, "pad", GAMEPAD);
		// The down is sent at once, but the test expects no up message on dispatch.
		press(KeyEvent.KEYCODE_DPAD_CENTER, 5);
		assertEquals(Collections.emptyList(), sent("ReceiveAnyUpKey"));
		Thread.sleep(200);
		// The up arrives only after the wait, sent by another thread.
		assertEquals(Arrays.asList("23;0;1"), sent("ReceiveAnyUpKey"));
	}

	@Test
	public void stickMoveGoesToUnityWithTwoDecimals() {
		activity = start();
		connect(5, "pad", GAMEPAD);
		MotionEvent.PointerProperties props = new MotionEvent.PointerProperties();
		props.toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, 0.456f);
		coords.setAxisValue(MotionEvent.AXIS_Y, -0.5f);
		coords.setAxisValue(MotionEvent.AXIS_Z, 0.254f);
		coords.setAxisValue(MotionEvent.AXIS_RZ, -1f);
		// The arguments after the pointer arrays are metaState, buttonState, x and y precision,
		// deviceId 5 for the pad, edgeFlags, source SOURCE_JOYSTICK and flags.
		MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { props }, new MotionEvent.PointerCoords[] { coords }, 0, 0, 1, 1,
				5, 0, InputDevice.SOURCE_JOYSTICK, 0);
		assertTrue(activity.dispatchGenericMotionEvent(move));
		// Axis values go out rounded to two decimals: X 0.456 becomes 0.46 and Z 0.254 becomes
		// 0.25, while -0.5 and -1 print as -0.5 and -1.0.
		assertEquals(Arrays.asList("0.46;-0.5;0;0.25;-1.0"), sent("ReceiveAnyAxis"));
	}

	@Test
	public void twoPlayersAndAGamepadTakesTheSmallestIdFromARemote() {
		activity = start();
		connect(1, "remote1", REMOTE);
		connect(2, "remote2", REMOTE);
		connect(3, "remote3", REMOTE);
		press(KeyEvent.KEYCODE_DPAD_LEFT, 1);
		press(KeyEvent.KEYCODE_DPAD_LEFT, 2);
		press(KeyEvent.KEYCODE_DPAD_LEFT, 3);
		// Only two messages arrive: remotes 1 and 2 play as ids 0 and 1, and remote 3 is parked,
		// the limit being two players.
		assertEquals(Arrays.asList("21;0;0", "21;1;0"), sent("ReceiveAnyDownKey"));

		connect(4, "pad", GAMEPAD);
		press(KeyEvent.KEYCODE_DPAD_LEFT, 4);
		press(KeyEvent.KEYCODE_DPAD_LEFT, 1);
		press(KeyEvent.KEYCODE_DPAD_LEFT, 2);
		// The pad takes id 0 from remote 1, the remote with the smallest id, so remote 1's press
		// sends nothing while remote 2 keeps id 1.
		assertEquals(Arrays.asList("21;0;1", "21;1;0"), sent("ReceiveAnyDownKey"));
		// The player count is still two after the swap.
		assertEquals(2, MainActivity.playerNum(""));
	}

	@Test
	public void aReconnectedDeviceGetsItsPidBack() {
		activity = start();
		connect(1, "remote", REMOTE);
		connect(2, "pad", GAMEPAD);
		// The pid is read straight after connect, before any looper idle.
		int pid = BXJoyStick.getPlayer(2).getPid();
		// the platform reports that only device 1 is left
		ReflectionHelpers.callInstanceMethod(InputManagerGlobal.getInstance(), "onInputDevicesChanged",
				ClassParameter.from(int[].class, new int[] { 1, 0 }));
		// The array holds device id and generation pairs, so 1, 0 keeps device 1 and drops device
		// 2; the removal is delivered on the main looper, hence the idle.
		shadowOf(Looper.getMainLooper()).idle();
		connect(7, "pad", GAMEPAD);
		// Device 7 has the same descriptor, pad, as removed device 2, and gets its pid back though
		// its device id differs.
		assertEquals(pid, BXJoyStick.getPlayer(7).getPid());
	}

	@Test
	public void focusLossClearsTheDpadAndTellsUnity() {
		activity = start();
		connect(5, "pad", GAMEPAD);
		BXPlayer player = BXJoyStick.getPlayer(5);
		// Holds LEFT on the player directly, bypassing the activity, so the mask is 1 before focus
		// goes.
		player.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		// Empties the whole buffer so only output from the focus change is read next.
		taken("");
		controller.windowFocusChanged(false);
		assertEquals(0, player.getDPadState());
		// The focus change is expected to reach the UnityPlayer as well as the joystick players.
		assertEquals(Arrays.asList("false"), taken("UnityPlayer windowFocusChanged "));
	}
}
