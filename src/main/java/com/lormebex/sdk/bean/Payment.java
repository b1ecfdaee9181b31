/*
 * Holds one purchasable item's fields and writes them into an Android Parcel. PaymentCreator
 * rebuilds the item by reading the same fields back in the same order. The linked next and
 * previous payments are written as nested parcelables.
 */
package com.lormebex.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class Payment implements Parcelable {
    private static SparseArray pendingPayments = new SparseArray();
	
	public int id;
	public String name;
	public String description;
	public String price;
	public String code;
	public String currency;
	
	public Payment nextPayment;
	public Payment previousPayment;
	
	public static final Parcelable.Creator CREATOR = new PaymentCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order must match PaymentCreator.readFromParcel exactly: price is written before
		// code and description, not in declaration order.
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(price);
		dest.writeString(code);
		dest.writeString(description);
		dest.writeString(currency);
		dest.writeParcelable(nextPayment, 0);
		dest.writeParcelable(previousPayment, 0);
	}
}
