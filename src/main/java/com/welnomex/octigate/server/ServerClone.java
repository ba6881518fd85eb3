/*
 * A serializable, read-only view of one process of a server, built from a Server and a pid string.
 * The constructor copies the server's fields and appends "." plus the pid to the clone, probe and
 * controller ids and to the display name. It then looks up the monitor level by the suffixed
 * controller id and adds a level label to the display name. Equality and hashing use the clone id
 * string.
 */
package com.welnomex.octigate.server;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;

import java.io.Serializable;

public class ServerClone implements Serializable {
	private static final String copyright = "(c) 2002-2003 Northwind Labs Inc.\nAll Rights Reserved\n";

	/**
	 * Joins the base ids to the pid, so server 42 with pid "1234" gets clone id "42.1234".
	 */
	public static final String   PID_DELIMITER = ".";
	
	private String  _serverCloneId      = "";
	private String  _serverId           = "";
	private String  _adminServer        = "";
	private String  _appServer          = "";
	private String  _portNumber         = "";
	private String  _displayName        = "";
    private String  _fullProbeId        = "";
	private String  _fullControllerId   = "";
    private int     _monitorLevel     	= -1;
	private String  _platform           = "";
	private String  _pid                = "";
    private String  _ipAddress    		= "";
    private String  _appServerPlatform  = "";
	private String  _appServerVersion   = "";
	private int     _maxHeapSize        = 0;
	private int     _minHeapSize        = 0;
	/**
	 * Stays false after the no-argument constructor; only the Server-based constructor sets it.
	 */
	private boolean available;
    private int 	portal;
	

	public String getServerCloneId() {
		return _serverCloneId;
	}

	public String getServerId() {
		return _serverId;
	}
	
	public String getAdminServer() {
		return _adminServer;
	}
	
	public String getAppServer() {
		return _appServer;
	}
	
	public String getPortNumber() {
		return _portNumber;
	}
	
	public String getDisplayName() {
		return _displayName;
	}
	
	public String getFullProbeId() {
		return _fullProbeId;
	}

	public String getFullControllerId() {
		return _fullControllerId;
	}

	// mod level of server
	public int getMonitorLevel() {
	 	return _monitorLevel;
	}
    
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
	  
	public String getPid() {
		return _pid;
	}
	
	public String getPlatform() {
		return _platform;
	}

	public String getIpAddress() {
		return _ipAddress;
	}
	
	public String getAppServerPlatform() {
		return _appServerPlatform;
	}
	
	public String getAppServerVersion() {
		return _appServerVersion;
	}

	public int getMaxHeapSize() {
		return _maxHeapSize;
	}
	
	public int getMinHeapSize() {
		return _minHeapSize;
	}
	
	public boolean isAvailable() {
		return available;
	}
	
	public int getIsPortal() {
		return portal;
	}
	
	/** Creates a new instance of ServerClone */
	public ServerClone() {
	}
	
	/**
	 * pid must not be null, because pid.equals("") is called on it. On an available ZOS or OS390
	 * server it must also parse as a decimal int, or Integer.parseInt throws
	 * NumberFormatException.
	 */
	public ServerClone(Server server, String pid){
		_serverId = String.valueOf(server.getServerId());
		// Starts equal to the server id and keeps that form when pid is "".
		_serverCloneId = String.valueOf(server.getServerId());
		_adminServer = server.getAdminServer();
		_appServer = server.getAppServer();
		_portNumber = server.getPortNumber();
		_displayName = server.getName();
		_fullProbeId = server.getProbeId();
		_fullControllerId = server.getControllerId();
		_platform = server.getPlatform();
		_pid = pid;
		_ipAddress = server.getIpAddress();
		_appServerPlatform = server.getAppServerPlatform();
		_appServerVersion = server.getAppServerVersion();
		_maxHeapSize = server.getMaxHeapSize();
		_minHeapSize = server.getMinHeapSize();
		portal = server.getIsPortal();
		
		// The pid "--" marks the process as unavailable; any other pid, including "", counts as
		// available.
		if("--".equals(pid)){
			available = false;
		}
		else {
			available = true;
		}

		// With an empty pid, the ids and the display name keep their bare server values.
		if( ! pid.equals("") ) {
			_serverCloneId = new StringBuffer ().append (_serverCloneId).append (PID_DELIMITER).append (pid).toString ();
			_fullProbeId = new StringBuffer ().append (_fullProbeId).append (PID_DELIMITER).append (pid).toString ();
			_fullControllerId = new StringBuffer ().append (_fullControllerId).append (PID_DELIMITER).append (pid).toString ();
			
			//Check platform and available if available convert pid in to hexadecimal and append pid to display name
			if( (_platform.equals("ZOS") && available) || (_platform.equals("OS390") && available) ){
				// The decimal pid is shown in hex, so pid "255" on z/OS gives "cellA.srv1.ff". An
				// unavailable "--" pid skips this branch and is appended as-is.
				_displayName = new StringBuffer ().append (_displayName).append (PID_DELIMITER).append (Integer.toHexString(Integer.parseInt(pid))).toString ();
			}
			else{				
				_displayName = new StringBuffer ().append (_displayName).append (PID_DELIMITER).append (pid).toString ();
			}
        }
		
        try
        {
        	// get the mod level of server
        	LookupAgent lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
        	// Unlike Server, which uses the generic id, this lookup is keyed by the pid-suffixed
        	// controller id, so it must run after the suffix is added. If it fails, the level
        	// stays -1 and no label is added.
        	_monitorLevel = lookupAgent.getMODLevelByControllerID(getFullControllerId());
        }
        catch (KernelException ignore){
			ignore.printStackTrace();
		}
        
    	// The label goes after the pid suffix, for example "cellA.srv1.ff (L1)".
    	if (! getMonitorLevelName().equals(""))
        {
    		_displayName = new StringBuffer ()
    		.append (_displayName)
    		.append (" (")
    		.append (getMonitorLevelName())
    		.append (")")
    		.toString ();
       	}
	}
	
	public boolean equals(Object o) 	{
		// The clone id is never null after either constructor, so calling equals on it cannot
		// throw.
		return (o instanceof ServerClone) && (this.getServerCloneId ().equals (((ServerClone)o).getServerCloneId ()));
	}

	public int hashCode() {
		return getServerCloneId().hashCode();
	}

	public String toString() {
		return getDisplayName();
	}
	
	public boolean isCICS() {
		return "CICS".equals(getAppServerPlatform());
	}
	
	public boolean isZOS() {
		return "ZOS".equals(getPlatform()) || "OS390".equals(getPlatform());
	}
	
	public boolean isWBI() {
		return "WBI".equals(getAppServerPlatform());
	}
}
