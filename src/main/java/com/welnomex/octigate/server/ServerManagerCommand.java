/*
 * Gives callers a ServerManager: each call looks up the home through EJBFinder and creates a fresh
 * bean, letting any failure propagate.
 */
package com.welnomex.octigate.server;

import com.welnomex.octigate.common.EJBFinder;

/**
 * Obtains a ServerManager bean through its home.
 */
public class ServerManagerCommand {

	public static ServerManager getServerManager() throws Exception {
		ServerManagerHome home = (ServerManagerHome) EJBFinder.getInstance().findEJBHome(
		    "ServerManagerHome", ServerManagerHome.class);
		return home.create();
	}
}
