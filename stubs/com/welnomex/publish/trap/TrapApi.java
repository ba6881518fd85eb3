/*
 * Stand-in for the maker's platform class com.welnomex.publish.trap.TrapApi, through which the
 * monitoring kernel arms traps on probes. This plain stand-in keeps the armed trap instances in
 * the kernel's memory, a static store of this JVM: each gets an ID, is listed for its definition
 * and is removed when disarmed. No probe is told.
 */
package com.welnomex.publish.trap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class TrapApi {

	private static LinkedHashMap _instances = new LinkedHashMap();

	private static int _lastId;

	/** Arms the instance and returns the trap ID it gets. */
	public static synchronized String activateTrapInstance(TrapDescriptor td) {
		String trapId = String.valueOf(++_lastId);
		td.setTrapId(trapId);
		_instances.put(trapId, td);
		return trapId;
	}

	/** The armed instances (TrapDescriptor) of a trap definition, in the order they were armed. */
	public static synchronized ArrayList getTrapInstancesForTrapDefn(String trapDefnId) {
		ArrayList result = new ArrayList();
		for (Iterator i = _instances.values().iterator(); i.hasNext();) {
			TrapDescriptor td = (TrapDescriptor) i.next();
			if (trapDefnId.equals(td.getTrapDefnId())) {
				result.add(td);
			}
		}
		return result;
	}

	/** Disarms an instance; false when no instance has that ID. */
	public static synchronized boolean removeTrapInstance(String trapId) {
		return _instances.remove(trapId) != null;
	}
}
