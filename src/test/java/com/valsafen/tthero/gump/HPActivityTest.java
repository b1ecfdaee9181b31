/*
 * Exercises the game's activity under Robolectric against TestSupport's server. It covers start-up
 * with the splash and SDK init, exit prompts, errors from other threads, platform answers, login
 * and pay through GumpActivity, server-checked Google Play purchases and the expansion file
 * download. The tests idle the main looper themselves, so delayed and posted work runs only when
 * they move the clock or idle it.
 */
package com.valsafen.tthero.gump;

import static android.os.Looper.getMainLooper;
import static com.valsafen.tthero.gump.TestSupport.logged;
import static com.valsafen.tthero.gump.TestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.Environment;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.billing.util.BillingHelper;
import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.billing.util.BillingResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;
import com.lormebex.sdk.GumpActivity;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.json.JsonResult;
import com.lormebex.sdk.net.http.HttpRequest;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HPActivityTest {
	@Before
	public void serverUp() throws Exception {
		TestSupport.serverUp();
	}

	/** Launches the game and lets the splash time pass. */
	static HPActivity start() {
		HPActivity hp = Robolectric.buildActivity(HPActivity.class).setup().get();
		// Two seconds is enough for the splash delay to pass, so initSDK has already run when the
		// activity is returned, as the first test shows.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		return hp;
	}

	static HashMap<String, String> map(String... namesAndValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Reads names and values in pairs; an odd count throws for the last name, which has no
		// value.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			map.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return map;
	}

	@Test
	public void startShowsTheSplashInLandscapeThenInitialisesTheSdks() {
		// Built without idling, so the splash is still up and the SDK has not started yet.
		HPActivity hp = Robolectric.buildActivity(HPActivity.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, hp.getRequestedOrientation());
		TextView splash = (TextView) ((ViewGroup) hp.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("TT Hero", splash.getText().toString());
		assertFalse(hp._isSDKInited);

		// Moving the clock past the splash delay runs initSDK, which inits the SDK with the app id
		// from SdkConfig and registers for push messages.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(hp._isSDKInited);
		assertEquals(SdkConfig.appid, GumpSDK.appId);
		assertTrue(logged("GCMRegistrar", "register"));
		// With no stored registration id, the id is the empty string.
		assertEquals("", HPActivity._regId);
		assertTrue(logged("AppsFlyer", "sendTracking"));
		hp.exit();
		// The message ends in a full-width question mark, so an ASCII "?" would not match.
		assertEquals("Are you sure EXIT？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void pushRegistrationIdIsTheDevicesUntilSet() {
		// Stores a registration id in the shared preferences that start reads it from.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gcm", 0).edit()
				.putString("regId", "device-id").commit();
		start();
		assertEquals("device-id", HPActivity._regId);
		// The setter replaces the static id that was read at start.
		HPActivity.setPushRegistrationID("new-id");
		assertEquals("new-id", HPActivity._regId);
	}

	@Test
	public void exitAndTheBackKeyAskFirstAndNoStays() {
		HPActivity hp = start();
		hp.exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// "No" closes the dialog and leaves the game running.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(hp.isFinishing());

		// A full press, down and then up, brings back the same question in a new dialog.
		hp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again != dialog && again.isShowing());
		assertEquals("Are you sure EXIT？", shadowOf(again).getMessage().toString());
	}

	@Test
	public void complainFromAnotherThreadShowsADialog() throws Exception {
		final HPActivity hp = start();
		Thread engine = new Thread(new Runnable() {
			public void run() {
				hp.complain("no gold");
			}
		});
		engine.start();
		// After join the dialog is only posted; idling the main looper shows it.
		engine.join();
		shadowOf(getMainLooper()).idle();
		assertEquals("Error: no gold", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void platformAnswers() {
		HPActivity hp = start();
		// The game's answers as a platform: id 1, its package and abbreviation, payment on and
		// every optional button off.
		assertEquals(1, hp.getPlatformID());
		assertEquals("com.valsafen.tthero.gump", hp.getPackageNameOfPlatform());
		assertEquals("agump", hp.getPlatformNameAbbr());
		assertTrue(hp.isCanPay());
		assertFalse(hp.isShowCenterButton() || hp.isShowSwitchButton() || hp.isShowRegisterButton()
				|| hp.isHandleLeakagePayment());
	}

	@Test
	public void loginComesBackToOnLoginSuccessAndBackingOutCancels() {
		HPActivity hp = start();
		hp.login();
		// The login page is started for a result with GumpSDK.REQUEST_LOGIN, which is 5001.
		ShadowActivity.IntentForResult started = shadowOf(hp).getNextStartedActivityForResult();
		assertEquals(5001, started.requestCode);
		Activity page = Robolectric.buildActivity(GumpActivity.class, started.intent).setup().get();
		// The Intent has no extras, so GumpActivity loads the login page.
		assertTrue(shadowOf(webView(page)).getLastLoadedUrl().startsWith(TestSupport.baseUrl() + "/v1/user/login.html?"));

		// what the login page does: sign in with the server and report it
		JsonResult user = HttpRequest.with(page).url("/v1/user/login.do").param("nick", "ann").param("passwd", "pw")
				.post().getJson().getObject("data");
		((GumpActivity) page).login(user.getString("userId"), user.getString("sessionKey"));
		// login posts to the UI thread, which is this thread, so the page is already finishing.
		assertTrue(page.isFinishing());
		// Hands the page's result back as the system would deliver it to onActivityResult.
		shadowOf(hp).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// The game keeps the session key under "sid".
		assertEquals(map("userId", user.getString("userId"), "sid", user.getString("sessionKey")), hp._userData);
		assertTrue(logged("AppsFlyer", "event onLoginSuccess"));
		assertTrue(logged("Chartboost", "showInterstitial Default"));

		hp.login();
		started = shadowOf(hp).getNextStartedActivityForResult();
		page = Robolectric.buildActivity(GumpActivity.class, started.intent).setup().get();
		// Backing out leaves the result cancelled, and the game reports that with a toast.
		page.onBackPressed();
		shadowOf(hp).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertEquals("operate be canceled", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payItemOpensThePayPageAndLogsTheEvents() {
		HPActivity hp = start();
		// Price, player, title, transaction and server map to the pay page's query below; playerId
		// fills both nick and roleId.
		final HashMap<String, String> args = map("price", "0.99", "playerId", "p1", "title", "gem", "transId", "t1",
				"serverId", "s1", "Id", "item1");
		hp.payItem(args);
		Activity page = Robolectric.buildActivity(GumpActivity.class, shadowOf(hp).getNextStartedActivity()).setup().get();
		Uri url = Uri.parse(shadowOf(webView(page)).getLastLoadedUrl());
		assertEquals("/v1/pay/page.html", url.getPath());
		assertEquals("p1 gem 0.99 t1 s1 p1", url.getQueryParameter("nick") + " " + url.getQueryParameter("product") + " "
				+ url.getQueryParameter("amount") + " " + url.getQueryParameter("extraInfo") + " "
				+ url.getQueryParameter("serverId") + " " + url.getQueryParameter("roleId"));
		assertTrue(logged("AppEventsLogger", "event fb_mobile_add_to_cart 0.99"));
		assertTrue(logged("AppsFlyer", "event purchase 0.99"));

		args.put("price", "free");
		final HPActivity game = hp;
		// A price that is not a number throws before anything is started.
		assertThrows(NumberFormatException.class, () -> game.payItem(args));
		// getNextStartedActivity already consumed the earlier pay Intent, so null here means the
		// failed call started nothing.
		assertNull(shadowOf(hp).getNextStartedActivity());
	}

	@Test
	public void setUserDataSendsLevelEventsAndCreditsOwnedPurchasesTheServerConfirms() throws Exception {
		final HPActivity hp = start();
		// Creates a real order on the server; the query rides in the path because get adds no
		// pairs.
		String orderId = HttpRequest.with(hp).url("/v1/order/generate.do?amount=0.99&sku=gem&payType=gp&payCode=1003000")
				.get().getJson().getObject("data").getString("orderId");
		BillingHelper play = new BillingHelper(hp, "key");
		play.startSetup(r -> {});
		// Two purchases become owned: one carries the order id, and one carries a payload that the
		// server knows no order for.
		BillingHelper.setPaying(true);
		play.launchPurchaseFlow(hp, "gem", 1, (r, p) -> {}, "no-such-order");
		play.launchPurchaseFlow(hp, "gem", 1, (r, p) -> {}, orderId);
		BillingHelper.setPaying(false);

		// Setting the player level also starts the asynchronous purchase check, hence the await.
		hp.setUserData(map("playerLevel", "10"));
		TestSupport.await(() -> !hp._sdkPays.isEmpty());
		// Only the confirmed purchase is credited, with the server's JSON answer as the payment
		// text.
		assertEquals("[{\"result\":1,\"sku\":\"gem\"}]", hp._sdkPays.toString());
		assertTrue(logged("AppsFlyer", "event Level10Finish"));
		final List<Purchase> left = new ArrayList<Purchase>();
		play.queryInventory((BillingResult r, Inventory inventory) -> left.addAll(inventory.getAllPurchases()));
		// The confirmed purchase was consumed; the unknown one stays owned.
		assertEquals(1, left.size());
		assertTrue(left.get(0).getOriginalJson().contains("no-such-order"));
		// Consumed here so that no owned purchase outlives the test.
		play.consume(left.get(0), null);
	}

	@Test
	public void httpAsyncTaskGivesNullWithoutAResult() throws Exception {
		final String[] got = { "unset" };
		// One address answers with a page and the other has nothing listening; both end in a null
		// result.
		for (String url : new String[] { TestSupport.baseUrl() + "/v1/user/login.html", "http://127.0.0.1:9/" }) {
			// Reset on each round, so the second check cannot pass on the first one's value.
			got[0] = "unset";
			HttpAsyncTask task = new HttpAsyncTask(result -> got[0] = result);
			task.execute(url);
			// get waits for the background part; idling then delivers the callback on the main
			// looper.
			task.get(10, TimeUnit.SECONDS);
			shadowOf(getMainLooper()).idle();
			assertNull(got[0]);
		}
	}

	@Test
	public void withoutAnExpansionFileTheObbIsDoneAtOnce() {
		HPActivity hp = start();
		// Without FILE_SIZE meta-data there is nothing to fetch, so the download counts as done
		// and the file name is empty.
		hp.initObb();
		assertTrue(hp._isObbDownloaded);
		assertEquals("", hp.getOBBFileName());
	}

	@Test
	public void anExpansionFileInPlaceIsDoneAndAMissingOneIsDownloaded() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Gives every activity that has meta-data a FILE_SIZE of 4, the size of the file written
		// next.
		for (ActivityInfo activity : shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).activities) {
			if (activity.metaData != null) {
				activity.metaData.putInt("FILE_SIZE", 4);
			}
		}
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.valsafen.tthero.gump/main.1.com.valsafen.tthero.gump.obb");
		obb.getParentFile().mkdirs();
		// The file is written where getOBBFileName expects it, with exactly FILE_SIZE bytes, so
		// initObb finds it in place.
		FileUtils.writeByteArrayToFile(obb, new byte[4]);
		HPActivity hp = start();
		hp.initObb();
		assertTrue(hp._isObbDownloaded);
		assertEquals(obb.getPath(), hp.getOBBFileName());

		obb.delete();
		OBBDownloaderService service = Robolectric.setupService(OBBDownloaderService.class);
		// Binding to the download service resolves to this instance, so the activity talks to it
		// in-process.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OBBDownloaderService.class), service.onBind(null));
		ActivityController<HPActivity> game = Robolectric.buildActivity(HPActivity.class).setup();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
		hp = game.get();
		// With the file gone, initObb starts the download service and shows a progress dialog.
		hp.initObb();
		assertFalse(hp._isObbDownloaded);
		assertEquals(OBBDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// the service, once bound, tells its state: no download server can be reached here
		shadowOf(getMainLooper()).idle();
		assertEquals(hp.getString(R.string.state_paused_network_unavailable), shadowOf(dialog).getMessage().toString());

		// 30 of 120 is a quarter, so the title shows 25%.
		hp.onDownloadProgress(new DownloadProgressInfo(120, 30));
		assertEquals("Download 25%", shadowOf(dialog).getTitle().toString());
		// After state 8 and an idle, the service's flags allow downloading over a cellular
		// network.
		hp.onDownloadStateChanged(8);
		shadowOf(getMainLooper()).idle();
		assertEquals(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR, service.mFlags);

		// Stopping the activity unbinds the service and restarting binds it again, one connection
		// each time.
		game.pause().stop();
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		game.restart().resume();
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		// State 5 closes the progress dialog and marks the expansion file as downloaded.
		hp.onDownloadStateChanged(5);
		assertFalse(dialog.isShowing());
		assertTrue(hp._isObbDownloaded);
		// States 16 and 19 each show an error dialog with their own message.
		hp.onDownloadStateChanged(16);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(error).getTitle().toString());
		assertEquals(hp.getString(R.string.state_failed_fetching_url), shadowOf(error).getMessage().toString());
		hp.onDownloadStateChanged(19);
		assertEquals(hp.getString(R.string.state_failed), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		game.pause().stop();
		// OBBTools is static, as in a process that ends with its activity
		ReflectionHelpers.setStaticField(OBBTools.class, "_downloaderClientStub", null);
	}
}
