/*
 * Runs after GooglePayHelper consumes leftover purchases found by the inventory query. Failed
 * consumptions are only logged; in every case the dialog is then dismissed and a new order is
 * requested, so the flow continues even if some consumes failed.
 */
package com.lormebex.sdk.pay;

import android.util.Log;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Purchase;

import java.util.List;

class ConsumeMultiListener implements BillingHelper.OnConsumeMultiFinishedListener {
    final GooglePayHelper helper;

    ConsumeMultiListener(GooglePayHelper helper) {
        this.helper = helper;
	}

	public void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results) {
		// results holds one BillingResult per consumed purchase.
		for (BillingResult result : results) {
			if (!result.isSuccess()) {
				Log.d("GoogleFragment", "comsume fail :" + result + "," + result.getMessage());
			}
		}
		this.helper.progressDialog.dismiss();
		this.helper.requestOrder();
		Log.d("GoogleFragment", "multi purchases consumed");
	}
}
