/*
 * Plain stand-in for the monitoring kernel's com.welnomex.kernel.common.AvailAgent, the client of
 * the kernel's availability service: answers from KernelRegistry, the same registry of live probe
 * processes as LookupAgent. Every "PPEPROBE" component is a live process with one AVMData; the
 * probes whose line is marked "disabled" are the disabled ones.
 */
package com.welnomex.kernel.common;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class AvailAgent {

	/** When the stand-in first saw each live process, by component id. */
	private static Hashtable _started = new Hashtable();

	public AvailAgent() throws KernelException {
	}

	/** One AVMData per live probe process, in registry order. */
	public AVMDataList getAllAliveProbe() throws KernelException {
		ArrayList components = KernelRegistry.components(KernelRegistry.PROBE);
		ArrayList list = new ArrayList();
		synchronized (_started) {
			for (int i = 0; i < components.size(); i++) {
				String id = ((KernelRegistry.Component) components.get(i)).id;
				if (_started.get(id) == null) {
					_started.put(id, new Date());
				}
				list.add(new AVMData(id, (Date) _started.get(id)));
			}
		}
		return new AVMDataList(list);
	}

	/** The live probe process with this component id ("<generic id>.<pid>"), or null. */
	public AVMData getAVMDataByProbeComponentID(String componentID) throws KernelException {
		return getAllAliveProbe().findAVMDataByProbeComponentID(componentID);
	}

	/** The generic ids of the probes marked disabled, each once. */
	public ArrayList getAllDisabledProbeID() throws KernelException {
		ArrayList components = KernelRegistry.components(KernelRegistry.PROBE);
		ArrayList ids = new ArrayList();
		for (int i = 0; i < components.size(); i++) {
			KernelRegistry.Component c = (KernelRegistry.Component) components.get(i);
			String id = ServiceAttribute.getGenericID(c.id);
			if (c.disabled && !ids.contains(id)) {
				ids.add(id);
			}
		}
		return ids;
	}
}
