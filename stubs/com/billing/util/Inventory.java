/*
 * Stand-in for the Google Play billing helper's inventory (see BillingHelper).
 */
package com.billing.util;

import java.util.List;

public class Inventory {
	private final List<Purchase> purchases;

	Inventory(List<Purchase> purchases) {
		this.purchases = purchases;
	}

	public List<Purchase> getAllPurchases() {
		return purchases;
	}
}
