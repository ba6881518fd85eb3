/*
 * Stand-in for the monitoring kernel's com.welnomex.kernel.common.ServiceAttribute: a service name
 * ("PPEPROBE", "PPECONTROLLER") and a component id "<generic id>.<pid>".
 */
package com.welnomex.kernel.common;

public class ServiceAttribute {

	String _serviceName;
	String _componentID;

	public ServiceAttribute(String serviceName, String componentID) {
		_serviceName = serviceName;
		_componentID = componentID;
	}

	public String getComponentID() {
		return _componentID;
	}

	/**
	 * The text before the first '.', or the whole id when it has none.
	 */
	public static String getGenericID(String componentID) {
		int pos = componentID.indexOf('.');
		return pos < 0 ? componentID : componentID.substring(0, pos);
	}
}
