/*
 * Stand-in for the BluePay SDK's client setup (see BluePay): init succeeds once reference info
 * with a key has been set.
 */
package com.bluepay.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.bluepay.interfaceClass.BlueInitCallback;

import java.util.ArrayList;

public class Client {
	private static String key;

	public static void setRefInfo(String language, String key, int countryCode, int version,
			ArrayList<String> channels) {
		Client.key = key;
	}

	public static void init(Activity activity, BlueInitCallback callback) {
		if (TextUtils.isEmpty(key)) {
			callback.initComplete("401", "no reference info with a key");
		} else {
			callback.initComplete("200", "init success");
		}
	}
}
