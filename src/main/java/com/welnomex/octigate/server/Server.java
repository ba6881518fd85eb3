/*
 * A serializable bean describing one monitored server, filled either through its setters or from
 * the current row of a JDBC ResultSet. The ResultSet constructor copies each column and then asks
 * the lookup agent from LookupAgentFactory for the monitor level, keyed by the controller id it
 * has just read. getName, getMonitorLevelName and getDisplayName derive display text from these
 * fields. Equality and hashing depend only on the numeric server id, and the platform predicates
 * compare fixed strings.
 */
package com.welnomex.octigate.server;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Server implements Serializable {
    private static final String copyright = "(c) 2002 Northwind Labs Inc.\nAll Rights Reserved\n";

    private int     _serverId     = 0;
    private String  _probeId      = "";
    private String  _controllerId = "";
    private String  _adminServer  = "";
    private String  _appServer    = "";
    private String  _portNumber   = "";
    private String  _platform     = "";
    /**
     * Has no setter, so only the ResultSet constructor changes it; it stays -1 if the lookup
     * fails, and -1 maps to no level label.
     */
    private int   	_monitorLevel = -1;
    private String  _ipAddress    = "";
    private String  _appServerPlatform  = "";
    private String  _appServerVersion   = "";
    private int     _maxHeapSize  = 0;
    private int     _minHeapSize  = 0;
    /**
     * Has no initializer, so it is 0 until set.
     */
    private int     _portal;
    

    public int getServerId() {
        return _serverId;
    }

    public void setServerId(int value) {
        _serverId = value;
    }

    public String getProbeId() {
        return _probeId;
    }

    public void setProbeId(String value) {
        _probeId = value;
    }

    public String getControllerId() {
        return _controllerId;
    }

    public void setControllerId(String value) {
        _controllerId = value;
    }

    public String getAdminServer() {
        return _adminServer;
    }

    public void setAdminServer(String value) {
        _adminServer = value;
    }

    public String getAppServer() {
        return _appServer;
    }

    public void setAppServer(String value) {
        _appServer = value;
    }

    public String getPortNumber() {
        return _portNumber;
    }

    public void setPortNumber(String value) {
        _portNumber = value;
    }

    // mod level of server
    public int getMonitorLevel() {
    	return _monitorLevel;
    }
    
    /**
     * Maps 1000 to 1003 onto "L0" to "L3". Any other value, including the default -1, gives "",
     * which getDisplayName treats as no level.
     */
    public String getMonitorLevelName() {
    	if(getMonitorLevel() == 1000)
    	{
    		return "L0";
    	}
    	else if (getMonitorLevel() == 1001)
    	{
    		return "L1";
    	}
    	else if (getMonitorLevel() == 1002)
    	{
    		return "L2";
    	}
    	else if (getMonitorLevel() == 1003)
    	{
    		return "L3";
    	}
    	else
    	{
    		return "";
    	}
    }
    
    /**
     * Joins the admin and app server with a dot; for example "cellA" and "srv1" give "cellA.srv1".
     * A null part is appended as the text "null".
     */
    public String getName() {
        return new StringBuffer()
            .append(getAdminServer())
            .append(".")
            .append(getAppServer())
            .toString();
    }
    
    /**
     * Adds the level label in parentheses only when there is one; for example, level 1002 turns
     * "cellA.srv1" into "cellA.srv1 (L2)".
     */
    public String getDisplayName() {
        return getMonitorLevelName().equals("")
        ? getName()
        : new StringBuffer().append(getName()).append(" (").append(getMonitorLevelName()).append(")").toString();
    }    

    public String getPlatform() {
        return _platform;
    }

    public void setPlatform(String value) {
        _platform = value;
    }
    
    public String getIpAddress() {
        return _ipAddress;
    }

    public void setIpAddress(String value) {
        _ipAddress = value;
    }
    
    public String getAppServerPlatform() {
        return _appServerPlatform;
    }

    public void setAppServerPlatform(String value) {
        _appServerPlatform = value;
    }
    
    public String getAppServerVersion() {
        return _appServerVersion;
    }

    public void setAppServerVersion(String value) {
        _appServerVersion = value;
    }
    
    public int getMaxHeapSize() {
        return _maxHeapSize;
    }

    public void setMaxHeapSize(int value) {
        _maxHeapSize = value;
    }
        
    public int getMinHeapSize() {
        return _minHeapSize;
    }

    public void setMinHeapSize(int value) {
        _minHeapSize = value;
    }

    public int getIsPortal() {
        return  _portal;
    }

    public void setIsPortal(int portal) {
        _portal = portal;
    }
    
    /** Creates a new instance of Server */
    public Server() {
    }
    
    /**
     * Reads the current row of rs by column name. A failure to read it reaches the caller; any
     * other failure is printed and swallowed. An SQL NULL string replaces the "" default with null.
     */
    public Server(ResultSet rs) throws SQLException{
        try {
            setServerId(rs.getInt("SERVERID"));
            setProbeId(rs.getString("PROBEID"));
            setControllerId(rs.getString("CONTROLLERID"));
            setAdminServer(rs.getString("ADMIN_SERVER"));
            setAppServer(rs.getString("APP_SERVER"));
            setPortNumber(rs.getString("PORT_NUMBER"));
            setPlatform(rs.getString("PLATFORM"));
            setIpAddress(rs.getString("IP_ADDRESS"));
            setAppServerPlatform(rs.getString("APPS_PLATFORM"));
            setAppServerVersion(rs.getString("APPS_VERSION"));
            setMaxHeapSize(rs.getInt("MAX_HEAP_SIZE"));
            setMinHeapSize(rs.getInt("MIN_HEAP_SIZE"));
            setIsPortal(rs.getInt("ISPORTAL"));
            // Must run after setControllerId, because the lookup key is read back through
            // getControllerId. If a KernelException occurs, the level keeps its -1 default.
            try
            {
            	// get the mod level of server
            	LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
            	_monitorLevel = lookupAgent.getMODLevelByGenericID(getControllerId());
            }
            catch (KernelException ignore){
    			ignore.printStackTrace();
    		}
       }
       catch (RuntimeException e) {
            e.printStackTrace();
        }
    }


    
    /**
     * Two Servers with the same id are equal even if every other field differs, which keeps equals
     * consistent with hashCode returning that id.
     */
    public boolean equals(Object o) {
        return (o instanceof Server) && (this.getServerId() == ((Server)o).getServerId());
    }

    public int hashCode() {
        return getServerId();
    }
    
    public String toString() {
        return getName();
    }
    
    /**
     * The literal is on the left, so a null platform gives false instead of throwing.
     */
    public boolean isCICS() {
        return "CICS".equals(getAppServerPlatform());
    }
    
    /**
     * Both "ZOS" and "OS390" count as z/OS.
     */
    public boolean isZOS() {
        return "ZOS".equals(getPlatform()) || "OS390".equals(getPlatform());
    }
    
    public boolean isWL() {
        return "WL".equals(getAppServerPlatform());
    }
    
    public boolean isWBI() {
        return "WBI".equals(getAppServerPlatform());
    }
}
