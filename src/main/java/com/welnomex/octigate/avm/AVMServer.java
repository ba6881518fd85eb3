/*
 * Holds one configured server's identity and availability state for display. Every field starts at
 * its Java default (0, null or false) and changes only through its own setter; no setter touches
 * any other field.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;

import java.io.Serializable;

/**
 * One configured server of a group in the availability views: its ids and names, and its status
 * (1 available, 0 disabled, -1 unavailable) with the kernel's availability data when it runs.
 */
public class AVMServer
	implements Serializable
{
	/**
	 * Numeric key of the configured server, whereas AdhocServer keeps its server ID as a string.
	 */
	private int serverID;
	private String probeComponentID;
	private String controllerComponentID;
	private String adminServerName;
	private String appServerName;
	private String platform;
	private String IPAddr;
	/**
	 * Stored as an int rather than a boolean, so callers compare it with a number.
	 */
	private int isPortal;
	/**
	 * Takes the codes listed in the class comment. It is not derived from available or disabled,
	 * so whoever sets one of the three must also set the matching values of the others.
	 */
	private int status;
	private boolean available;
	private boolean disabled;
	/**
	 * Kernel data for the server; it stays null unless setAVMData is called, so readers must check
	 * for null before using it.
	 */
	private AVMData avmData;

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getProbeComponentID() {
		return probeComponentID;
	}

	public void setProbeComponentID(String probeComponentID) {
		this.probeComponentID = probeComponentID;
	}

	public String getControllerComponentID() {
		return controllerComponentID;
	}

	public void setControllerComponentID(String controllerComponentID) {
		this.controllerComponentID = controllerComponentID;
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
