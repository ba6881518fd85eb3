/*
 * Stand-in for the maker's kernel class com.welnomex.kernel.common.ScheduleConfig (no registry
 * serves it): a MOD schedule, its id and its detail properties ("displayname" and the events).
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Properties;

public class ScheduleConfig implements Serializable {

	private String _scheduleID;
	private Properties _detail;

	public ScheduleConfig(String scheduleID, Properties detail) {
		_scheduleID = scheduleID;
		_detail = detail;
	}

	/** A copy with the given id and a properties object of its own. */
	ScheduleConfig copy(String scheduleID) {
		Properties detail = new Properties();
		if (_detail != null) {
			detail.putAll(_detail);
		}
		return new ScheduleConfig(scheduleID, detail);
	}

	public String getScheduleID() {
		return _scheduleID;
	}

	public Properties getDetail() {
		return _detail;
	}

	public String getDisplayName() {
		return _detail == null ? null : _detail.getProperty("displayname");
	}
}
