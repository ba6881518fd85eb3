/*
 * Remote interface of a session bean that serves portal monitoring data: summary, stats, page and
 * portlet data looked up by server id, trend data for a server group, and threshold and
 * response-time values for a named portal page. Every method declares RemoteException.
 */
package com.welnomex.octigate.overview.portal;

public interface PortalManager
	extends javax.ejb.EJBObject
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
		"@(#)30   1.4   octigate.ejb/src/java/com/welnomex/octigate/overview/portal/PortalManager.java, am_octigate.ejb, claret, 20050427010014 1/27/05 02:25:20\n";
	
	public PortalSummaryData getPortalSummaryData(int serverId)
		throws java.rmi.RemoteException;
	
	public PortalSummaryData getPortletSummaryData(int serverId)
		throws java.rmi.RemoteException;
	
	public PortalData getPortalStatsData(int serverId)
		throws java.rmi.RemoteException;
	
	public PortalData getPortalPagesData(int serverId)
		throws java.rmi.RemoteException;
	
	public PortalData getPortletsData(int serverId)
		throws java.rmi.RemoteException;
	
	/**
	 * Arguments of a remote call are serialized, so changes the server makes to the passed bean do
	 * not reach the caller's copy; callers must use the returned bean.
	 */
	public PortalDataBean getPortalTrendData(com.welnomex.octigate.servergroup.ServerGroup sg, com.welnomex.octigate.overview.portal.PortalDataBean pdb)
		throws java.rmi.RemoteException;

	/**
	 * These values come back as String, so callers parse them when they need numbers.
	 */
	public String getPortalThreshold1(String portalPage) throws java.rmi.RemoteException;
	
	public String getPortalThreshold2(String portalPage) throws java.rmi.RemoteException;
	
	public String getPortalResponseTime(String portalPage) throws java.rmi.RemoteException;
}
