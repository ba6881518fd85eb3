package com.welnomex.octigate.account;

import java.util.Properties;

/**
 * The preferences a new account starts with.
 */
public class AccountProperties {

	/**
	 * Returns a new, empty Properties set: an account has no preference until one is saved.
	 */
	public static Properties getDefaultProperties() {
		return new Properties();
	}
}
