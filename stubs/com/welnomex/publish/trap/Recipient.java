/*
 * Stand-in for the maker's platform class com.welnomex.publish.trap.Recipient: one e-mail address
 * a trap's alert is sent to.
 */
package com.welnomex.publish.trap;

import java.io.Serializable;

public class Recipient implements Serializable {

	private String _email;

	public Recipient(String email) {
		_email = email;
	}
}
