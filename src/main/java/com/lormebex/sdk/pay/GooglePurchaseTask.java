/*
 * Posts a finished Google Play purchase to the server as form parameters: the app and channel ids
 * from GumpSDK, the purchase's original JSON and its signature. Whatever the response, even null,
 * it then points the helper's WebView at the result page for helper.orderId.
 */
package com.lormebex.sdk.pay;

import android.content.Context;

import com.billing.util.Purchase;
import com.lormebex.sdk.GumpSDK;
import com.lormebex.sdk.ContextAsyncTask;
import com.lormebex.sdk.SdkConfig;
import com.lormebex.sdk.net.http.HttpRequest;
import com.lormebex.sdk.net.http.HttpResponse;

class GooglePurchaseTask extends ContextAsyncTask {
	final GooglePayHelper helper;
	private final Purchase purchase;

	GooglePurchaseTask(GooglePayHelper helper, Context context, Purchase purchase) {
		super(context);
		this.helper = helper;
		this.purchase = purchase;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doRequest((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((HttpResponse) result);
	}

	protected HttpResponse doRequest(Void... params) {
		return HttpRequest
				.with(this.helper.activity).url("/v1/pay/gp.do")
				.param("appId", GumpSDK.appId)
				.param("channelId", GumpSDK.channelId)
				.param("purchase", this.purchase.getOriginalJson())
				.param("sig", this.purchase.getSignature()).post();
	}

	protected void handleResult(HttpResponse result) {
		// webView comes from start, so the page load is skipped only when start was given a null
		// WebView.
		if (this.helper.webView != null) {
			this.helper.webView.loadUrl(SdkConfig.getBaseUrl() + "/v2/p/result.do?oid="
					+ this.helper.orderId);
		}
		super.onPostExecute(result);
	}
}
