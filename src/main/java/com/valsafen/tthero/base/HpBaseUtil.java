/*
 * Numbers the platforms the game runs on; getValue gives the stored number, which is 1 for
 * TYPE_GUMP.
 */
package com.valsafen.tthero.base;

public class HpBaseUtil {
	/** The platforms that the game runs on. */
	public enum PLATFORM_NUM {
		TYPE_GUMP(1);

		private final int value;

		PLATFORM_NUM(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
