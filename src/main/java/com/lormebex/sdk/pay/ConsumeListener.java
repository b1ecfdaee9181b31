/*
 * Callback for consuming a single Google Play purchase after it has been sent to the server. It
 * only logs the outcome, and stops early when the shared static BillingHelper is null.
 */
package com.lormebex.sdk.pay;

import android.util.Log;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Purchase;

class ConsumeListener implements BillingHelper.OnConsumeFinishedListener {
    final GooglePayHelper helper;

    ConsumeListener(GooglePayHelper helper) {
        this.helper = helper;
	}

	public void onConsumeFinished(Purchase purchase, BillingResult result) {
		Log.d("GoogleFragment", "Consumption finished. Purchase: " + purchase + ", result: " + result);

		if (null == GooglePayHelper.iabHelper) return;

		Log.d("GoogleFragment", "consume result:" + result);
	}
}
