/*
 * Wraps a class loaded at run time so callers can use it through ordinary methods. getInstance
 * loads the class named by CLASS_NAME from the load path that ApkManager reports, retries with the
 * built-in resource path if that load yields null, and keeps the result in the static mObject
 * before building the single HomeSDK. The constructor passes the loaded object the SDK resources
 * and context wrapper, then calls its initHomeSDK. Every other public method forwards by
 * reflection to the method of the same name on mObject, so getInstance must run before any of
 * them.
 */
package com.talrario.homesdk;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.util.Log;

import com.talrario.gamesdk.loader.ApkManager;
import com.talrario.gamesdk.loader.DynamicLoader;
import com.talrario.gamesdk.loader.DynamicLoaderUtils;
import com.talrario.gamesdk.loader.ReflectUtil;

import java.util.List;

/**
 * TvHome sdk 管理类
 */

public class HomeSDK {

    private static final String TAG = "HomeSDK";
    /**
     * Every reflective call below targets an instance of this class, so its method names and
     * parameter types must match the names and Class arrays passed here.
     */
    private static final String CLASS_NAME = "com.talrario.gamesdk.game.TvHomeSDK";
    /**
     * Both the singleton and the loaded object are static: later getInstance calls return the
     * first instance and ignore their arguments, so the gameInfo, callback and context of the
     * first call stay in force.
     */
    private static HomeSDK mInstance;
    /**
     * Holds whatever DynamicLoader produced; it stays null if both load attempts return null.
     */
    private static Object mObject;
    private Context mContext;
    private HomeSDKCallback mHomeSDKCallback;
    public static final boolean HAS_PAY = true;

    /**
     * Package-private, so instances come from getInstance, which sets mObject first; that order
     * matters because both reflective calls here target mObject, with setRes issued before
     * initHomeSDK.
     */
    HomeSDK(final GameInfo gameInfo, final HomeSDKCallback callback, Context context) {
        mHomeSDKCallback = callback;
        mContext = context;
        Log.d(TAG, "Res" + " = " + DynamicLoaderUtils.getSdkResources().getResources() + "   " + "getWrapper() = " + DynamicLoaderUtils.getWrapper());
        ReflectUtil.callMethod(mObject, "setRes", new Class[] {Resources.class, ContextWrapper.class}, new Object[] {DynamicLoaderUtils.getSdkResources().getResources(), DynamicLoaderUtils.getWrapper()});
        ReflectUtil.callMethod(mObject, "initHomeSDK", new Class[] {GameInfo.class, HomeSDKCallback.class, Context.class}, new Object[] {gameInfo, mHomeSDKCallback, mContext});
    }

    /**
     * 获取HomeSDK的实例
     *
     * @param gameInfo
     * @param callback 回调
     * @return HomeSDK实例
     */
    public static HomeSDK getInstance(final GameInfo gameInfo, final HomeSDKCallback callback, Context context) {
        // Only the first call loads the class and builds the instance; after that the arguments go
        // unused.
        if (mInstance == null) {
            String loadPath = ApkManager.getInstance(context).getLoadPath();
            // The shared DynamicLoader is configured with init and then load creates the object; a
            // null result triggers the built-in fallback below.
            mObject = DynamicLoader.getInstance().init(context, loadPath, CLASS_NAME).load();
            Log.d(TAG, "mObject = " + mObject);
            if (mObject == null) {
                // 动态加载失败时改用内置资源
                loadPath = ApkManager.getInstance(context).getBuiltInRes();
                mObject = DynamicLoader.getInstance().init(context, loadPath, CLASS_NAME).load();
                Log.d(TAG, "mObject = " + mObject);
            }
            // Built and cached even when both loads return null, so loading is not attempted again
            // on later calls.
            mInstance = new HomeSDK(gameInfo, callback, context);
        }
        return mInstance;
    }

    /**
     * 注:支付sdk初始化，需要在activity的onCreate方法中调用此方法
     */
    public void initGameBilling(Activity activity) {
        // The Class array selects the method on the loaded class, so the types listed must match
        // its declaration exactly, not just the runtime types of the arguments.
        ReflectUtil.callMethod(mObject, "initGameBilling", new Class[] {Activity.class}, new Object[] {activity});
    }

    /**
     * 注:支付sdk初始化，需要在activity的onCreate方法中调用此方法
     */
    public void initGameBillingPlus(Activity activity, String tripartiteKey, String customStr, String telNum) {
        ReflectUtil.callMethod(mObject, "initGameBillingPlus", new Class[] {Activity.class, String.class, String.class,
                String.class}, new Object[] {activity, tripartiteKey, customStr, telNum});
    }

