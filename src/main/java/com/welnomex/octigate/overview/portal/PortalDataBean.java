/*
 * Serializable holder for one portal's settings and trend data: type, group, server id, name, two
 * integer thresholds and two arrays of long history values. Each field has a plain getter and
 * setter with no checks, so ints left unset read as 0 and the name and arrays read as null.
 */
package com.welnomex.octigate.overview.portal;

import java.io.Serializable;

public class PortalDataBean
	implements Serializable
{
	public static final String COPYRIGHT =
		"Licensed Materials - Property of Example Vendor\n" +
		"\n" +
		"\n" +
		"(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n" +
		"\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n" +
		"\n" +
		"@(#)45   1.1   octigate.ejb/src/java/com/welnomex/octigate/overview/portal/PortalDataBean.java, am_octigate.ejb, claret, 20050427010014 1/25/05 19:02:50\n";
	
	private int portalType;
	private int groupId;
	private int serverId;
	private String portalName;
	private int threshold1;
	private int threshold2;
	/**
	 * Nothing here ties the lengths of the two history arrays to each other.
	 */
	private long baselineHistory[];
	private long responseTimeHistory[];
	
	public int getPortalType(){
		return portalType;
	}
	
	public void setPortalType(int _portalType){
		portalType = _portalType;
	}
	
	public int getGroupId(){
		return groupId;
	}
	
	public void setGroupId(int _groupId){
		groupId = _groupId;
	}
	
	public int getServerId(){
		return serverId;
	}
	
	public void setServerId(int _serverId){
		serverId = _serverId;
	}
	
	public String getPortalName(){
		return portalName;
	}
	
	public void setPortalName(String _portalName){
		portalName = _portalName;
	}
	
	public int getThreshold1(){
		return threshold1;
	}
	
	public void setThreshold1(int _threshold1){
		threshold1 = _threshold1;
	}
	
	public int getThreshold2(){
		return threshold2;
	}
	
	public void setThreshold2(int _threshold2){
		threshold2 = _threshold2;
	}
	
	public long[] getBaselineHistory(){
		return baselineHistory;
	}
	
	/**
	 * Stores the caller's array itself, not a copy, so later changes the caller makes to that
	 * array show up through getBaselineHistory.
	 */
	public void setBaselineHistory(long _history[]){
		baselineHistory = _history;
	}
	
	public long[] getResponseTimeHistory(){
		return responseTimeHistory;
	}
	
	public void setResponseTimeHistory(long _history[]){
		responseTimeHistory = _history;
	}
}
