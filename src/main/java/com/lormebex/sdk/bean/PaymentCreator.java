/*
 * Rebuilds Payment objects from a Parcel for Android's Parcelable machinery. createFromParcel and
 * newArray delegate to typed helpers that read fields in the order Payment.writeToParcel writes
 * them.
 */
package com.lormebex.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

class PaymentCreator implements Parcelable.Creator{
	
	@Override
	public Object createFromParcel(Parcel source) {
		return readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newPaymentArray(size);
	}

	public Payment readFromParcel(Parcel source) {
		Payment payment = new Payment();
		payment.id = source.readInt();
		payment.name = source.readString();
		payment.price = source.readString();
		payment.code = source.readString();
		payment.description = source.readString();
		payment.currency = source.readString();
		
		// Nested payments are read with this class's loader so the Payment creator can be found; a
		// null written by writeParcelable comes back as null.
		payment.nextPayment = source.readParcelable(getClass().getClassLoader());
		payment.previousPayment = source.readParcelable(getClass().getClassLoader());
		return payment;
	}

	public Payment[] newPaymentArray(int size) {
		return new Payment[size];
	}

}
