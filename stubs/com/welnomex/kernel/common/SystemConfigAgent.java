/*
 * Stand-in for the maker's kernel class com.welnomex.kernel.common.SystemConfigAgent (no registry
 * serves it). The kernel keeps the global settings: here in memory, for the life of the JVM, as a
 * copy of what it was last given (none at first).
 */
package com.welnomex.kernel.common;

import java.util.Properties;

public class SystemConfigAgent {

	private static Properties _detail = new Properties();

	public SystemConfigAgent() throws KernelException {
	}

	public SystemConfig getSystemConfig() throws KernelException {
		synchronized (SystemConfigAgent.class) {
			Properties detail = new Properties();
			detail.putAll(_detail);
			return new SystemConfig(detail);
		}
	}

	/** Replaces the settings; answers 0. */
	public int updateSystemConfig(SystemConfig config) throws KernelException {
		Properties detail = new Properties();
		detail.putAll(config.getDetail());
		synchronized (SystemConfigAgent.class) {
			_detail = detail;
		}
		return 0;
	}
}
