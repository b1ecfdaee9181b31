/*
 * First callback after GooglePayHelper.start sets up billing. On failure, or if the static
 * BillingHelper is null, it logs, dismisses the dialog and shows the error toast. On success it
 * queries inventory and hands off to InventoryListener.
 */
package com.lormebex.sdk.pay;

import android.util.Log;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;

class SetupListener implements BillingHelper.OnSetupFinishedListener {
	final GooglePayHelper helper;

	SetupListener(GooglePayHelper helper) {
		this.helper = helper;
	}

	public void onSetupFinished(BillingResult result) {
		Log.d("GoogleFragment", "Setup finished.");

		if ((!result.isSuccess()) || (null == GooglePayHelper.iabHelper)) {
			Log.d("GoogleFragment", "Problem setting up in-app billing: " + result);
			this.helper.showError();
			return;
		}

		Log.d("GoogleFragment", "Setup successful. Querying inventory.");
		GooglePayHelper.iabHelper.queryInventory(this.helper.inventoryListener);
	}
}
