/*
 * Carries one clone's identity, the group it was chosen from and its availability for display in a
 * chosen list of servers. Every field starts at its Java default (0, null or false) and changes
 * only through its own setter, which leaves all other fields untouched.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;

import java.io.Serializable;

/**
 * One server process (clone) of a chosen list of servers: the group it was chosen from, the clone's
 * ids ("serverId.pid", "genericId.pid") and names, and its status (1 available, 0 disabled, -1
 * unavailable) with the kernel's availability data when it runs.
 */
public class AdhocServer
	implements Serializable
{
	/**
	 * ID of the group the clone was chosen from, stored beside groupName; neither setter updates
	 * the other.
	 */
	private int groupID;
	private String groupName;
	/**
	 * A string rather than an int as in AVMServer, because it holds the clone form: server ID 12
	 * with process ID 345 gives "12.345".
	 */
	private String serverID;
	private String serverName;
	private String probeComponentID;
	private String adminServerName;
	private String appServerName;
	private String platform;
	private String IPAddr;
	/**
	 * Platform of the application server. It is a field separate from platform, and neither value
	 * is derived from the other.
	 */
	private String appServerPlatform;
	private int isPortal;
	/**
	 * Takes the codes listed in the class comment. The available and disabled flags are stored
	 * apart from it, and this class does not keep the three in step.
	 */
	private int status;
	private boolean available;
	private boolean disabled;
	/**
	 * Kernel availability data; it stays null until setAVMData is called.
	 */
	private AVMData avmData;

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getProbeComponentID() {
		return probeComponentID;
	}

	public void setProbeComponentID(String probeComponentID) {
		this.probeComponentID = probeComponentID;
	}

	public String getAdminServerName() {
		return adminServerName;
	}

	public void setAdminServerName(String adminServerName) {
		this.adminServerName = adminServerName;
	}

	public String getAppServerName() {
		return appServerName;
	}

	public void setAppServerName(String appServerName) {
		this.appServerName = appServerName;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getIPAddr() {
		return IPAddr;
	}

	public void setIPAddr(String IPAddr) {
		this.IPAddr = IPAddr;
	}

	public String getAppServerPlatform() {
		return appServerPlatform;
	}

	public void setAppServerPlatform(String appServerPlatform) {
		this.appServerPlatform = appServerPlatform;
	}

	public int getIsPortal() {
		return isPortal;
	}

	public void setIsPortal(int isPortal) {
		this.isPortal = isPortal;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean getAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	public AVMData getAVMData() {
		return avmData;
	}

	public void setAVMData(AVMData avmData) {
		this.avmData = avmData;
	}
}
