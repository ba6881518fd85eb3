/*
 * Stand-in for the maker's kernel class com.welnomex.kernel.common.ScheduleConfigList (no registry
 * serves it): schedules walked with hasNext and next.
 */
package com.welnomex.kernel.common;

import java.util.ArrayList;

public class ScheduleConfigList {

	private ArrayList _list;
	private int _index;

	ScheduleConfigList(ArrayList list) {
		_list = list;
	}

	public boolean hasNext() {
		return _index < _list.size();
	}

	public ScheduleConfig next() {
		return (ScheduleConfig) _list.get(_index++);
	}
}
