package com.welnomex.octigate.servergroup;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable list of server groups with its own cursor for first, hasNext and next, and the
 * supplemental lists (all accounts, all servers) that group editing offers.
 */
public class ServerGroupList implements Serializable {

	private ArrayList _groups = new ArrayList();
	private int _index = 0;
	private SupplementalInfo _supplementalInfo = new SupplementalInfo();

	/** Every account and every server, to pick a group's members from. */
	public static class SupplementalInfo implements Serializable {

		private ArrayList _allAccounts = new ArrayList();
		private ArrayList _allServers = new ArrayList();

		public ArrayList getAllAccounts() {
			return _allAccounts;
		}

		public void setAllAccounts(ArrayList value) {
			_allAccounts = value;
		}

		public ArrayList getAllServers() {
			return _allServers;
		}

		public void setAllServers(ArrayList value) {
			_allServers = value;
		}
	}

	public void add(ServerGroup group) {
		_groups.add(group);
	}

	public void first() {
		_index = 0;
	}

	public boolean hasNext() {
		return _index < _groups.size();
	}

	/**
	 * The group at the cursor, or null at the end.
	 */
	public ServerGroup next() {
		return hasNext() ? (ServerGroup) _groups.get(_index++) : null;
	}

	public int size() {
		return _groups.size();
	}

	public SupplementalInfo getSupplementalInfo() {
		return _supplementalInfo;
	}
}
