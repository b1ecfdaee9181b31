/*
 * Holds a user's login and session values as a Serializable bean, and toString renders all four
 * fields as comma-separated name:value pairs.
 */
package com.lormebex.sdk.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	public String nick;
	public String userId;
	public String passwd;
	public String sessionKey;

	public String toString() {
		return "nick:" + this.nick + ",userId:" + this.userId + ",passwd:"
				+ this.passwd + ",sessionKey:" + this.sessionKey;
	}
}
