/*
 * Background HTTP GET that creates a Google Play order on the server. When the response JSON code
 * is 100000, it stores the returned orderId on the helper and launches the purchase flow for
 * helper.skuId. Any other result, including a null response, ends with no toast and the progress
 * dialog already gone.
 */
package com.lormebex.sdk.pay;

import android.content.Context;
import android.util.Log;

import com.lormebex.sdk.ContextAsyncTask;
import com.lormebex.sdk.json.JsonResult;
import com.lormebex.sdk.net.http.HttpRequest;
import com.lormebex.sdk.net.http.HttpResponse;

class GoogleOrderTask extends ContextAsyncTask {
	final GooglePayHelper helper;
	private final String url;

	GoogleOrderTask(GooglePayHelper helper, Context context, String url) {
		super(context);
		this.helper = helper;
		this.url = url;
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
		return HttpRequest.with(this.helper.activity).url(url).get();
	}

	protected void handleResult(HttpResponse result) {
		if (result != null) {
			Log.d("GoogleFragment", "" + result.getBody());
			JsonResult rs = result.getJson();
			// A missing or different code, or a body that does not parse to JSON, falls through
			// silently.
			if ((rs != null) && (rs.getInt("code") == 100000)) {
				JsonResult data = rs.getObject("data");
				helper.orderId = data.getString("orderId");
				helper.launchPurchase(helper.orderId, helper.skuId);
			}
		}
		// The base onPostExecute still receives the raw response after the purchase flow has been
		// launched.
		super.onPostExecute(result);
	}
}
