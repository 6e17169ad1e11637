/*
 * Stand-in for the TV platform's billing and controller service, which HomeSDK loads by name and
 * which is not part of this project. Each method that HomeSDK forwards prints its call on one
 * line. It finds no controllers, and a payment stays unpaid (onPayResult with 1, fail) unless a
 * test's own call to setPayResult sets another code.
 */
package com.talrario.gamesdk.game;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.talrario.homesdk.Controller;
import com.talrario.homesdk.GameInfo;
import com.talrario.homesdk.HomeSDKCallback;
import com.talrario.homesdk.OnTokenStatusListener;
import com.talrario.homesdk.PayResultInfo;
import com.talrario.homesdk.PaymentInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TvHomeSDK {
	private static int sPayResult = 1;
	private final List<Controller> controllers = new ArrayList<Controller>();
	private HomeSDKCallback callback;

	/** For tests: the code (0 success, 1 fail, 2 cancel) that later payments report. */
	public static void setPayResult(int payResult) {
		sPayResult = payResult;
	}

	private static void print(String call) {
		System.out.println("TvHomeSDK " + call);
	}

	public void setRes(Resources resources, ContextWrapper wrapper) {
		print("setRes " + resources + " " + wrapper);
	}

	public void initHomeSDK(GameInfo gameInfo, HomeSDKCallback callback, Context context) {
		this.callback = callback;
		print("initHomeSDK gameCtrlId=" + gameInfo.getGameCtrlId());
	}

	public void initGameBilling(Activity activity) {
		print("initGameBilling");
	}

	public void initGameBillingPlus(Activity activity, String tripartiteKey, String customStr, String telNum) {
		print("initGameBillingPlus " + tripartiteKey + " " + customStr + " " + telNum);
	}

	public void registerSDKCallback(HomeSDKCallback callback) {
		this.callback = callback;
		print("registerSDKCallback");
	}

	public void pay(PaymentInfo info, Context context) {
		print("pay billingIndex=" + info.getBillingIndex() + " cpparam=" + info.getCpparam() + " isRepeated="
				+ info.getIsRepeated() + " propertyId=" + info.getPropertyId() + " useSms=" + info.getUseSms());
		callback.onPayResult(new PayResultInfo(sPayResult));
	}

	public void reqPayToken(PaymentInfo info, String tokenReqUrl, OnTokenStatusListener listener) {
		print("reqPayToken " + tokenReqUrl);
	}

	public void exitGame() {
		print("exitGame");
	}

	public void exitPayApp() {
		print("exitPayApp");
	}

	public void acceptJoin(Controller controller) {
		print("acceptJoin");
	}

	public void rejectJoin(Controller controller) {
		print("rejectJoin");
	}

	public void sendData(Controller controller, byte[] data) {
		print("sendData " + data.length);
	}

	public void sendUdupData(Controller controller, byte[] data) {
		print("sendUdupData " + data.length);
	}

	public List<Controller> getCtrlList() {
		print("getCtrlList " + controllers.size());
		return controllers;
	}

	public void vibrate(Controller controller, long[] duration, int repeat) {
		print("vibrate " + Arrays.toString(duration) + " " + repeat);
	}

	public void showMainCtrl() {
		print("showMainCtrl");
	}

	public void showGameCtrl() {
		print("showGameCtrl");
	}

	public void showGameKeyMap() {
		print("showGameKeyMap");
	}

	public void discoverCtrls(Context context) {
		print("discoverCtrls");
		callback.onDisComplete(controllers);
	}

	public void setMouseImg(Integer resId) {
		print("setMouseImg " + resId);
	}

	public void setMouseShow(Boolean isShow) {
		print("setMouseShow " + isShow);
	}
}
