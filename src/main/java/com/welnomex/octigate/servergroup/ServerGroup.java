/*
 * Carries one server group's settings and member lists between tiers as a plain Serializable
 * value; the ServerGroupManager bean takes it in createGroup and modifyGroup and hands groups back
 * inside a ServerGroupList. It holds no logic: each getter returns the stored field itself and
 * each setter replaces it, so the lists and the Properties are shared with whoever passed or
 * fetched them. Serializing a group also serializes every element of its three lists.
 */
package com.welnomex.octigate.servergroup;

import com.welnomex.octigate.account.SystemProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;

/**
 * A server group: its GROUPS row, its users (Account), its servers (Server) and their clones
 * (ServerClone). ID 0 is the group of the configured servers that are in no group.
 */
public class ServerGroup implements Serializable {

	/**
	 * Starts at 0, the ID the class comment reserves for servers in no group, until a caller sets
	 * it.
	 */
	private int _id;
	/**
	 * Name and description start empty rather than null, so a fresh group can be used without a
	 * null check on them.
	 */
	private String _name = "";
	private String _description = "";
	private int _threshold1;
	private int _threshold2;
	private int _baselineDuration;
	private long _baselineStartDate;
	private long _baselineEndDate;
	private int _baselineResponseTime;
	private int _baselineType;
	private int _l1SamplingRate;
	private int _l2SamplingRate;
	private int _l3SamplingRate;
	private String _schedule = "";
	// A new group starts with the system-wide portal settings, as a group without its own does.
	private Properties _portalProperties = SystemProperties.getPortalSystemProperties();
	/**
	 * The three lists start empty on a new group; a setter can still put null or any list in their
	 * place, since none is checked.
	 */
	private ArrayList _linkedServers = new ArrayList();
	private ArrayList _authorizedAccounts = new ArrayList();
	private ArrayList _linkedServerClones = new ArrayList();

	public int getID() {
		return _id;
	}

	public void setID(int value) {
		_id = value;
	}

	public String getName() {
		return _name;
	}

	public void setName(String value) {
		_name = value;
	}

	public String getDescription() {
		return _description;
	}

	public void setDescription(String value) {
		_description = value;
	}

	public int getThreshold1() {
		return _threshold1;
	}

	public void setThreshold1(int value) {
		_threshold1 = value;
	}

	public int getThreshold2() {
		return _threshold2;
	}

	public void setThreshold2(int value) {
		_threshold2 = value;
	}

	public int getBaselineDuration() {
		return _baselineDuration;
	}

	public void setBaselineDuration(int value) {
		_baselineDuration = value;
	}

	public long getBaselineStartDate() {
		return _baselineStartDate;
	}

	public void setBaselineStartDate(long value) {
		_baselineStartDate = value;
	}

	public long getBaselineEndDate() {
		return _baselineEndDate;
	}

	public void setBaselineEndDate(long value) {
		_baselineEndDate = value;
	}

	public int getBaselineResponseTime() {
		return _baselineResponseTime;
	}

	public void setBaselineResponseTime(int value) {
		_baselineResponseTime = value;
	}

	public int getBaselineType() {
		return _baselineType;
	}

	public void setBaselineType(int value) {
		_baselineType = value;
	}

	public int getL1SamplingRate() {
		return _l1SamplingRate;
	}

	public void setL1SamplingRate(int value) {
		_l1SamplingRate = value;
	}

	public int getL2SamplingRate() {
		return _l2SamplingRate;
	}

	public void setL2SamplingRate(int value) {
		_l2SamplingRate = value;
	}

	public int getL3SamplingRate() {
		return _l3SamplingRate;
	}

	public void setL3SamplingRate(int value) {
		_l3SamplingRate = value;
	}

	public String getSchedule() {
		return _schedule;
	}

	public void setSchedule(String value) {
		_schedule = value;
	}

	public Properties getPortalProperties() {
		return _portalProperties;
	}

	/**
	 * Stores the given object as is, so later changes to it by the caller show up in this group.
	 */
	public void setPortalProperties(Properties value) {
		_portalProperties = value;
	}

	/**
	 * Returns the live list, so adding to or removing from it changes this group's membership
	 * directly.
	 */
	public ArrayList getLinkedServers() {
		return _linkedServers;
	}

	public void setLinkedServers(ArrayList value) {
		_linkedServers = value;
	}

	public ArrayList getAuthorizedAccounts() {
		return _authorizedAccounts;
	}

	public void setAuthorizedAccounts(ArrayList value) {
		_authorizedAccounts = value;
	}

	public ArrayList getLinkedServerClones() {
		return _linkedServerClones;
	}

	public void setLinkedServerClones(ArrayList value) {
		_linkedServerClones = value;
	}
}
