/*
 * Defines the shared base for payment SDK adapters. initSdk stores the activity and handler and
 * then calls the subclass's init. Subclasses supply pay, config parsing and teardown, and report
 * results through the call* methods. Each call* method posts a Message to the stored handler with
 * one of four codes, so initSdk must run before any of them.
 */
package baxa.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public abstract class BXPaySdkBase {
	public static final int HANDLER_PAY = 14050;
	public static final int HANDLER_PAY_SUCCESS = 14051;
	public static final int HANDLER_PAY_CANCEL = 14052;
	public static final int HANDLER_PAY_FAIL = 14053;
	/**
	 * Set only by initSdk; subclasses can use it from init onward.
	 */
	protected Activity activity;
	protected Handler handler;
	protected View playerView;

	public void initSdk(Activity la, Handler han) {

		activity = la;
		handler = han;
		init();
	}

	public View getPlayerView() {
		return playerView;
	}

	public void setPlayerView(View playerView) {
		this.playerView = playerView;
	}

	protected abstract void init();
	public abstract void onDestroy();

	/**
	 * Returns a boolean so the caller knows whether the request was started; the outcome arrives
	 * later as a handler message.
	 */
	public abstract boolean pay(final String str);

	public abstract void parserConfigData(final String str);

	/**
	 * Empty hook that subclasses override when their flow returns through activity results.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onNewIntent(Intent intent) {

	}

	/**
	 * Builds a fresh Message carrying obj with code HANDLER_PAY; the three methods below differ
	 * only in the code they send.
	 */
	public void callPay(Object obj) {

		Message msg = new Message();
		msg.what = HANDLER_PAY;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void callSuccessMsg(Object obj) {

		Message msg = new Message();
		msg.what = HANDLER_PAY_SUCCESS;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void callCancelMsg(Object obj) {

		Message msg = new Message();
		msg.what = HANDLER_PAY_CANCEL;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void callFailMsg(Object obj) {

		Message msg = new Message();
		msg.what = HANDLER_PAY_FAIL;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void println() {
		System.out.println("BX init BXPaySdkBase");
	}
}
