/*
 * Stand-in for the monitoring kernel's com.welnomex.kernel.common.ServiceProxyList: a cursor over
 * ServiceProxy objects.
 */
package com.welnomex.kernel.common;

import java.util.ArrayList;

public class ServiceProxyList {

	private ArrayList _proxies;
	private int _index = 0;

	ServiceProxyList(ArrayList proxies) {
		_proxies = proxies;
	}

	public boolean hasNext() {
		return _index < _proxies.size();
	}

	public ServiceProxy next() {
		return (ServiceProxy) _proxies.get(_index++);
	}
}
