/*
 * Connects gamepad input to a Unity scene by sending UnitySendMessage calls to the object
 * "BXJoystick". Key events are matched to a player, mapped to one key code per button, and sent as
 * "code;playerId;deviceType". Motion events send both sticks' axes rounded to two decimals. init
 * must run first, because it builds the per-player release trackers and starts a thread that sends
 * held-back D-pad center releases every 20 ms.
 */
package com.peldario.joystick.u3d;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.peldario.baxajoystick.BXJoyStick;
import com.peldario.baxajoystick.mode.player.BXPlayer;
import com.unity3d.player.UnityPlayer;

public class BXUnityJoyStick {

	public static int playerNum=2;
	/**
	 * Computed once when the class loads, so it keeps "2" even if playerNum changes later.
	 */
	public static String playerNumStr = "" + playerNum;

	/**
	 * Extra key codes that toUnityKey maps onto the matching face and shoulder buttons.
	 */
	private final static int KEYCODE_BUTTON_1_Y = KeyEvent.KEYCODE_BUTTON_1;
	private final static int KEYCODE_BUTTON_2_B = KeyEvent.KEYCODE_BUTTON_2;
	private final static int KEYCODE_BUTTON_3_A = KeyEvent.KEYCODE_BUTTON_3;
	private final static int KEYCODE_BUTTON_4_X = KeyEvent.KEYCODE_BUTTON_4;
	private final static int KEYCODE_BUTTON_5_L2 = KeyEvent.KEYCODE_BUTTON_5;
	private final static int KEYCODE_BUTTON_6_R2 = KeyEvent.KEYCODE_BUTTON_6;
	private final static int KEYCODE_BUTTON_7_L1 = KeyEvent.KEYCODE_BUTTON_7;
	private final static int KEYCODE_BUTTON_8_R1 = KeyEvent.KEYCODE_BUTTON_8;

	private final static int UNITY_ENTER = KeyEvent.KEYCODE_DPAD_CENTER;
	private final static int UNITY_LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	private final static int UNITY_RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	private final static int UNITY_UP = KeyEvent.KEYCODE_DPAD_UP;
	private final static int UNITY_DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	private final static int UNITY_BACK = KeyEvent.KEYCODE_BACK;
	private final static int UNITY_MENU = KeyEvent.KEYCODE_MENU;
	private final static int UNITY_A = KeyEvent.KEYCODE_BUTTON_A;
	private final static int UNITY_B = KeyEvent.KEYCODE_BUTTON_B;
	private final static int UNITY_THUMBL = KeyEvent.KEYCODE_BUTTON_THUMBL;
	private final static int UNITY_THUMBR = KeyEvent.KEYCODE_BUTTON_THUMBR;
	private final static int UNITY_L1 = KeyEvent.KEYCODE_BUTTON_L1;
	private final static int UNITY_R1 = KeyEvent.KEYCODE_BUTTON_R1;
	private final static int UNITY_L2 = KeyEvent.KEYCODE_BUTTON_L2;
	private final static int UNITY_R2 = KeyEvent.KEYCODE_BUTTON_R2;
	private final static int UNITY_X = KeyEvent.KEYCODE_BUTTON_X;
	private final static int UNITY_Y = KeyEvent.KEYCODE_BUTTON_Y;
	private final static int UNITY_BUTTON_START = KeyEvent.KEYCODE_BUTTON_START;
	private final static int UNITY_BUTTON_SELECT = KeyEvent.KEYCODE_BUTTON_SELECT;
	private final static int UNITY_BUTTON_MODE = KeyEvent.KEYCODE_BUTTON_MODE;
	
