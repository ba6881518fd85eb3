/*
 * Stand-in for the maker's kernel class com.welnomex.kernel.common.ScheduleConfigAgent (no registry
 * serves it). The kernel keeps the MOD schedules: here in memory, for the life of the JVM, as
 * copies of what it is given. It assigns the ids of new schedules.
 */
package com.welnomex.kernel.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class ScheduleConfigAgent {

	private static TreeMap _schedules = new TreeMap();
	private static int _lastID;

	public ScheduleConfigAgent() throws KernelException {
	}

	public ScheduleConfigList getAllScheduleConfig() throws KernelException {
		ArrayList list = new ArrayList();
		synchronized (_schedules) {
			for (Iterator i = _schedules.values().iterator(); i.hasNext();) {
				ScheduleConfig sc = (ScheduleConfig) i.next();
				list.add(sc.copy(sc.getScheduleID()));
			}
		}
		return new ScheduleConfigList(list);
	}

	public ScheduleConfig getScheduleConfigByScheduleID(String scheduleID) throws KernelException {
		synchronized (_schedules) {
			ScheduleConfig sc = scheduleID == null ? null : (ScheduleConfig) _schedules.get(scheduleID);
			return sc == null ? null : sc.copy(scheduleID);
		}
	}

	/** Stores the schedule under a new id and answers that id. */
	public int newScheduleConfig(ScheduleConfig sc) throws KernelException {
		synchronized (_schedules) {
			int id = ++_lastID;
			_schedules.put(String.valueOf(id), sc.copy(String.valueOf(id)));
			return id;
		}
	}

	/** Answers the number of schedules replaced: 1, or 0 for an unknown id. */
	public int updateScheduleConfig(ScheduleConfig sc) throws KernelException {
		synchronized (_schedules) {
			if (sc.getScheduleID() == null || !_schedules.containsKey(sc.getScheduleID())) {
				return 0;
			}
			_schedules.put(sc.getScheduleID(), sc.copy(sc.getScheduleID()));
			return 1;
		}
	}

	/** Answers the number of schedules removed: 1, or 0 for an unknown id. */
	public int removeScheduleConfig(ScheduleConfig sc) throws KernelException {
		synchronized (_schedules) {
			return sc.getScheduleID() != null && _schedules.remove(sc.getScheduleID()) != null ? 1 : 0;
		}
	}
}
