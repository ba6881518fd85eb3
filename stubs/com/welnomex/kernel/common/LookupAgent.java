/*
 * Stand-in for the monitoring kernel's com.welnomex.kernel.common.LookupAgent, the client of the
 * kernel's lookup service: answers from KernelRegistry.
 */
package com.welnomex.kernel.common;

import java.util.ArrayList;

public class LookupAgent {

	LookupAgent() {
	}

	/**
	 * The live component with the attribute's service name and component id, or null.
	 */
	public ServiceProxy lookup(ServiceAttribute attribute) throws KernelException {
		ArrayList components = KernelRegistry.components(attribute._serviceName);
		for (int i = 0; i < components.size(); i++) {
			KernelRegistry.Component c = (KernelRegistry.Component) components.get(i);
			if (c.id.equals(attribute.getComponentID())) {
				return KernelRegistry.proxy(c);
			}
		}
		return null;
	}

	public ServiceProxyList getAllProxies(String serviceName) throws KernelException {
		ArrayList components = KernelRegistry.components(serviceName);
		ArrayList proxies = new ArrayList();
		for (int i = 0; i < components.size(); i++) {
			proxies.add(KernelRegistry.proxy((KernelRegistry.Component) components.get(i)));
		}
		return new ServiceProxyList(proxies);
	}

	/**
	 * The component ids ("<generic id>.<pid>") of the live processes of a generic probe id.
	 */
	public ArrayList getAllClonesID(String probeId) throws KernelException {
		ArrayList components = KernelRegistry.components(KernelRegistry.PROBE);
		ArrayList ids = new ArrayList();
		for (int i = 0; i < components.size(); i++) {
			KernelRegistry.Component c = (KernelRegistry.Component) components.get(i);
			if (ServiceAttribute.getGenericID(c.id).equals(probeId)) {
				ids.add(c.id);
			}
		}
		return ids;
	}

	/**
	 * The level (1000-1003 for L0-L3) of the first live controller process of a generic controller
	 * id; -1 when none runs or it has no level.
	 */
	public int getMODLevelByGenericID(String genericID) throws KernelException {
		ArrayList components = KernelRegistry.components(KernelRegistry.CONTROLLER);
		for (int i = 0; i < components.size(); i++) {
			KernelRegistry.Component c = (KernelRegistry.Component) components.get(i);
			if (ServiceAttribute.getGenericID(c.id).equals(genericID)) {
				return c.level;
			}
		}
		return -1;
	}

	/**
	 * The level of one controller process "<generic id>.<pid>"; -1 when it does not run or has no
	 * level.
	 */
	public int getMODLevelByControllerID(String controllerID) throws KernelException {
		ArrayList components = KernelRegistry.components(KernelRegistry.CONTROLLER);
		for (int i = 0; i < components.size(); i++) {
			KernelRegistry.Component c = (KernelRegistry.Component) components.get(i);
			if (c.id.equals(controllerID)) {
				return c.level;
			}
		}
		return -1;
	}
}
