/*
 * Stand-in for the maker's kernel class com.welnomex.kernel.common.ProbeConfigList (no registry
 * serves it): probe configurations walked with hasNext and next.
 */
package com.welnomex.kernel.common;

import java.util.ArrayList;

public class ProbeConfigList {

	private ArrayList _list;
	private int _index;

	ProbeConfigList(ArrayList list) {
		_list = list;
	}

	public boolean hasNext() {
		return _index < _list.size();
	}

	public ProbeConfig next() {
		return (ProbeConfig) _list.get(_index++);
	}
}
