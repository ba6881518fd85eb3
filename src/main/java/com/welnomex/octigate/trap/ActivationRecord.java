/*
 * Carries one trap instance between tiers: the server, group and user it belongs to, when it was
 * set, and how long and how often it runs. TrapDefinition holds a list of these,
 * TrapManager.activateTrap arms one instance per record, and deactivateTrap takes the activation
 * ID back.
 */
package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.util.Date;

/**
 * One running (or to be started) instance of a trap definition on one server. The activation ID
 * is the kernel's trap instance ID, which deactivateTrap takes. Duration is in milliseconds; 0 or
 * less never expires.
 */
public class ActivationRecord implements Serializable {

    /**
     * Starts null, as do the two name fields and the set time.
     */
    private String _activationID;

    private int _serverID;

    private String _serverName;

    private int _groupID;

    private int _userID;

    private String _userName;

    /**
     * Stored and returned by reference, so mutating the Date through either side changes the
     * record.
     */
    private Date _timeSet;

    /**
     * Starts at 0, so a record whose duration is never set does not expire.
     */
    private long _duration;

    private int _iterations;

    private int _suppressionTime;

    public String getActivationID() {
        return _activationID;
    }

    public void setActivationID(String activationID) {
        _activationID = activationID;
    }

    public int getServerID() {
        return _serverID;
    }

    public void setServerID(int serverID) {
        _serverID = serverID;
    }

    public String getServerName() {
        return _serverName;
    }

    public void setServerName(String serverName) {
        _serverName = serverName;
    }

    public int getGroupID() {
        return _groupID;
    }

    public void setGroupID(int groupID) {
        _groupID = groupID;
    }

    public int getUserID() {
        return _userID;
    }

    public void setUserID(int userID) {
        _userID = userID;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    public Date getTimeSet() {
        return _timeSet;
    }

    public void setTimeSet(Date timeSet) {
        _timeSet = timeSet;
    }

    public long getDuration() {
        return _duration;
    }

    public void setDuration(long duration) {
        _duration = duration;
    }

    public int getIterations() {
        return _iterations;
    }

    public void setIterations(int iterations) {
        _iterations = iterations;
    }

    public int getSuppressionTime() {
        return _suppressionTime;
    }

    public void setSuppressionTime(int suppressionTime) {
        _suppressionTime = suppressionTime;
    }
}
