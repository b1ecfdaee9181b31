/*
 * Handles the inventory query started by SetupListener. A failed query or a null static
 * BillingHelper shows an error. Owned purchases are all consumed through consumeMultiListener,
 * which then requests the order, while an empty or null list requests the order at once.
 */
package com.lormebex.sdk.pay;

import android.util.Log;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;

import java.util.List;

class InventoryListener implements BillingHelper.QueryInventoryFinishedListener {
	final GooglePayHelper helper;

	InventoryListener(GooglePayHelper helper) {
		this.helper = helper;
	}

	public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
		Log.d("GoogleFragment", "Query inventory finished.");

		if (result.isFailure() || null == GooglePayHelper.iabHelper) {
			this.helper.showError();
			return;
		}

		Log.d("GoogleFragment", "Query inventory was successful.");

		List<Purchase> purchaseList = inventory.getAllPurchases();
		if ((null != purchaseList) && (!purchaseList.isEmpty())) {
			Log.d("GoogleFragment", "We have gas. Consuming it.");
			// The dialog is not dismissed here; ConsumeMultiListener dismisses it once consumeAll
			// reports.
			GooglePayHelper.iabHelper.consumeAll(purchaseList, this.helper.consumeMultiListener);
		} else {
			this.helper.progressDialog.dismiss();

			this.helper.requestOrder();
			Log.d("GoogleFragment", "Initial inventory query finished; enabling main UI.");
		}
	}
}
