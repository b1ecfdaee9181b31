/*
 * Checks that the SDK's beans come back unchanged from Android's Parcel and from Java
 * serialization. fields joins a Payment's six fields with spaces, so one assertion covers all of
 * them.
 */
package com.lormebex.sdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.apache.commons.io.input.ClassLoaderObjectInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {
	static Payment payment(int id, String name) {
		Payment payment = new Payment();
		payment.id = id;
		payment.name = name;
		payment.price = "0.99";
		payment.code = "c" + id;
		payment.description = "d" + id;
		payment.currency = "USD";
		return payment;
	}

	static String fields(Payment p) {
		return p.id + " " + p.name + " " + p.price + " " + p.code + " " + p.description + " " + p.currency;
	}

	@Test
	public void paymentSurvivesAParcelWithItsLinkedPayments() {
		Payment payment = payment(1, "gem");
		payment.nextPayment = payment(2, "gold");
		payment.previousPayment = payment(0, "coin");
		Parcel parcel = Parcel.obtain();
		payment.writeToParcel(parcel, 0);
		// Rewinds the parcel, because reading starts where writing ended.
		parcel.setDataPosition(0);
		Payment back = (Payment) Payment.CREATOR.createFromParcel(parcel);
		assertEquals("1 gem 0.99 c1 d1 USD", fields(back));
		assertEquals("2 gold 0.99 c2 d2 USD", fields(back.nextPayment));
		assertEquals("0 coin 0.99 c0 d0 USD", fields(back.previousPayment));
		// The linked payments come back too; the next one had no link of its own, and its copy has
		// none either.
		assertNull(back.nextPayment.nextPayment);
	}

	@Test
	public void userInfoSurvivesSerialization() throws Exception {
		UserInfo user = new UserInfo();
		user.nick = "ann";
		user.userId = "10001";
		user.passwd = "pw";
		user.sessionKey = "key";
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(user);
		// Reads the object through the test's own class loader, so the UserInfo class is resolved
		// there.
		Object back = new ClassLoaderObjectInputStream(getClass().getClassLoader(),
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// toString lists the four fields as name:value pairs joined by commas.
		assertEquals("nick:ann,userId:10001,passwd:pw,sessionKey:key", back.toString());
	}
}
