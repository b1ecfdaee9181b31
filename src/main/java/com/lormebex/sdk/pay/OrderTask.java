/*
 * Background HTTP GET that creates a BluePay order and then starts the matching payment. When the
 * response JSON code is 100000, it stores orderId on BluePayHelper and picks the payment call by
 * productId. A null response toasts pay_error.
 */
package com.lormebex.sdk.pay;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lormebex.sdk.ContextAsyncTask;
import com.lormebex.sdk.json.JsonResult;
import com.lormebex.sdk.net.http.HttpRequest;
import com.lormebex.sdk.net.http.HttpResponse;
import com.lormebex.sdk.util.ResourceUtil;

class OrderTask extends ContextAsyncTask {
	final BluePayHelper helper;
	private final String url;
	private final int productId;
	private final int amount;
	private final String cardNum;

	OrderTask(BluePayHelper helper, Context context, String url, int productId, int amount, String cardNum) {
		super(context);
		this.helper = helper;
		this.url = url;
		this.productId = productId;
		this.amount = amount;
		this.cardNum = cardNum;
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
		return HttpRequest.with(helper.activity).url(url).get();
	}

	protected void handleResult(HttpResponse result) {
		if (result != null) {
			Log.d("BluePayHelper", "" + result.getBody());
			JsonResult rs = result.getJson();
			// A non-null response with another code, or one without parseable JSON, ends silently
			// with no toast.
			if ((rs != null) && (rs.getInt("code") == 100000)) {
				JsonResult data = rs.getObject("data");
				this.helper.orderId = data.getString("orderId");

				// Only three ids start a payment: 1024001 goes to SMS with amount, while 1024002
				// and 1024003 pass cardNum. Any other id stores orderId and does nothing more.
				switch (this.productId) {
				case 1024001:
					this.helper.paySms(this.helper.orderId, this.amount);
					break;
				case 1024002:
					this.helper.pay12Call(this.helper.orderId, this.cardNum);
					break;
				case 1024003:
					// This is the last case, so it needs no break.
					this.helper.payByTrueMoney(this.helper.orderId, this.cardNum);
				}
			}
		} else {
			Toast.makeText(helper.activity, ResourceUtil.getString(helper.activity, "pay_error"), Toast.LENGTH_SHORT).show();
		}
		// The base onPostExecute runs on every path, after any payment call has been issued.
		super.onPostExecute(result);
	}
}
