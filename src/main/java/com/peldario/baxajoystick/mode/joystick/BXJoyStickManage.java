/*
 * Assigns game players to Android input devices and routes each key and motion event to the player
 * object for its device. Players are created lazily the first time a device id sends input. A
 * descriptor map gives a reconnecting device its earlier pid. updatePlayerId gives each player a
 * slot from 0 up. A slot above supportPlayMax marks the player as outside the game, and the event
 * methods then drop its input. register must run before onGenericMotionEvent and
 * onWindowFocusChanged, which use the input manager it creates.
 */
package com.peldario.baxajoystick.mode.joystick;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.peldario.baxajoystick.mode.compat.InputManagerCompat;
import com.peldario.baxajoystick.mode.player.BXPlayer;

import java.util.HashMap;
import java.util.Map;

public class BXJoyStickManage implements InputManagerCompat.InputDeviceListener {
	/**
	 * Process-wide counter behind getNextPlayPid; it only grows, so pids are never handed out
	 * twice.
	 */
	private static int sPlayPid = 0;
	public final static int PLAYER_ID_01 = 0;
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	public static BXJoyStickManage instance = null;
	private Context context;
	private int supportPlayMax = 1;
	/**
	 * Keyed by Android input device id; the key set changes only when a device sends its first
	 * input or is removed.
	 */
	private final SparseArray<BXPlayer> mJoySticks = new SparseArray<BXPlayer>();
	/**
	 * Maps a device descriptor (or name before Jelly Bean) to its last pid. Entries are kept after
	 * the device is removed, so a reconnect can get its pid back.
	 */
	private final Map<String, Integer> mDescriptorMap = new HashMap<String, Integer>();
	private InputManagerCompat mInputManager = null;

	private BXJoyStickManage() {
	}

	public static BXJoyStickManage getInstance() {
		if (instance == null) {
			instance = new BXJoyStickManage();
		}
		return instance;
	}

	public void register(Context context) {
		this.context = context;
		mInputManager = InputManagerCompat.Factory.getInputManager(context);
		mInputManager.registerInputDeviceListener(this, null);
	}

	public int getSupportPlayMax() {
		return supportPlayMax;
	}

	public void setSupportPlayMax(int supportPlayMax) {
		this.supportPlayMax = supportPlayMax;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private String getDeviceDescriptor(InputDevice dev) {
		return dev.getDescriptor();
	}

	/**
	 * Returns the player for joyID, creating it on first use. On creation it reuses a remembered
	 * pid when no current player holds it, sets the device and type, assigns a slot and stores the
	 * player. An existing player that is outside the game is offered a slot again on each lookup.
	 */
	private BXPlayer getJoyStickPlayForId(int joyID) {
		BXPlayer currentPlay = mJoySticks.get(joyID);
		if (currentPlay == null) {
			InputDevice dev = InputDevice.getDevice(joyID);
			String deviceString = null;
			Integer playPid = null;
			if (dev != null) {
				// getDescriptor exists only from Jelly Bean on; older systems fall back to the
				// device name, which can be the same for two identical pads.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					deviceString = getDeviceDescriptor(dev);
				} else {
					deviceString = dev.getName();
				}

				playPid = mDescriptorMap.get(deviceString);
			}
			// Drops the remembered pid if a live player already has it, for example a second pad
			// with the same name, so that pads never share a pid.
			if (playPid != null) {
				int storedPid = playPid.intValue();
				int numPlay = mJoySticks.size();
				for (int i = 0; i < numPlay; i++) {
					if (mJoySticks.valueAt(i).getPid() == storedPid) {
						playPid = null;
						deviceString = null;
					}
				}
			}
			if (playPid != null) {
				currentPlay = new BXPlayer(playPid.intValue());
				if (deviceString != null) {
					mDescriptorMap.remove(deviceString);
				}
			} else {
				currentPlay = new BXPlayer(getNextPlayPid());
			}
			currentPlay.setInputDevice(dev);
			// A null device (already unplugged) gives sources 0.
			int sources = dev != null ? dev.getSources() : 0;

			currentPlay.updateDeviceType(sources);
			updatePlayerId(currentPlay);
			mJoySticks.append(joyID, currentPlay);
			if (deviceString != null) {
				mDescriptorMap.put(deviceString, currentPlay.getPid());
			}
		} else {
			// The player is already in mJoySticks here, so updatePlayerId counts it in size.
			if (currentPlay.getPlayerId() > supportPlayMax) {
				updatePlayerId(currentPlay);
			}
		}
		return currentPlay;
	}

