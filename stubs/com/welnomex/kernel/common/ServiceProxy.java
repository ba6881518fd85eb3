/*
 * Stand-in for the monitoring kernel's com.welnomex.kernel.common.ServiceProxy: a live component
 * as the lookup service hands it out. KernelRegistry builds every one.
 */
package com.welnomex.kernel.common;

public class ServiceProxy {

	private ServiceAttribute _attribute;

	ServiceProxy(ServiceAttribute attribute) {
		_attribute = attribute;
	}

	public ServiceAttribute getServiceAttribute() {
		return _attribute;
	}
}
