/*
 * Stand-in for the BluePay SDK's init callback (see com.bluepay.pay.BluePay).
 */
package com.bluepay.interfaceClass;

public interface BlueInitCallback {
	void initComplete(String status, String msg);
}
