/*
 * Stand-in for the maker's kernel class com.welnomex.kernel.common.SystemConfig (no registry serves
 * it): the global settings as properties.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

public class SystemConfig implements Serializable {

	private Properties _detail;

	public SystemConfig(Properties detail) {
		_detail = detail;
	}

	public Properties getDetail() {
		return _detail;
	}
}
