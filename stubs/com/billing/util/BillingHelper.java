/*
 * Stand-in for the Google Play in-app billing helper, which can't be had here. It keeps the
 * account's purchases in memory and answers at once. Like every billing stand-in it answers unpaid:
 * launchPurchaseFlow reports a failure and no purchase unless a test's own call to setPaying made
 * it pay, which gives a Purchase of that sku carrying the payload, owned until it is consumed.
 */
package com.billing.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
	public interface OnSetupFinishedListener {
		void onSetupFinished(BillingResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(BillingResult result, Inventory inventory);
	}

	public interface OnPurchaseFinishedListener {
		void onPurchaseFinished(BillingResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, BillingResult result);
	}

	public interface OnConsumeMultiFinishedListener {
		void onConsumeMultiFinished(List<Purchase> purchases, List<BillingResult> results);
	}

	/** The purchases owned and not yet consumed, shared like the device's Play account. */
	private static final List<Purchase> owned = new ArrayList<Purchase>();
	private static boolean paying = false;
	private final String publicKey;
	private boolean setUp = false;

	public BillingHelper(Context context, String publicKey) {
		this.publicKey = publicKey;
	}

	/** For tests only. */
	public static void setPaying(boolean paying) {
		BillingHelper.paying = paying;
	}

	public void startSetup(OnSetupFinishedListener listener) {
		setUp = !TextUtils.isEmpty(publicKey);
		listener.onSetupFinished(setUp ? new BillingResult(0, "Setup successful.")
				: new BillingResult(5, "No public key to check purchases with."));
	}

	public void queryInventory(QueryInventoryFinishedListener listener) {
		synchronized (owned) {
			listener.onQueryInventoryFinished(result(setUp, "Inventory refreshed."),
					new Inventory(new ArrayList<Purchase>(owned)));
		}
	}

	/**
	 * Here activity and requestCode go unused, and the listener hears back before this call
	 * returns. The library instead opens Play's purchase screen from the activity and reports only
	 * after that screen returns its result.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnPurchaseFinishedListener listener, String payload) {
		if (!setUp || !paying) {
			listener.onPurchaseFinished(new BillingResult(6, "Not paid."), null);
			return;
		}
		Purchase purchase = new Purchase(sku, payload);
		synchronized (owned) {
			owned.add(purchase);
		}
		listener.onPurchaseFinished(new BillingResult(0, "Paid."), purchase);
	}

	public void consume(Purchase purchase, OnConsumeFinishedListener listener) {
		BillingResult result = consume(purchase);
		if (listener != null) {
			listener.onConsumeFinished(purchase, result);
		}
	}

	public void consumeAll(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
		List<BillingResult> results = new ArrayList<BillingResult>();
		for (Purchase purchase : purchases) {
			results.add(consume(purchase));
		}
		listener.onConsumeMultiFinished(purchases, results);
	}

	private BillingResult consume(Purchase purchase) {
		synchronized (owned) {
			return result(setUp && owned.remove(purchase), "Consumed " + purchase.getSku() + ".");
		}
	}

	private static BillingResult result(boolean ok, String message) {
		return ok ? new BillingResult(0, message) : new BillingResult(6, "Failed: " + message);
	}

	/**
	 * Only clears the setup flag. The library's dispose also releases its connection to Play's
	 * billing service.
	 */
	public void dispose() {
		setUp = false;
	}
}
