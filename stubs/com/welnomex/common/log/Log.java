/*
 * Stand-in for the maker's platform class com.welnomex.common.log.Log: a thin logger over
 * java.util.logging, one logger for each class that asks.
 */
package com.welnomex.common.log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {

	private Logger _logger;

	public Log(Class owner) {
		_logger = Logger.getLogger(owner.getName());
	}

	public void error(String message) {
		_logger.severe(message);
	}

	public void error(String message, String detail) {
		_logger.severe(message + ": " + detail);
	}

	public void error(String message, Throwable t) {
		_logger.log(Level.SEVERE, message, t);
	}

	public boolean isDebugEnabled() {
		return _logger.isLoggable(Level.FINE);
	}

	public void debugMessage(String message) {
		_logger.fine(message);
	}
}
