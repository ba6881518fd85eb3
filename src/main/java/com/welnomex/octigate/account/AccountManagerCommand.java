/*
 * Each call looks up the home bound as AccountManagerHome through EJBFinder and creates a new
 * AccountManager bean from it; any failure reaches the caller as the exception thrown.
 */
package com.welnomex.octigate.account;

import com.welnomex.octigate.common.EJBFinder;

/**
 * Obtains an AccountManager bean through its home.
 */
public class AccountManagerCommand {

	public static AccountManager getAccountManager() throws Exception {
		AccountManagerHome home = (AccountManagerHome) EJBFinder.getInstance().findEJBHome(
		    "AccountManagerHome", AccountManagerHome.class);
		return home.create();
	}
}
