/*
 * Handles the end of the Google Play purchase flow. On success, with the static BillingHelper
 * still set, it sends the purchase to the server and then consumes it. Failures return silently,
 * with no toast and no result page.
 */
package com.lormebex.sdk.pay;

import android.util.Log;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Purchase;

class PurchaseListener implements BillingHelper.OnPurchaseFinishedListener {
	final GooglePayHelper helper;

	PurchaseListener(GooglePayHelper helper) {
		this.helper = helper;
	}

	public void onPurchaseFinished(BillingResult result, Purchase purchase) {
		Log.d("GoogleFragment", "Purchase finished: " + result + ", purchase: " + purchase);

		if ((null == GooglePayHelper.iabHelper) || (result.isFailure()))
			return;
		
		Log.d("GoogleFragment", "Purchase successful.");

		this.helper.sendPurchase(purchase);

		// Consumption starts right after the server task is launched, without waiting for its
		// response.
		GooglePayHelper.iabHelper.consume(purchase, this.helper.consumeListener);
	}
}
