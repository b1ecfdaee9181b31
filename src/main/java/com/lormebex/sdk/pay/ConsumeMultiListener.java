package com.lormebex.sdk.pay;

import android.util.Log;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;

import java.util.List;

/**
 * Called after leftover purchases are consumed. Failed consumes are only logged; the order is
 * requested either way.
 */
class ConsumeMultiListener implements BillingHelper.OnConsumeMultiFinishedListener {
    final GooglePayHelper helper;

    ConsumeMultiListener(GooglePayHelper helper) {
        this.helper = helper;
	}

	public void onConsumeMultiFinished(List ml, List kl) {
		// kl holds one BillingResult per consumed purchase.
		for (BillingResult kr : (List<BillingResult>)kl) {
			if (!kr.isSuccess()) {
				Log.d("GoogleFragment", "comsume fail :" + kr + "," + kr.getMessage());
			}
		}
		this.helper.progressDialog.dismiss();
		this.helper.requestOrder();
		Log.d("GoogleFragment", "multi purchases consumed");
	}
}
