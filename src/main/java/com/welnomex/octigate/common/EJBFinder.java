package com.welnomex.octigate.common;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Finds the home of a session bean by the name it is bound under ("AccountManagerHome", ...).
 */
public class EJBFinder {

	private static EJBFinder _instance = new EJBFinder();

	private EJBFinder() {
	}

	public static EJBFinder getInstance() {
		return _instance;
	}

	public Object findEJBHome(String name, Class homeClass) throws NamingException {
		InitialContext context = new InitialContext();
		try {
			return homeClass.cast(context.lookup(name));
		}
		finally {
			context.close();
		}
	}
}
