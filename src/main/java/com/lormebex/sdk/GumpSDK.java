/*
 * Holds the SDK's settings in static fields and opens GumpActivity for login or for payment. init
 * must be called before either one, because it also loads the server's base URL from the app's
 * string resource gump_base_url.
 */
package com.lormebex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lormebex.sdk.util.ResourceUtil;

/**
 * Entry point of the Gump SDK: login and pay pages shown by GumpActivity.
 */
public class GumpSDK {
	/** The login result comes back to the caller's onActivityResult with this request code. */
	public static final int REQUEST_LOGIN = 5001;

	public static String appId;
	static String appKey;
	public static String channelId;
	/** The logged in user, set by the login page. */
	public static String userId;
	static boolean logoShow;

	public static void init(Context context, String appId, String appKey, String channelId) {
		GumpSDK.appId = appId;
		GumpSDK.appKey = appKey;
		GumpSDK.channelId = channelId;
		// Throws when the app declares no string of that name, because the lookup then finds no
		// resource id.
		SdkConfig.baseUrl = ResourceUtil.getString(context, "gump_base_url");
	}

	public static void setLogoShow(boolean show) {
		logoShow = show;
	}

	/** Opens the login page; RESULT_OK carries the extras "userId" and "sessionKey". */
	public static void start(Activity activity) {
		activity.startActivityForResult(new Intent(activity, GumpActivity.class), REQUEST_LOGIN);
	}

	/** Opens the pay page for nick, product, amount, extraInfo, serverId and roleId. */
	public static void pay(Activity activity, Bundle data) {
		// Started without a result; the Bundle's entries become the pay page's query parameters.
		activity.startActivity(new Intent(activity, GumpActivity.class).putExtras(data));
	}
}