	/**
	 * 本地的游戏设备数量获得
	 */
	private int getPlayerJoyStickNum() {
		// Counts only players whose device type is 1.
		int size = mJoySticks.size();
		int num = 0;
		for (int i = 0; i < size; i++) {
			int key = mJoySticks.keyAt(i);
			BXPlayer player = mJoySticks.get(key);
			if (player.getDeviceType() == 1)
				num++;
		}
		return num;
	}

	/**
	 * playerId是否已经被绑定了
	 */
	private boolean isPlayerIdBindingJoyStick(int playerId) {
		int size = mJoySticks.size();
		for (int i = 0; i < size; i++) {
			int key = mJoySticks.keyAt(i);
			BXPlayer player = mJoySticks.get(key);
			if (player.getDeviceType() == 1) {
				if (playerId == player.getPlayerId())
					return true;
			}
		}
		return false;
	}

	/**
	 * 获取未绑定设备中最小的playerId
	 */
	private BXPlayer getNotBindingSmallPlayer() {
		int size = mJoySticks.size();
		// Sentinel above any real slot; if it is still 10000 after the loop, no candidate was
		// found and null is returned.
		int smallPlayerId = 10000;
		BXPlayer smallPlayer = null;
		for (int i = 0; i < size; i++) {
			int key = mJoySticks.keyAt(i);
			BXPlayer player = mJoySticks.get(key);
			if (player.getPlayerId() <= supportPlayMax) {
				if (player.getDeviceType() == 0) {
					if (!isPlayerIdBindingJoyStick(player.getPlayerId())) {
						if (smallPlayerId > player.getPlayerId()) {
							smallPlayerId = player.getPlayerId();
							smallPlayer = player;
						}
					}
				}
			}
		}
		if (smallPlayerId == 10000) {
			System.out.println("getNotBindingSmallPlayerId error");
			smallPlayer = null;
		}
		return smallPlayer;
	}

	public void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Example with supportPlayMax 2: the first device gets slot 0; the second sees size 1 < 2,
	 * finds 0 taken, and gets 1. A third sees size 2 and takes the else branch.
	 */
	private void updatePlayerId(BXPlayer player) {
		int size = mJoySticks.size();
		if (size == 0) {
			player.setPlayerId(PLAYER_ID_01);// 第一个玩家遥控
		} else if (size < supportPlayMax) {
			int ids[] = new int[supportPlayMax];// 等待加入的Id数组
			for (int i = 0; i < supportPlayMax; i++) {
				ids[i] = i + PLAYER_ID_01;
			}
			for (int i = 0; i < ids.length; i++) {
				boolean isBeId = false;
				for (int j = 0; j < size; j++) {
					int key = mJoySticks.keyAt(j);
					BXPlayer obj = mJoySticks.get(key);
					if (obj.getPlayerId() == ids[i]) {
						isBeId = true;
						break;
					}
				}
				if (!isBeId) {
					player.setPlayerId(ids[i]);
					return;
				}
			}
		} else {// size >= supportPlayMax
			// A type-1 device can take the slot of a type-0 player whose slot no type-1 player
			// shares. It does so only while fewer than supportPlayMax type-1 devices are present.
			// The displaced player is moved to supportPlayMax+1, out of the game.
			int deviceType = player.getDeviceType();
			if (deviceType == 1) {
				int joyStickNum = getPlayerJoyStickNum();
				if (joyStickNum < supportPlayMax) {
					BXPlayer smallPlayer = getNotBindingSmallPlayer();
					if (smallPlayer != null) {
						player.setPlayerId(smallPlayer.getPlayerId());
						smallPlayer.setPlayerId(supportPlayMax + 1);
					} else {
						player.setPlayerId(supportPlayMax + 1);
					}
				} else {
					player.setPlayerId(supportPlayMax + 1);
				}

			} else if (deviceType == 0) {
				// Any other device type keeps its current slot.
				player.setPlayerId(supportPlayMax + 1);
			}
		}
	}