    /**
     * 设置接口回调
     *
     * @param callBack
     */
    public void registerSDKCallback(HomeSDKCallback callBack) {
        ReflectUtil.callMethod(mObject, "registerSDKCallback", new Class[] {HomeSDKCallback.class},
                new Object[] {callBack});
    }

    /**
     * 计费,获取支付串。
     */
    public void pay(PaymentInfo paymentInfo, Context context) {
        ReflectUtil.callMethod(mObject, "pay", new Class[] {PaymentInfo.class, Context.class}, new Object[] {paymentInfo, context});
    }

    /**
     * web页面获取支付串
     */
    public void reqPayToken(PaymentInfo paymentInfo, String tokenReqUrl, OnTokenStatusListener onTokenStatusListener) {
        ReflectUtil.callMethod(mObject, "reqPayToken", new Class[] {PaymentInfo.class, String.class,
                OnTokenStatusListener.class}, new Object[] {paymentInfo, tokenReqUrl, onTokenStatusListener});

    }

    /**
     * 退出TvHomeSDK，用于主游戏退出。
     */
    public void exitGame() {
        ReflectUtil.callMethod(mObject, "exitGame");
    }

    /**
     * 退出计费模块,应用退出的时候调用。
     */
    public void exitPayApp() {
        ReflectUtil.callMethod(mObject, "exitPayApp");
    }

    /**
     * 允许控制器加入游戏
     *
     * @param controller
     */
    public void acceptJoin(Controller controller) {
        ReflectUtil.callMethod(mObject, "acceptJoin", new Class[] {Controller.class}, new Object[] {controller});
    }

    /**
     * 拒绝控制器加入游戏
     *
     * @param controller
     */
    public void rejectJoin(Controller controller) {
        ReflectUtil.callMethod(mObject, "rejectJoin", new Class[] {Controller.class}, new Object[] {controller});
    }

    /**
     * 发送自定义数据给指定控制器
     *
     * @param controller
     * @param data
     */
    public void sendData(Controller controller, byte[] data) {
        ReflectUtil.callMethod(mObject, "sendData", new Class[] {Controller.class, byte[].class}, new Object[] {controller, data});
    }

    /**
     * 发送自定义数据给指定控制器（udp）
     *
     * @param controller
     * @param data
     */
    public void sendUdupData(Controller controller, byte[] data) {
        ReflectUtil.callMethod(mObject, "sendUdupData", new Class[] {Controller.class, byte[].class}, new Object[] {controller, data});
    }

    /**
     * 获取当前已加入的控制器列表
     */
    public List<Controller> getCtrlList() {
        // The returned Object is cast without checking its element type, so whatever the loaded
        // method returns, null included, reaches the caller unchanged.
        return (List<Controller>) ReflectUtil.callMethod(mObject, "getCtrlList");
    }

    /**
     * 控制器振动
     *
     * @param controller
     * @param Duration   振动时长数组
     * @param repeat     重复的数组下标
     */
    public void vibrate(Controller controller, long[] Duration, int repeat) {
        // The Class array names int.class for repeat, so the target is looked up with a primitive
        // int parameter although the value travels boxed in the Object array.
        ReflectUtil.callMethod(mObject, "vibrate", new Class[] {Controller.class, long[].class, int.class}, new Object[] {controller, Duration, repeat});
    }

    /**
     * 显示主机控制器布局
     */
    public void showMainCtrl() {
        ReflectUtil.callMethod(mObject, "showMainCtrl");
    }

    public void showGameCtrl() {
        ReflectUtil.callMethod(mObject, "showGameCtrl");
    }

    public void showGameKeyMap() {
        ReflectUtil.callMethod(mObject, "showGameKeyMap");
    }

    public void discoverCtrls(Context context) {
        ReflectUtil.callMethod(mObject, "discoverCtrls", new Class[] {Context.class}, new Object[] {mContext});
    }

    public void setMouseImg(int resId) {
        ReflectUtil.callMethod(mObject, "setMouseImg", new Class[] {Integer.class}, new Object[] {resId});
    }

    public void setMouseShow(boolean isShow) {
        ReflectUtil.callMethod(mObject, "setMouseShow", new Class[] {Boolean.class}, new Object[] {isShow});
    }

}