	/**
	 * 游戏需要的方法
	 */
	public static void init(Context context) {
		
		// playerNum sets both how many players the joystick layer accepts and how many trackers
		// are built.
		BXJoyStick.init(context, playerNum);
		
		playerPadKeyUpdate = new BXPlayerKeyPadUpdate[playerNum];
		for (int i = 0; i < playerPadKeyUpdate.length; i++) {
			playerPadKeyUpdate[i] = new BXPlayerKeyPadUpdate();
		}
		joyStickThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Loops until the process ends; an interrupt only prints a stack trace and the
				// loop goes on.
				while (true) {
					updateJoyStickThread();
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		joyStickThread.start();

	}
	
	private static Thread joyStickThread;
	private static BXPlayerKeyPadUpdate playerPadKeyUpdate[];

	public static void updateJoyStickThread() {
		for (int i = 0; i < playerNum; i++) {
			final BXPlayerKeyPadUpdate playerPadUpdate = playerPadKeyUpdate[i];
			if (playerPadUpdate.isDelayKeyPadTimeOver()) {
				// The stored code is the raw KEYCODE_DPAD_CENTER, which equals UNITY_ENTER, so the
				// deferred release sends the same code as the direct path.
				final String pCode = playerPadUpdate.getPkeyCode() + "";
				final String pId = playerPadUpdate.getPlayerId() + "";
				final String tId = playerPadUpdate.getType() + "";
				UnityPlayer.UnitySendMessage("BXJoystick",
						"ReceiveAnyUpKey",pCode + ";" + pId + ";" + tId);
			}
		}
	}
	
	public static void onWindowFocusChanged(boolean hasFocus) {
		BXJoyStick.onWindowFocusChanged(hasFocus);
	}
	
	/**
	 * 当前有这个Key才发送可以按下
	 */
	private static int toUnityKey(int pKeyCode){
		// -1 means unmapped; callers then return false so the event is not consumed. Two raw codes
		// can map to one code, e.g. KEYCODE_ESCAPE and KEYCODE_BACK both give UNITY_BACK.
		int key = -1;
		
		switch (pKeyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER:	
		case KeyEvent.KEYCODE_ENTER:{
			key = UNITY_ENTER;
			break;
		}
		case KeyEvent.KEYCODE_DPAD_LEFT:{
			key = UNITY_LEFT;
			break;
		}
		case KeyEvent.KEYCODE_DPAD_RIGHT:{
			key = UNITY_RIGHT;
			break;
		}
		case KeyEvent.KEYCODE_DPAD_UP:{
			key = UNITY_UP;
			break;
		}
			
		case KeyEvent.KEYCODE_DPAD_DOWN:{
			key = UNITY_DOWN;
			break;
		}
		
		case KeyEvent.KEYCODE_BACK:		
		case KeyEvent.KEYCODE_ESCAPE:{
			key = UNITY_BACK;
			break;
		}
		
		case KeyEvent.KEYCODE_MENU: {
			key = UNITY_MENU;
			break;
		}		
		case KeyEvent.KEYCODE_BUTTON_A: 
		case KEYCODE_BUTTON_3_A:{
			key = UNITY_A;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_B: 
		case KEYCODE_BUTTON_2_B:{
			key = UNITY_B;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_X: 
		case KEYCODE_BUTTON_4_X:{
			key = UNITY_X;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_Y: 
		case KEYCODE_BUTTON_1_Y:{
			key = UNITY_Y;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_L1:
		case KEYCODE_BUTTON_7_L1:{
			key = UNITY_L1;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_R1:
		case KEYCODE_BUTTON_8_R1:{
			key = UNITY_R1;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_L2:
		case KEYCODE_BUTTON_5_L2:{
			key = UNITY_L2;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_R2:
		case KEYCODE_BUTTON_6_R2:{
			key = UNITY_R2;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_THUMBL:{
			key = UNITY_THUMBL;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_THUMBR:{
			key = UNITY_THUMBR;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_START:{
			key = UNITY_BUTTON_START;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_SELECT:{
			key = UNITY_BUTTON_SELECT;
			break;
		}
		
		case KeyEvent.KEYCODE_BUTTON_MODE:{
			key = UNITY_BUTTON_MODE;
			break;
		}
		}
		return key;
	}
	
	/**
	 * playId indexes the tracker array sized playerNum, so it has to be below playerNum.
	 */
	public static boolean onKeyUp(int pkeyCode, KeyEvent pKeyEvent){
		final BXPlayer play = BXJoyStick.getPlayer(pKeyEvent.getDeviceId());
		if (play != null) {
			final int playId = play.getPlayerId();
			final int typeId = play.getDeviceType();
			final int key = toUnityKey(pkeyCode);
			if (key != -1) {
				
				// A D-pad center release under 10 ms after its press returns true here without
				// sending; the polling thread sends it later.
				if (playerPadKeyUpdate[playId].isCurrentKeyUpdate(pkeyCode,
						playId, typeId))
					return true;
				final String pCode = key + "";
				final String pId = playId + "";
				final String tId = typeId + "";
				UnityPlayer.UnitySendMessage("BXJoystick",
						"ReceiveAnyUpKey", pCode + ";" + pId + ";" + tId);
				return true;
			}
		}
		return false;
	}
	
	public static boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent){

		final BXPlayer play = BXJoyStick.getPlayer(pKeyEvent.getDeviceId());
		if (play != null) {
			final int playId = play.getPlayerId();
			final int typeId = play.getDeviceType();
			final int key = toUnityKey(pKeyCode);
			if (key != -1) {
				
				// Only D-pad center presses are recorded; KEYCODE_ENTER maps to the same Unity key
				// but is never deferred.
				playerPadKeyUpdate[playId].startKeyPadisUpdate(pKeyCode,
						playId, typeId);
				final String pCode = key + "";
				

				final String pId = playId + "";
				final String tId = typeId + "";
				
				UnityPlayer.UnitySendMessage("BXJoystick",
						"ReceiveAnyDownKey", pCode + ";" + pId + ";" + tId);
				return true;
			}
		}
		return false;
	}
	
	

	public static boolean onGenericMotionEvent(MotionEvent event) {
		final BXPlayer play = BXJoyStick.onGenericMotionEvent(event);
		if (play == null) {
			System.out.println("SDK JoyStickPlay == null");
			return false;
		}
		final int playId = play.getPlayerId();

		// Rounds to two decimals, e.g. 0.4567 becomes 46 / 100.00f, which is 0.46.
		final String maxisX = "" + Math.round ( play.getMaxisX() *100) / 100.00f;
		final String maxisY = "" + Math.round( play.getMaxisY() *100) / 100.00f;
		

		final String maxisRightX = "" + Math.round ( play.getMaxisRightX() *100) / 100.00f;
		final String maxisRightY = "" + Math.round( play.getMaxisRightY() *100) / 100.00f;
		final String pId = playId + "";

		// The field order here is left X, left Y, player id, right X, right Y, which differs from
		// the key messages.
		UnityPlayer.UnitySendMessage("BXJoystick", "ReceiveAnyAxis",
				maxisX + ";" + maxisY + ";" + pId + ";" + maxisRightX + ";"
						+ maxisRightY);
		return true;
	}
}
