/*
 * Shows a WebView page from the SDK's server and lets its script call back into this activity as
 * "gump". With no Intent extras it opens the login page; with any extras it opens the pay page and
 * copies each extra into the query. The script's login call stores the user and returns the ids to
 * the caller, and its pay calls hand the WebView to a payment helper. GumpSDK.init must run first,
 * because the base URL, app id and channel id come from it.
 */
package com.lormebex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lormebex.sdk.pay.BluePayHelper;
import com.lormebex.sdk.pay.GooglePayHelper;

/**
 * The SDK's screen: a WebView with the Gump server's login page, or its pay page when started with
 * the pay data. The page calls the methods marked @JavascriptInterface as "gump"; those calls
 * arrive off the UI thread.
 */
@SuppressLint("SetJavaScriptEnabled")
public class GumpActivity extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(this, "gump");
		setContentView(webView);

		Bundle data = getIntent().getExtras();
		// Both pages share this query; logo becomes "true" or "false".
		Uri.Builder page = Uri.parse(SdkConfig.getBaseUrl()
				+ (data == null ? "/v1/user/login.html" : "/v1/pay/page.html")).buildUpon()
				.appendQueryParameter("appId", GumpSDK.appId)
				.appendQueryParameter("channelId", GumpSDK.channelId)
				.appendQueryParameter("logo", String.valueOf(GumpSDK.logoShow));
		if (data != null) {
			page.appendQueryParameter("userId", GumpSDK.userId);
			for (String key : data.keySet()) {
				// Every extra is turned into text with String.valueOf, so a float amount of 5 goes
				// out as "5.0".
				page.appendQueryParameter(key, String.valueOf(data.get(key)));
			}
		}
		webView.loadUrl(page.toString());
	}

	@JavascriptInterface
	public void login(final String userId, final String sessionKey) {
		// JavaScript calls arrive off the UI thread, so the work is posted back to it before it
		// touches the activity.
		runOnUiThread(new Runnable() {
			public void run() {
				GumpSDK.userId = userId;
				setResult(RESULT_OK, new Intent().putExtra("userId", userId).putExtra("sessionKey", sessionKey));
				finish();
			}
		});
	}

	@JavascriptInterface
	public void bluePay(final int productId, final int amount, final String cardNum, final String extra,
			final String sign) {
		runOnUiThread(new Runnable() {
			public void run() {
				new BluePayHelper(GumpActivity.this, webView, sign).pay(productId, amount, cardNum, extra);
			}
		});
	}

	@JavascriptInterface
	public void googlePay(final String publicKey, final String pathPrefix, final String skuId,
			final String extra, final String urlSuffix) {
		runOnUiThread(new Runnable() {
			public void run() {
				new GooglePayHelper(GumpActivity.this, publicKey, pathPrefix, skuId, extra, urlSuffix).start(webView);
			}
		});
	}
}
