/*
 * Stand-in for the monitoring kernel's com.welnomex.kernel.common.AVMDataList: a list of AVMData
 * with a cursor that starts at the first entry.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.ArrayList;

public class AVMDataList implements Serializable {

	private ArrayList _list;
	private int _index = 0;

	AVMDataList(ArrayList list) {
		_list = list;
	}

	public void first() {
		_index = 0;
	}

	public boolean hasNext() {
		return _index < _list.size();
	}

	/** The next entry, or null at the end. */
	public AVMData next() {
		return hasNext() ? (AVMData) _list.get(_index++) : null;
	}

	public int size() {
		return _list.size();
	}

	/** The entry with this component id ("<generic id>.<pid>"), or null. */
	public AVMData findAVMDataByProbeComponentID(String componentID) {
		for (int i = 0; i < _list.size(); i++) {
			AVMData data = (AVMData) _list.get(i);
			if (data.getProbeComponentID().equals(componentID)) {
				return data;
			}
		}
		return null;
	}

	/** The entries of the live processes of a generic probe id; empty when none runs. */
	public AVMDataList findAVMDataByProbeGenericID(String genericID) {
		ArrayList found = new ArrayList();
		for (int i = 0; i < _list.size(); i++) {
			AVMData data = (AVMData) _list.get(i);
			if (ServiceAttribute.getGenericID(data.getProbeComponentID()).equals(genericID)) {
				found.add(data);
			}
		}
		return new AVMDataList(found);
	}
}
