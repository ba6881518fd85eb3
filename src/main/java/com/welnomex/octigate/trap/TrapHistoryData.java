/*
 * Carries one trap firing from the TrapHistory bean to the caller, either alone from
 * getTrapHistory or as one element of the paged lists. Its action time, trap name, server name,
 * severity and action fields are the five values that TrapHistory's sortDef options 1 to 5 order
 * by.
 */
package com.welnomex.octigate.trap;

import java.io.Serializable;
import java.util.Date;

/**
 * One trap firing (a TRAP_HISTORY row). The trap ID is the definition's TRAPDEFS ID, the server
 * name is its admin server, and CPU and response times are in milliseconds.
 */
public class TrapHistoryData implements Serializable {

    /**
     * The history row's own ID; deleteTrapHistory wants these same IDs as decimal Strings, so 42
     * is passed as "42".
     */
    private int _id;

    /**
     * Stored and returned by reference, not copied.
     */
    private Date _actionTime;

    /**
     * Held as a String, so comparing it with TrapDefinition.getTrapDefID needs a conversion such
     * as String.valueOf.
     */
    private String _trapId;

    private String _trapName;

    private int _serverId;

    private String _serverName;

    private String _appServerName;

    private int _severity;

    private int _action;

    /**
     * Both times are longs in milliseconds, so 1.5 seconds is stored as 1500.
     */
    private long _cpuTime;

    private long _resTime;

    private String _suppressed;

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public Date getActionTime() {
        return _actionTime;
    }

    public void setActionTime(Date actionTime) {
        _actionTime = actionTime;
    }

    public String getTrapId() {
        return _trapId;
    }

    public void setTrapId(String trapId) {
        _trapId = trapId;
    }

    public String getTrapName() {
        return _trapName;
    }

    public void setTrapName(String trapName) {
        _trapName = trapName;
    }

    public int getServerId() {
        return _serverId;
    }

    public void setServerId(int serverId) {
        _serverId = serverId;
    }

    public String getServerName() {
        return _serverName;
    }

    public void setServerName(String serverName) {
        _serverName = serverName;
    }

    public String getAppServerName() {
        return _appServerName;
    }

    public void setAppServerName(String appServerName) {
        _appServerName = appServerName;
    }

    public int getSeverity() {
        return _severity;
    }

    public void setSeverity(int severity) {
        _severity = severity;
    }

    public int getAction() {
        return _action;
    }

    public void setAction(int action) {
        _action = action;
    }

    public long getCpuTime() {
        return _cpuTime;
    }

    public void setCpuTime(long cpuTime) {
        _cpuTime = cpuTime;
    }

    public long getResTime() {
        return _resTime;
    }

    public void setResTime(long resTime) {
        _resTime = resTime;
    }

    public String getSuppressed() {
        return _suppressed;
    }

    public void setSuppressed(String suppressed) {
        _suppressed = suppressed;
    }
}
