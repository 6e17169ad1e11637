/*
 * Adapts the HomeSDK payment service to the BXPaySdkBase interface and serves as the
 * HomeSDKCallback it hands over. init obtains the shared HomeSDK for the activity, starts
 * controller discovery on first use and initializes billing; pay parses a JSON request into
 * BXYidongData and submits a PaymentInfo. The outcome arrives later in onPayResult, which maps the
 * numeric result onto the base class's success, fail and cancel messages on the main thread.
 */
package pay.sdk;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import baxa.pay.BXPaySdkBase;
import baxa.tools.JSONHelper;

import com.talrario.homesdk.Controller;
import com.talrario.homesdk.GameInfo;
import com.talrario.homesdk.HomeSDK;
import com.talrario.homesdk.HomeSDKCallback;
import com.talrario.homesdk.PayResultInfo;
import com.talrario.homesdk.PaymentInfo;

import java.util.List;

import org.json.JSONException;

import pay.Data.BXYidongData;

public class BXYidongSdk extends BXPaySdkBase implements HomeSDKCallback {

	/**
	 * Set by init; pay reports failure while it is still null.
	 */
	private HomeSDK homeSDK;

	/**
	 * 解析配置信息
	 * 
	 * @param configData
	 */
	@Override
	public void parserConfigData(String configData) {

	}

	/**
	 * 初始化sdk，在onCreate里面调用
	 */
	@Override
	protected void init() {
		GameInfo gameInfo = new GameInfo();
		// gameControllerID,
		// -1表示不使用游戏控制器，
		// 0为第一个控制器，1为第二个控制器，依次类推
		gameInfo.setGameCtrlId(-1);

		// The null check limits discoverCtrls to the first init on this object, while
		// initGameBilling below runs on every init call.
		if (null == homeSDK) {
			homeSDK = HomeSDK.getInstance(gameInfo, this, activity);
			// 扫描控制器设备
			homeSDK.discoverCtrls(activity);
		}

		homeSDK.initGameBilling(activity);

	}

	/**
	 * 在Activity的onDestroy里面调用
	 */
	@Override
	public void onDestroy() {
		// Uses homeSDK without a null check, so init has to have run first.
		homeSDK.exitGame();
	}

	/**
	 * 支付方法，在支付的按钮处回调
	 * 
	 * @param data
	 *            传入的是一个集成BXPayDataBase的实例的json串，具体定义在子类中
	 */
	@Override
	public boolean pay(String data) {
		// true only means the request was handed to HomeSDK; the real outcome comes through
		// onPayResult. Both false paths also send callFailMsg right away.
		boolean successful = true;
		if (null == homeSDK) {
			callFailMsg("");
			successful = false;
		} else {
			BXYidongData bxData = null;
			try {
				// A malformed string raises JSONException, which is printed, leaving bxData null
				// so the failure branch below runs.
				bxData = JSONHelper.parseObject(data, BXYidongData.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (null == bxData) {
				callFailMsg("");
				successful = false;
			} else {
				// The cp parameter comes from getOrders, inherited from BXPayDataBase.
				PaymentInfo paymentInfo = new PaymentInfo();
				// 必填
				paymentInfo.setBillingIndex(bxData.getBillingIndex());
				// 必填
				paymentInfo.setCpparam(bxData.getOrders());
				paymentInfo.setIsRepeated(bxData.isIsRepeated());
				// 必填
				paymentInfo.setPropertyId(bxData.getBillingIndex());
				// IAP=使用前序获取短信数据时，必填，其他支付方式，可不填
				paymentInfo.setUseSms(bxData.getUseSms());
				homeSDK.pay(paymentInfo, activity);
			}
		}

		return successful;
	}

	/**
	 * 
	 * 支付返回结果
	 * 
	 * @param payResult
	 */

	@Override
	public void onPayResult(final PayResultInfo payResult) {
		// The result is read on the thread that delivered it, then handling is posted to the
		// activity's main looper so the base-class messages are sent from the main thread.
		final int payResut = payResult.getPayResult();
		Handler mHandler = new Handler(activity.getMainLooper());
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// 0：成功，1：失败，2：取消
					switch (payResut) {
					// Example: a result of 2 skips cases 0 and 1 and sends callCancelMsg.
					case 0:
						callSuccessMsg("");
						break;
					case 1:
						callFailMsg("");
						break;
					case 2:
						callCancelMsg("");
						break;

					// Any value other than 0, 1 or 2 ends here and sends no message.
					default:
						break;
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * This and the callbacks below have empty bodies, so join requests, controller input and game
	 * and connection notifications from the SDK are dropped.
	 */
	@Override
	public void onAskToJoin(Controller controller) {
	}

	/**
	 * 控制器按钮事件
	 * 
	 * @param controller
	 *            事件来自的控制器
	 * @param event
	 *            按钮事件
	 */

	@Override
	public void onCtrlKeyEvent(Controller controller, KeyEvent event) {
	}

	/**
	 * 控制器滑动事件
	 * 
	 * @param controller
	 *            事件来自的控制器
	 * @param event
	 *            滑动事件
	 */

	@Override
	public void onCtrlMotionEvent(Controller controller, MotionEvent event) {
	}

	/**
	 * 控制器传感器事件
	 * 
	 * @param controller
	 *            事件来自的控制器
	 * @param type
	 *            传感器类型，具体请查阅HomeSDKCallback
	 * @param value
	 *            传感器参数
	 */

	@Override
	public void onCtrlSensorEvent(Controller controller, int type, float[] value) {
	}

	/**
	 * 控制器变动事件
	 * 
	 * @param controller
	 *            变动的控制器
	 */

	@Override
	public void onCtrlUpdate(Controller controller) {
	}

	/**
	 * SDK自定义数据接收事件
	 * 
	 * @param ctrl
	 * @param data
	 */

	@Override
	public void onDataRecv(Controller ctrl, byte[] data) {
	}

	@Override
	public void onDisComplete(List<Controller> controllers) {
	}

	@Override
	public void onGameEnd() {
	}

	@Override
	public void onGameHelpOpen(boolean isOpen) {
	}

	@Override
	public void onGameStart() {
	}

	@Override
	public void onIsAniming(boolean isAniming) {
	}

	@Override
	public void onLogout(Controller controller) {
	}

	@Override
	public void onOffline(Controller controller) {
	}

}
