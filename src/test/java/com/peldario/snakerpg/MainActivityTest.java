/*
 * Runs MainActivity under Robolectric and checks its start, pay, exit, lifecycle, file and HomeSDK
 * paths by reading what they print: messages to Unity through sent, and TvHomeSDK and UnityPlayer
 * calls through taken. Pay and exit calls need the main looper to run before their output appears,
 * so each is followed by idle.
 */
package com.peldario.snakerpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.DataInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;

import com.peldario.statistics.NDKFile;
import com.talrario.gamesdk.game.TvHomeSDK;
import com.talrario.homesdk.Controller;
import com.talrario.homesdk.HomeSDK;
import com.talrario.homesdk.HomeSDKCallback;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
	/**
	 * The expected pay line maps BillingIndex 007 to billingIndex and propertyId, Orders order-9
	 * to cpparam, IsRepeated to isRepeated and UseSms to useSms.
	 */
	private static final String PAY_JSON = "{\"BillingIndex\":\"007\",\"IsRepeated\":true,\"UseSms\":\"1\",\"Orders\":\"order-9\"}";

	private static void idle() {
		// Runs every task queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startSendsTheSameKeyEachTimeAndMakesThePaySdk() {
		MainActivity activity = start();
		List<String> init = sent("ActivityInit");
		assertEquals(1, init.size());
		assertTrue(activity.isPaySdkInit());
		// containsAll ignores order and other calls, so only these two need appear.
		assertTrue(taken("TvHomeSDK ").containsAll(Arrays.asList("discoverCtrls", "initGameBilling")));
		// getInstance gives the activity started last.
		assertEquals(activity, MainActivity.getInstance());
		controller.pause().stop().destroy();
		start();
		// The second start must send the same ActivityInit payload, so what it carries outlives
		// the first activity's destroy.
		assertEquals(init, sent("ActivityInit"));
	}

	@Test
	public void startGoesOnWithoutPayWhenThePayClassIsMissing() throws Exception {
		// Puts a class name that does not exist into the app's manifest meta-data under
		// BX_SDK_CLASS_NAME, so the pay SDK cannot be made.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.peldario.snakerpg").applicationInfo.metaData
				.putString(MainActivity.BX_SDK_CLASS_NAME, "pay.sdk.Missing");
		MainActivity activity = start();
		assertFalse(activity.isPaySdkInit());
		// The activity prints its pay state on a line starting BX isPlaySdkInit = , here NO.
		assertEquals(Arrays.asList("NO"), taken("BX isPlaySdkInit = "));
		MainActivity.buyPay(PAY_JSON);
		idle();
		// A purchase without a pay SDK must print no pay call.
		assertEquals(Collections.emptyList(), taken("TvHomeSDK pay"));
	}

	@Test
	public void payReachesThePlatformAndItsResultReachesUnity() {
		start();
		MainActivity.buyPay(PAY_JSON);
		idle();
		// The leading space is left because the prefix ends at pay.
		assertEquals(Arrays.asList(" billingIndex=007 cpparam=order-9 isRepeated=true propertyId=007 useSms=1"),
				taken("TvHomeSDK pay"));
		// Platform code 1 gives the failure toast and reaches Unity as 0; code 0 below gives 1 and
		// code 2, a cancel, stays 2.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("0"), sent("ActivityPayCallBack"));
		try {
			TvHomeSDK.setPayResult(0);
			MainActivity.buyPay(PAY_JSON);
			idle();
			assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
			assertEquals(Arrays.asList("1"), sent("ActivityPayCallBack"));
			TvHomeSDK.setPayResult(2);
			MainActivity.buyPay(PAY_JSON);
			idle();
			assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
			assertEquals(Arrays.asList("2"), sent("ActivityPayCallBack"));
		} finally {
			// sPayResult is static, so the default 1 is put back for later tests in the same
			// process.
			TvHomeSDK.setPayResult(1);
		}
	}

	@Test
	public void payDataThatDoesNotParseFails() {
		start();
		// Text that is not JSON makes parsing fail before any pay call.
		MainActivity.buyPay("{BillingIndex");
		idle();
		assertEquals(Collections.emptyList(), taken("TvHomeSDK pay"));
		// A parse failure is reported to the player and to Unity just as a platform code of 1 is.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("0"), sent("ActivityPayCallBack"));
	}

	@Test
	public void exitAsksOnceAndConfirmEndsTheGame() {
		MainActivity activity = start();
		MainActivity.showExit("");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A second showExit while the dialog is open shows no new dialog.
		MainActivity.showExit("");
		idle();
		assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
		// Cancel keeps the activity running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(activity.isFinishing());

		MainActivity.showExit("");
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Clears earlier output so only the confirm's lines are checked.
		taken("");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// Confirm sends StatisticsExit with an empty payload, calls exitGame on the platform and
		// finishes the activity.
		assertEquals(Arrays.asList(""), sent("StatisticsExit"));
		assertEquals(Arrays.asList("exitGame"), taken("TvHomeSDK "));
	}

	@Test
	public void lifecycleReachesTheUnityPlayer() {
		MainActivity activity = start();
		taken("");
		// Each step is expected to print one UnityPlayer line, in this order.
		controller.pause().resume().configurationChange(new Configuration());
		// This constructor makes an ACTION_MULTIPLE event from a string, which reaches the player
		// as onKeyMultiple.
		activity.dispatchKeyEvent(new KeyEvent(0, "ab", -1, 0));
		// stop is expected to print nothing, and destroy to print quit after the second pause.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("pause", "resume", "configurationChanged", "onKeyMultiple", "pause", "quit"),
				wordsAfter(taken("UnityPlayer ")));
	}

	/**
	 * Keeps only the first word of each line, the UnityPlayer method, dropping its arguments; the
	 * list is changed in place.
	 */
	private static List<String> wordsAfter(List<String> lines) {
		for (int i = 0; i < lines.size(); i++)
			lines.set(i, lines.get(i).split(" ")[0]);
		return lines;
	}

	@Test
	public void filesAreKeptAndAssetsOpened() throws Exception {
		start();
		NDKFile file = new NDKFile();
		file.openWrite("save").writeInt(42);
		// openRead gives null while this NDKFile still has a write open.
		assertNull(file.openRead("save"));
		file.close();
		// After close, the 42 written above reads back.
		DataInputStream in = file.openRead("save");
		assertEquals(42, in.readInt());
		file.close();
		// getInputStream opens a path such as this framework image, and gives null for a path that
		// is not there.
		assertNotNull(NDKFile.getInputStream("/images/android-logo-mask.png"));
		assertNull(NDKFile.getInputStream("/no/such/asset"));
	}

	@Test
	public void homeSdkReachesThePlatformByNameAndTypes() {
		MainActivity activity = start();
		// Each call below is expected to print one TvHomeSDK line, showing HomeSDK forwards it by
		// method name and parameter types.
		HomeSDK sdk = HomeSDK.getInstance(null, null, null);
		taken("");
		Controller controller = new Controller();
		sdk.initGameBillingPlus(activity, "k", "c", "t");
		// paySdk is read from the activity's private field and must be a HomeSDKCallback.
		sdk.registerSDKCallback((HomeSDKCallback) ReflectionHelpers.getField(activity, "paySdk"));
		sdk.reqPayToken(null, "url", null);
		sdk.exitPayApp();
		sdk.acceptJoin(controller);
		sdk.rejectJoin(controller);
		sdk.sendData(controller, new byte[2]);
		sdk.sendUdupData(controller, new byte[3]);
		// The platform's list is empty here, and its size is printed.
		assertEquals(0, sdk.getCtrlList().size());
		sdk.vibrate(controller, new long[] { 5 }, 0);
		sdk.showMainCtrl();
		sdk.showGameCtrl();
		sdk.showGameKeyMap();
		sdk.setMouseImg(3);
		sdk.setMouseShow(true);
		// Byte arrays show as their lengths, and the long array through Arrays.toString.
		assertEquals(Arrays.asList("initGameBillingPlus k c t", "registerSDKCallback", "reqPayToken url", "exitPayApp",
				"acceptJoin", "rejectJoin", "sendData 2", "sendUdupData 3", "getCtrlList 0", "vibrate [5] 0",
				"showMainCtrl", "showGameCtrl", "showGameKeyMap", "setMouseImg 3", "setMouseShow true"),
				taken("TvHomeSDK "));
	}
}
