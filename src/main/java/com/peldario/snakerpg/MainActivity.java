/*
 * Hosts the Unity player full screen and connects it to a pay SDK, the joystick layer and launch
 * statistics. onCreate builds the player, creates two Handlers, loads the pay SDK class named in
 * manifest meta-data by reflection, and then sets the static instance. The static entry points
 * (showExit, buyPay, getInstance) and NDKFile rely on that instance. Results go back to Unity
 * through UnitySendMessage on the "BXJoystick" object. Lifecycle, focus, key and motion events are
 * passed on to the Unity player, the joystick classes and, when one is loaded, the pay SDK.
 */
package com.peldario.snakerpg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import baxa.pay.BXPaySdkBase;

import com.peldario.baxajoystick.BXJoyStick;
import com.peldario.baxajoystick.mode.player.BXPlayer;
import com.peldario.joystick.u3d.BXUnityJoyStick;
import com.peldario.statistics.RandKey;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends Activity {
	
	
	/**
	 * Manifest meta-data keys read in onCreate: the pay SDK class to instantiate and the raw
	 * config string given to its parserConfigData.
	 */
	public static final String BX_SDK_CLASS_NAME = "BX_SDK_CLASS_NAME";
	public static final String BX_SDK_CONFIG_DATA = "BX_SDK_CONFIG_DATA";
	
	/**
	 * Codes sent to Unity as text by payCallBack, so PAY_CANCEL arrives as "2".
	 */
	public static final int PAY_FAIL = 0; // 支付失败
	public static final int PAY_SUCCESS = 1; // 支付成功
	public static final int PAY_CANCEL = 2; // 支付取消
	protected UnityPlayer mUnityPlayer;
	private static final int MY_EXIT_APP = 0;
	/**
	 * Assigned near the end of onCreate; static callers and NDKFile use it, so they must not run
	 * before that point.
	 */
	public static MainActivity instance;
	private Handler myHandler;
	/**
	 * True while the exit dialog is up; only its cancel button clears it.
	 */
	public boolean isOnExit = false;
	RandKey randKey = new RandKey();
	public static String imei = null;

	/**
	 * Stays null when no class is configured or loading fails; every pay path checks isPaySdkInit
	 * before using it.
	 */
	private BXPaySdkBase paySdk;
	public static void main(String[] args) {
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		// 设置隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置全屏
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		// The player is created and initialised before its view becomes the content; the settings
		// read below come from the player's own settings.
		mUnityPlayer = new UnityPlayer(this);
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// gles_mode falls back to 1 when absent; 8888 true colour stays off, in line with the
		// RGB_565 window format set above.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		
		setContentView(playerView);
		playerView.requestFocus();
		
		// Created on the UI thread, so an exit request posted through showExitlog from any thread
		// is handled here, where a dialog may be built.
		myHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				System.out.println("msg.what=" + msg.what);
				switch (msg.what) {
				case MY_EXIT_APP:
					if(!isOnExit){//防止二次弹出确认退出提示
						instance.showCheckDialog();
					}
					break;
				default:
					
					break;
				}
			}

		};
		
		// Every msg.obj is cast to String before the switch, so the pay SDK must send a String or
		// null. HANDLER_PAY carries pay data, and HANDLER_PAY_SUCCESS, HANDLER_PAY_FAIL and
		// HANDLER_PAY_CANCEL are reported to Unity as PAY_SUCCESS, PAY_FAIL and PAY_CANCEL.
		Handler paySdkHandler = new Handler(){
					
				public void handleMessage(Message msg) {
					String data = (String) msg.obj;
					switch (msg.what) {
					case BXPaySdkBase.HANDLER_PAY:// 请求支付
						if (isPaySdkInit()) {
							paySdk.pay(data);
						}
						break;
					case BXPaySdkBase.HANDLER_PAY_SUCCESS: // 支付成功
						Toast.makeText(instance, "支付成功", Toast.LENGTH_SHORT).show();
						payCallBack(PAY_SUCCESS);
						break;
					case BXPaySdkBase.HANDLER_PAY_FAIL: // 支付失败
						Toast.makeText(instance, "支付失败", Toast.LENGTH_SHORT).show();
						payCallBack(PAY_FAIL);
						break;
					case BXPaySdkBase.HANDLER_PAY_CANCEL: // 取消支付
						Toast.makeText(instance, "取消支付", Toast.LENGTH_SHORT).show();
						payCallBack(PAY_CANCEL);
						break;
					default:
						break;
					}
				}
		};
		
		// If the app has no meta-data bundle these give "", and a missing key gives null; in
		// either case paySdk stays null below.
		String className = getManifestMetaData(BX_SDK_CLASS_NAME);
		String configData = getManifestMetaData(BX_SDK_CONFIG_DATA);
		
		System.out.println(BX_SDK_CLASS_NAME + " = " + className);
		System.out.println(BX_SDK_CONFIG_DATA + " = " + configData);

		paySdk = null;
		// 读取支付类
		try {
			// A null name throws inside the try. A missing class, a failing constructor or a class
			// that is not a BXPaySdkBase are caught the same way, and each leaves paySdk null.
			if (!className.equals("")) {
				Class<?> cls = Class.forName(className);
				paySdk = (BXPaySdkBase)cls.newInstance();
			}
		} catch (Exception e) {
			System.out.println("BX play Sdk init Fail class for Name: " + className);
		}

		// Config is parsed before initSdk receives the activity and the handler that reports pay
		// results.
		if (isPaySdkInit() == true) { // 检测支付sdk
			paySdk.parserConfigData(configData);
			paySdk.initSdk(this, paySdkHandler);	
			paySdk.println();
			System.out.println("BX isPlaySdkInit = OK");
		} else {
			System.out.println("BX isPlaySdkInit = NO");
		}		
		// Set only after the pay SDK setup; the joystick init and statistics steps that follow
		// come after it.
		instance = this;
		BXUnityJoyStick.init(this);
		// loadDate runs before imei(), which may fall back to randKey.getKey().
		randKey.loadDate();
		imei();
		UnityImei(imei);//初始换激活统计
	}
	

	
	/**
	 * Returns "" when the lookup throws and null when the bundle has no entry for metaName.
	 */
	public String getManifestMetaData(String metaName) {
		String name = "";
		try {
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
			name = ai.metaData.getString(metaName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}


	public static MainActivity getInstance() {
		return instance;
	}
		
	
	/**
	 * str is not read; the count comes from BXUnityJoyStick.playerNum.
	 */
	public static int playerNum(String str) {
		return BXUnityJoyStick.playerNum;
	}

	/**
	 * Unity is shut down first, then the pay SDK if one was loaded.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mUnityPlayer.quit();
		if(isPaySdkInit()){
			paySdk.onDestroy();
		}
	}

	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}
	
	/**
	 * Stores the result in the static imei; a null or empty device id is replaced by a key from
	 * randKey.
	 */
	public String imei(){
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
		if(imei == null || imei.equals("")){
			imei  = randKey.getKey();
		}
		return imei;
	}
	
	/**
	 * Sends the device key to the BXJoystick object's ActivityInit method as the activation
	 * statistic.
	 */
	public static void UnityImei(String data){
		UnityPlayer.UnitySendMessage("BXJoystick", "ActivityInit", data);
	}
	
	public static void payCallBack(int data){
		UnityPlayer.UnitySendMessage("BXJoystick","ActivityPayCallBack",String.valueOf(data));
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		BXUnityJoyStick.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Only ACTION_MULTIPLE events go straight to Unity; down and up events take the normal path to
	 * onKeyDown and onKeyUp.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(),
					event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}


	/**
	 * The joystick layer gets the key first; when it returns true the key is consumed and the
	 * default handling is skipped.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (BXUnityJoyStick.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (BXUnityJoyStick.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Events for which BXJoyStick finds no player return false. Other events go to BXUnityJoyStick
	 * first and then to default handling.
	 */
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (this == null) {
			System.out.println("GLSurFaceView this == null");
		} else {
			BXPlayer play = BXJoyStick.onGenericMotionEvent(event);
			if (play == null) {
				System.out.println("JoyStickPlay == null");
			} else {
				if (BXUnityJoyStick.onGenericMotionEvent(event)) {
					return true;
				}
				return super.onGenericMotionEvent(event);
			}
		}
		return false;
	}


	/**
	 * data is not read; needs instance to be set.
	 */
	public static void showExit(String data){
		instance.showExitlog();
	}
	
	/**
	 * Posts to myHandler instead of building the dialog here, so the dialog is always created on
	 * the UI thread.
	 */
	public void showExitlog(){
		Message msg = new Message();
		msg.what = MY_EXIT_APP;
		myHandler.sendMessage(msg);
	}
	
	/**
	 * isOnExit is raised first, so exit requests that arrive while the dialog is up are dropped;
	 * setCancelable(false) leaves the two buttons as the only way out.
	 */
	public void showCheckDialog(){
		isOnExit = true;
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
		exitDialog.setTitle("温馨提示");
		exitDialog.setMessage("是否退出游戏？");
		exitDialog.setCancelable(false);
		// Confirm finishes the activity, reports StatisticsExit to Unity and releases the pay SDK.
		exitDialog.setPositiveButton("确定",new OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {//确定
						finish();
						
						UnityPlayer.UnitySendMessage("BXJoystick", "StatisticsExit", "");
						
						if(isPaySdkInit()){
							paySdk.onDestroy();
						}
						
					}
			});
		
		exitDialog.setNegativeButton("取消",new OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {//取消
						isOnExit = false;
					}
		});
		
		exitDialog.show();
	}
	
	/**
	 * Does nothing when no pay SDK is loaded.
	 */
	public void buyItem(String data){
		
		if(isPaySdkInit() == true){ // 支付请求
			paySdk.callPay(data);
		}
		
	}
	
	public boolean isPaySdkInit(){
		if(paySdk == null){
			System.out.println("Error playSdk null");
			return false;
		}
		else{
			return true;
		}
	}
	
	/**
	 * Static entry for a purchase; payCode is passed unchanged to the pay SDK's callPay.
	 */
	public static void buyPay(String payCode){
		instance.buyItem(payCode);
	}
	
	/**
	 * When a pay SDK is loaded, it receives the same request code, result code and intent.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(isPaySdkInit()){
			paySdk.onActivityResult(requestCode,resultCode,data);
		}
	}	

}
