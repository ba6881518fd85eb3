/*
 * Stand-in for the maker's platform class com.welnomex.publish.trap.TrapDescriptor: one trap
 * instance as it is armed on a probe (definition, probe, owner, condition, actions, duration in
 * milliseconds, deactivation count, suppression time, activation date).
 */
package com.welnomex.publish.trap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The trap ID stays null until TrapApi.activateTrapInstance sets it through the package-private
 * setter; group, name, condition, actions and enabled flag have setters only, and setActionList
 * replaces the initial empty list with the caller's.
 */
public class TrapDescriptor implements Serializable {

	private String _trapId;
	private String _trapDefnId;
	private String _probeId;
	private String _groupId;
	private int _userId;
	private String _trapName;
	private ConditionDesc _condition;
	private ArrayList _actionList = new ArrayList();
	private long _duration;
	private int _deactivateCount;
	private int _suppressionTime;
	private Date _activationDate;
	private boolean _enabled;

	public String getTrapId() {
		return _trapId;
	}

	void setTrapId(String trapId) {
		_trapId = trapId;
	}

	public String getTrapDefnId() {
		return _trapDefnId;
	}

	public void setTrapDefnId(String trapDefnId) {
		_trapDefnId = trapDefnId;
	}

	public String getProbeId() {
		return _probeId;
	}

	public void setProbeId(String probeId) {
		_probeId = probeId;
	}

	public void setGroupId(String groupId) {
		_groupId = groupId;
	}

	public int getUserId() {
		return _userId;
	}

	public void setUserId(int userId) {
		_userId = userId;
	}

	public void setTrapName(String trapName) {
		_trapName = trapName;
	}

	public void setCondition(ConditionDesc condition) {
		_condition = condition;
	}

	public void setActionList(ArrayList actionList) {
		_actionList = actionList;
	}

	public long getDuration() {
		return _duration;
	}

	public void setDuration(long duration) {
		_duration = duration;
	}

	public int getDeactivateCount() {
		return _deactivateCount;
	}

	public void setDeactivateCount(int deactivateCount) {
		_deactivateCount = deactivateCount;
	}

	public int getSuppressionTime() {
		return _suppressionTime;
	}

	public void setSuppressionTime(int suppressionTime) {
		_suppressionTime = suppressionTime;
	}

	public Date getActivationDate() {
		return _activationDate;
	}

	public void setActivationDate(Date activationDate) {
		_activationDate = activationDate;
	}

	public void setEnabled(boolean enabled) {
		_enabled = enabled;
	}
}
