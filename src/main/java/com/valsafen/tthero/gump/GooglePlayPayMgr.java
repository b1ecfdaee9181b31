/*
 * Checks the Google Play purchases that the player still owns with the SDK's server and credits
 * the confirmed ones. onInit must come first, because it creates the BillingHelper that Setup and
 * onDestroy use. Setup then starts billing, queries the inventory and sends each purchase to
 * check. A purchase is consumed only after the server answers result 1, so any other answer leaves
 * it owned for the next Setup.
 */
package com.valsafen.tthero.gump;

import android.net.Uri;
import android.util.Log;

import com.billing.util.BillingHelper;
import com.billing.util.BillingResult;
import com.billing.util.Inventory;
import com.billing.util.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play billing of the game: purchases still owned are checked with the Gump server and,
 * once it confirms them, credited to the game and consumed.
 */
public class GooglePlayPayMgr {
	private static final String TAG = "GooglePlayPayMgr";
	private static final GooglePlayPayMgr instance = new GooglePlayPayMgr();
	private HPActivity activity;
	private BillingHelper helper;

	public static GooglePlayPayMgr getInstance() {
		return instance;
	}

	public BillingHelper onInit(HPActivity activity) {
		this.activity = activity;
		helper = new BillingHelper(activity, SdkConfig.GOOGLE_Key);
		return helper;
	}

	public void Setup() {
		// The callbacks use this local copy, so they keep the helper they started with even if
		// onDestroy clears the field.
		final BillingHelper billing = helper;
		billing.startSetup(new BillingHelper.OnSetupFinishedListener() {
			public void onSetupFinished(BillingResult result) {
				if (!result.isSuccess()) {
					Log.d(TAG, "Problem setting up in-app billing: " + result);
					return;
				}
				billing.queryInventory(new BillingHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
						if (result.isFailure()) {
							Log.d(TAG, "Query inventory failed: " + result);
							return;
						}
						for (Purchase purchase : inventory.getAllPurchases()) {
							check(billing, purchase);
						}
					}
				});
			}
		});
	}

	private void check(final BillingHelper billing, final Purchase purchase) {
		String url = com.lormebex.sdk.SdkConfig.getBaseUrl() + "/v1/pay/gp.do?purchase="
				+ Uri.encode(purchase.getOriginalJson()) + "&sig=" + Uri.encode(purchase.getSignature());
		new HttpAsyncTask(new HttpAsyncTask.HttpAsyncTaskCallback() {
			public void onTaskFinished(String result) {
				try {
					// getInt throws JSONException when "result" is missing, and a null result from
					// a failed request skips both steps; in either case the purchase stays
					// unconsumed.
					if (result != null && new JSONObject(result).getInt("result") == 1) {
						activity.onGPPaySuccess(result);
						billing.consume(purchase, null);
					}
				} catch (JSONException e) {
					Log.d(TAG, "bad check result: " + result);
				}
			}
		}).execute(url, purchase.getSku());
	}

	public void onDestroy() {
		if (helper != null) {
			helper.dispose();
			helper = null;
		}
	}
}
