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

	/**
	 * The component itself: a probe process's command agent, or its controller, whose level the
	 * lookup agent then reports.
	 */
	public Object getService() {
		final String id = _attribute.getComponentID();
		if (KernelRegistry.CONTROLLER.equals(_attribute._serviceName)) {
			return new com.welnomex.probe.ProbeControllerIntf() {
				public void setMonitoringLevel(int level) {
					KernelRegistry.setLevel(id, level);
				}
			};
		}
		return KernelRegistry.PROBE.equals(_attribute._serviceName) ? new com.welnomex.command.cai(id) : null;
	}
}