	private static int getNextPlayPid() {
		sPlayPid++;
		return sPlayPid;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int deviceId = event.getDeviceId();
		// The virtual keyboard has no player.
		if (deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD) {
			BXPlayer currentPlay = getJoyStickPlayForId(deviceId);
			// A player whose slot is above supportPlayMax is out of the game; returning false
			// leaves the key for the rest of the app.
			if (currentPlay.getPlayerId() > supportPlayMax) {// 未登录游戏区域删除按键
				return false;
			}
			return currentPlay.onKeyDown(keyCode, event);
		}
		return false;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int deviceId = event.getDeviceId();
		if (deviceId != KeyCharacterMap.VIRTUAL_KEYBOARD) {
			BXPlayer currentPlay = getJoyStickPlayForId(deviceId);
			if (currentPlay.getPlayerId() > supportPlayMax) {// 未登录游戏区域删除按键
				return false;
			}
			return currentPlay.onKeyUp(keyCode, event);
		}
		return false;
	}

	public BXPlayer onGenericMotionEvent(MotionEvent event) {
		// Every event goes to the input manager before the source and action filter below.
		mInputManager.onGenericMotionEvent(event);
		int eventSource = event.getSource();
		// Only ACTION_MOVE events from a gamepad or joystick source reach a player; anything else
		// returns null.
		if (((eventSource & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD || (eventSource & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK)
				&& event.getAction() == MotionEvent.ACTION_MOVE) {
			int id = event.getDeviceId();
			if (KeyCharacterMap.VIRTUAL_KEYBOARD != id) {
				BXPlayer joyStickPlayForId = getJoyStickPlayForId(id);
				if (joyStickPlayForId.getPlayerId() > supportPlayMax) {
					return null;
				}
				if (joyStickPlayForId.onGenericMotionEvent(event))
					return joyStickPlayForId;
			}
		}
		return null;
	}

	public BXPlayer getJoyStickPlayer(int deviceId) {
		BXPlayer curJoy = getJoyStickPlayForId(deviceId);
		if (curJoy.getPlayerId() > supportPlayMax) {// 未登录游戏区域末登录玩家
			curJoy = null;
		}
		return curJoy;
	}

	/**
	 * Scans by slot rather than device id; with equal slots, the first stored player wins.
	 */
	public BXPlayer getPlayerByPlayerId(int playerId) {
		int numPlay = mJoySticks.size();
		for (int i = 0; i < numPlay; i++) {
			if (mJoySticks.valueAt(i).getPlayerId() == playerId) {
				return mJoySticks.valueAt(i);
			}
		}
		return null;
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		if (!hasWindowFocus) {
			final int numPlays = mJoySticks.size();
			for (int i = 0; i < numPlays; i++) {
				BXPlayer currentPlay = mJoySticks.valueAt(i);
				if (currentPlay != null) {
					// Clears the D-pad state on focus loss, so a direction held while focus leaves
					// does not stay active.
					currentPlay.setDPadState(0);
				}
			}
			mInputManager.onPause();
		} else {
			mInputManager.onResume();
		}
	}

	private void removeJoyStickPlayForID(int deviceId) {
		mJoySticks.remove(deviceId);
	}

	@Override
	public void onInputDeviceAdded(int deviceId) {

	}

	@Override
	public void onInputDeviceChanged(int deviceId) {

	}

	/**
	 * Removing the player frees its slot for the next device. The descriptor entry stays, so the
	 * same device gets its pid back on reconnect.
	 */
	@Override
	public void onInputDeviceRemoved(int deviceId) {
		removeJoyStickPlayForID(deviceId);
	}

}
