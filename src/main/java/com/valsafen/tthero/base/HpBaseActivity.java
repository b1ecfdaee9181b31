/*
 * Base game activity that starts a platform's SDK after its splash screen and records what the SDK
 * reports in public fields for the engine to poll: the init flag, the logged-in user and a growing
 * list of confirmed payments. A subclass calls init once, then calls initSDKComplete,
 * onLoginSuccess and onCheckSDKPay as results arrive.
 */
package com.valsafen.tthero.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game's activity. A platform subclass starts its SDK through init and hands the SDK's results
 * on through the methods below; the game engine reads them from the public fields.
 */
public abstract class HpBaseActivity extends Activity {
	private static final String TAG = "HpBaseActivity";

	/** Set once the expansion file is in place, or when there is none. */
	public boolean _isObbDownloaded = false;
	public boolean _isSDKInited = false;
	/** The logged in user: "userId" and "sid". */
	public HashMap<String, String> _userData = null;
	/** Payments the platform confirmed, oldest first. */
	public final List<String> _sdkPays = new ArrayList<String>();

	/**
	 * Shows the platform's splash screen, then calls its initSDK on the main thread once the
	 * splash time has passed.
	 */
	public void init(final HpBaseIPlatform platform) {
		int splashMillis = platform.showSplashscreen();
		// The Handler is bound to the main looper, so initSDK runs on the main thread whichever
		// thread called init; a delay of 0 or less runs it on the next pass of the loop.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				platform.initSDK();
			}
		}, splashMillis);
	}

	public void enableSensorLandscape(boolean enable) {
		// false leaves the current orientation unchanged.
		if (enable) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	public void initSDKComplete() {
		_isSDKInited = true;
		Log.i(TAG, "SDK init complete");
	}

	public void onLoginSuccess(HashMap<String, String> userData) {
		_userData = userData;
		Log.i(TAG, "login success: " + userData);
	}

	public void onCheckSDKPay(String payResult) {
		_sdkPays.add(payResult);
		Log.i(TAG, "SDK pay: " + payResult);
	}
}
