/*
 * Stand-in for the maker's platform class com.welnomex.common.audit.Audit: writes each audit
 * record, its key and arguments, to the "audit" logger.
 */
package com.welnomex.common.audit;

import java.util.Arrays;
import java.util.logging.Logger;

public class Audit {

	private static final Logger _logger = Logger.getLogger("audit");

	public static void add(String key, String arg) {
		add(key, new Object[] {arg});
	}

	public static void add(String key, Object[] args) {
		_logger.info(key + " " + Arrays.asList(args));
	}
}
