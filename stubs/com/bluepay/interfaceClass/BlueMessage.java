/*
 * Stand-in for the BluePay SDK's result message (see com.bluepay.pay.BluePay).
 */
package com.bluepay.interfaceClass;

public class BlueMessage {
	private final int code;
	private final String desc;

	public BlueMessage(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
