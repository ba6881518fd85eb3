/*
 * Session bean that reports the availability and response-time history of servers arranged in
 * server groups. Alive and disabled probe data come from an AvailAgent built in ejbCreate. Group
 * and server definitions come from ServerGroupManager and ServerManager session beans, which are
 * looked up and created on each call. Historic request counts come from SQL over the volume
 * statistics through DbAccess. The availability methods share one status code: 1 when alive probe
 * data is found, 0 when no data is found and the probe is disabled, and -1 when no data is found
 * and the probe is not disabled. getAVMHistoricSummary aligns a one-hour window to five minutes
 * and fills twelve slots per group through getSummary and getBaseline.
 */
package com.welnomex.octigate.avm;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AVMDataList;
import com.welnomex.kernel.common.AvailAgent;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroup;
import com.welnomex.octigate.servergroup.ServerGroupList;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class AVMBean implements SessionBean {

    public static final String COPYRIGHT =
      "Licensed Materials - Property of Exampleco\n" +
      "5724-L62\n" +
      "\n" +
      "\n" +
      "(C) Copyright Exampleco 2005 All Rights Reserved.\n" +
      "\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" + 
      "disclosure restricted by GSA ADP Schedule Contract with Exampleco.\n" +
      "\n" +
      "@(#)79   1.4   octigate.ejb/src/java/com/welnomex/octigate/avm/AVMBean.java, am_octigate.ejb, claret, 20050427010014 3/29/05 18:46:33\n";


	private static final String copyright =
		"(c) 2002 Samplesoft Ltd.\n" + "All Rights Reserved\n";

	private final int VOLUME_THROUGHPUT_TIME_INTERVAL = 300;

	private SessionContext _context;
	/**
	 * Built in ejbCreate and used by every method that needs alive-probe data or the
	 * disabled-probe list, so those methods depend on ejbCreate having succeeded.
	 */
	private AvailAgent availAgent;
	private ServerGroupManagerHome serverGroupManagerHome;
	private ServerManagerHome serverManagerHome;

	private static Log _log = new Log(AVMBean.class);
    /**
     * Database access used only by getAVMHistoricSummary, for the connection, the prepared
     * statements and the Oracle check.
     */
    private DbAccess _dba;
    
    /**
     * Buckets rows by minute of the hour into twelve five-minute buckets (0 to 11). For each
     * bucket it sums the request count and the request-weighted response time over servers mapped
     * to one group. Parameters in order are the window start, the window end (exclusive) and the
     * group ID.
     */
    private final static String RES_SQL = 
     "SELECT FLOOR(MINUTEVALUE / 5), SUM(REQ_COUNT), SUM(REQ_COUNT * AVG_RES_TIME) FROM MAP_GR_SE GS, SERVERS S, PROBES P, VOLUMESTAT V WHERE " +
     " V.CURRENT_TIME >= ? AND V.CURRENT_TIME < ? AND " +
     " GS.GROUPID = ? AND GS.SERVERID = S.SERVERID AND " + 
     " S.PROBEID = P.PROBEID AND " +
     " P.ID = V.PROBEID GROUP BY FLOOR(MINUTEVALUE / 5)";
    
    /**
     * Same buckets as RES_SQL but over servers that appear in no group mapping. It takes only the
     * two time parameters, which is why getSummary binds a group ID only for IDs above zero.
     */
    private final static String UNASSIGNED_RES_SQL = 
     "SELECT FLOOR(MINUTEVALUE / 5), SUM(REQ_COUNT), SUM(REQ_COUNT * AVG_RES_TIME) FROM SERVERS S, PROBES P, VOLUMESTAT V WHERE " +
     " V.CURRENT_TIME >= ? AND V.CURRENT_TIME < ? AND " +
     " S.SERVERID NOT IN (SELECT DISTINCT GS.SERVERID FROM MAP_GR_SE GS) AND " + 
     " S.PROBEID = P.PROBEID AND " +
     " P.ID = V.PROBEID GROUP BY FLOOR(MINUTEVALUE / 5)";

    /**
     * Adds a time-of-day filter to RES_SQL: the start hour from the start minute on, or the end
     * hour before the end minute. This lets a window spanning many days keep only the same clock
     * hour in each day. It takes seven parameters, with the group ID last.
     */
    private final static String BASE_SQL = 
     "SELECT FLOOR(MINUTEVALUE / 5), SUM(REQ_COUNT), SUM(REQ_COUNT * AVG_RES_TIME) FROM MAP_GR_SE GS, SERVERS S, PROBES P, VOLUMESTAT V WHERE " +
     " ((V.HOURVALUE = ? AND V.MINUTEVALUE >= ?) OR " +
     " (V.HOURVALUE = ? AND V.MINUTEVALUE < ?)) AND " +
     " V.CURRENT_TIME >= ? AND V.CURRENT_TIME < ? AND " +
     " GS.GROUPID = ? AND GS.SERVERID = S.SERVERID AND " + 
     " S.PROBEID = P.PROBEID AND " +
     " P.ID = V.PROBEID GROUP BY FLOOR(MINUTEVALUE / 5)";

    /**
     * Baseline query over servers mapped to no group, taking the same first six parameters as
     * BASE_SQL and no group ID.
     */
    private final static String UNASSIGNED_BASE_SQL = 
     "SELECT FLOOR(MINUTEVALUE / 5), SUM(REQ_COUNT), SUM(REQ_COUNT * AVG_RES_TIME) FROM SERVERS S, PROBES P, VOLUMESTAT V WHERE " +
     " ((V.HOURVALUE = ? AND V.MINUTEVALUE >= ?) OR " +
     " (V.HOURVALUE = ? AND V.MINUTEVALUE < ?)) AND " +
     " V.CURRENT_TIME >= ? AND V.CURRENT_TIME < ? AND " +
     " S.SERVERID NOT IN (SELECT DISTINCT GS.SERVERID FROM MAP_GR_SE GS) AND " + 
     " S.PROBEID = P.PROBEID AND " +
     " P.ID = V.PROBEID GROUP BY FLOOR(MINUTEVALUE / 5)";

	/**
	 * Any failure to build the agent or the database access becomes an EJBException, so creation
	 * fails instead of leaving either field null.
	 */
	public void ejbCreate() throws EJBException {
		try {
			availAgent = new AvailAgent();
			_dba = new DbAccessContainer();
		} catch (KernelException ke) {
			throw new EJBException(ke.toString());
		} catch (NamingException ne) {
			throw new EJBException(ne.toString());
		}
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	/**
	    * @param ctx an instance of a <code>SessionContext</code>
	    * @throws EJBException
	*/
	public void setSessionContext(SessionContext ctx) throws EJBException {
		_context = ctx;
	}

	/**
	    * @param probeID the probe component ID
	    * @return an instance of an <code>AVMData</code>
	    * @throws EJBException
	*/
	public AVMData getAVMDataByProbeComponentID(String probeID)
		throws EJBException {
		try {
			return availAgent.getAVMDataByProbeComponentID(probeID);
		} catch (KernelException ke) {
			throw new EJBException(ke.toString());
		}
	}

	/**
	    * @return an instance of an <code>AVMDataList</code>
	    * @throws EJBException
	*/
	public AVMDataList getAllAliveProbe() throws EJBException {
		try {
			return availAgent.getAllAliveProbe();
		} catch (KernelException ke) {
			throw new EJBException(ke.toString());
		}
	}

	/**
	    * Replaces the servers of the group by their clones and sets
	    * their availability data and status.
	    *
	    * @param group an instance of an <code>AdhocServerGroup</code>
	    * @return an instance of an <code>AdhocServerGroup</code>
	    * @throws EJBException
	*/
	public AdhocServerGroup populateAVMData(AdhocServerGroup group)
		throws EJBException {		
		AdhocServer server = null;
		AVMData avmData = null;

		// The cursor is rewound because getAllServerClones walks the group from its current
		// position.
		group.first();
		try {
			getAllServerClones(group);
		} catch (RemoteException e) {
			throw new EJBException(e.toString());
		}


		// Both lists are fetched once, after the expansion, and then matched against every clone.
		AVMDataList avmDataList = getAllAliveProbe();
		ArrayList disabledList = getAllDisabledProbeID();
		boolean disabled = false;

		while (group.hasNext()) {
			server = group.next();
			String probeComponentID = server.getProbeComponentID();
			// Disabled entries are matched by the generic form of the clone's full probe ID.
			disabled =
				disabledList.contains(
					ServiceAttribute.getGenericID(probeComponentID));
			server.setDisabled(disabled);
			avmData = avmDataList.findAVMDataByProbeComponentID(probeComponentID);
			if (avmData == null) {
				server.setAvailable(false);
				server.setAVMData(null);
			} else {
				server.setAvailable(true);
				server.setAVMData(avmData);
			}
			// The three branches cover every combination, so each server ends up with status 1, 0
			// or -1.
			if (server.getAvailable()) {
				server.setStatus(1);
			} else if (!server.getAvailable() && server.getDisabled()) {
				server.setStatus(0);
			} else if (!server.getAvailable() && !server.getDisabled()) {
				server.setStatus(-1);
			}
		}
		// Rewinds again so the caller reads the group from its first server.
		group.first();
		return (group);
	}
	/**
	 * Replaces each server of the group by its server clones, dropping
	 * duplicates of the same generic probe ID within a group.
	 *
	 * @param group
	 * @throws RemoteException
	 */
	private void getAllServerClones(AdhocServerGroup group) throws RemoteException {
		// Clones are collected in a separate group and appended only after the walk, so the loop
		// never revisits the entries it adds.
		AdhocServerGroup toAddList = new AdhocServerGroup();
		ArrayList idList = new ArrayList();
		while (group.hasNext()) {
			AdhocServer server = group.next();
			String genericID =
				ServiceAttribute.getGenericID(server.getProbeComponentID());
			String groupName = server.getGroupName();
			int groupID = server.getGroupID();
			// The key joins the generic ID and the group ID. A probe with generic ID "p" in group
			// 3 gives "p<3>": a second "p" in group 3 is removed, but "p" in group 4 is kept.
			if (idList.contains(genericID + "<" + groupID + ">")) {
				group.remove();
				continue;
			}
			idList.add(genericID + "<" + groupID + ">");
			
			ServerManager svrManager = getServerManagerEJB();
			ArrayList cloneList = new ArrayList();
			try {
				// A fresh ServerManager is obtained for every kept server. A lookup failure there
				// surfaces as RemoteException, and populateAVMData turns it into an EJBException.
				cloneList = svrManager.findServerCloneListByGenericProbeId(genericID);
			} catch (SQLException e) {
				throw new RemoteException(e.toString());
			}
			// one entry per server clone
			for (int j = 0; j < cloneList.size(); j++) {
				ServerClone clone = (ServerClone) cloneList.get(j);
				AdhocServer adhocServer = new AdhocServer();
				adhocServer.setGroupID(groupID);
				adhocServer.setGroupName(groupName);
				adhocServer.setServerID(clone.getServerCloneId());
				adhocServer.setServerName(clone.getDisplayName());
				adhocServer.setProbeComponentID(clone.getFullProbeId());
				adhocServer.setAdminServerName(clone.getAdminServer());
				adhocServer.setAppServerName(clone.getAppServer());
				adhocServer.setPlatform(clone.getPlatform());
				adhocServer.setIPAddr(clone.getIpAddress());
				adhocServer.setAppServerPlatform(clone.getAppServerPlatform());
				adhocServer.setIsPortal(clone.getIsPortal());
				toAddList.add(adhocServer);
			}
			// The original entry is removed whether or not clones were found, so a server with no
			// clones disappears from the group.
			group.remove();
		}
		// Appends every clone gathered above, then rewinds the cursor for the caller.
		while (toAddList.hasNext()) {
			group.add(toAddList.next());
		}
		group.first();
	}

	/**
	    * @param userID the user ID
	    * @return an instance of an <code>AVMServerGroupList</code>
	    * @throws EJBException
	*/
	public AVMServerGroupList getAVMAvailabilityData(int userID)  throws EJBException {

		ServerGroupManager groupMgr = null;
		ServerGroupList groupList = null;
		try {
			// Lookup and query failures are both reported as EJBException, with a debug message
			// when debugging is on.
			groupMgr = getServerGroupManagerEJB();
			groupList = groupMgr.findServerGroupListByUserID(userID);
		} catch (RemoteException e) {
			if (AVMBean._log.isDebugEnabled()) {
				AVMBean._log.debugMessage("Received exception finding server group");
			}
			throw new EJBException(e.toString());
		}
		
		// The disabled list and the alive data are each fetched once per call and reused for every
		// server in every group.
		ArrayList disabledList = getAllDisabledProbeID();

		AVMServerGroupList result = new AVMServerGroupList();
		ServerGroup serverGroup = null;
		String probeID = null;
		String controllerID = null;
		String adminServerName = null;
		String appServerName = null;
		String platform = null;
		String ipAddr = null;
		int serverID;
		int portal;

		AVMDataList avmDataList = getAllAliveProbe();
		
		while (groupList.hasNext()) {
			serverGroup = groupList.next();

			ArrayList linkedServers = serverGroup.getLinkedServers();
			// Groups with a null or empty server list are left out of the result entirely.
			if (linkedServers == null || linkedServers.size() <= 0) {
				continue; // skip server group 
				// that doesn't have any assigned Server
			}
			AVMServerGroup avmServerGroup =
				new AVMServerGroup(serverGroup.getID(), serverGroup.getName());

			for (int i = 0; i < linkedServers.size(); i++) {
				Server server = (Server) linkedServers.get(i);
				if (server != null) {
					probeID = server.getProbeId();
					controllerID = server.getControllerId();
					adminServerName = server.getAdminServer();
					appServerName = server.getAppServer();
					platform = server.getPlatform();
					ipAddr = server.getIpAddress();
					serverID = server.getServerId();
					portal = server.getIsPortal();
					AVMData avmData = null;
					AVMDataList dataList = null;
					try {
						// Alive data is matched by the generic probe ID. Any exception in the
						// lookup counts the same as finding nothing.
						dataList =
							avmDataList.findAVMDataByProbeGenericID(probeID);
					} catch (Exception ex) {
						// dataList stays null
					}
					// Only the first matching entry is attached when several clones of the probe
					// are alive.
					if (dataList == null || (dataList != null && dataList.size() == 0)) {
						avmData = null;
					} else {
						avmData = dataList.next();
					}

					AVMServer avmServer = new AVMServer();
					avmServer.setServerID(serverID);
					avmServer.setProbeComponentID(probeID);
					avmServer.setControllerComponentID(controllerID);
					avmServer.setAdminServerName(adminServerName);
					avmServer.setAppServerName(appServerName);
					avmServer.setPlatform(platform);
					avmServer.setIPAddr(ipAddr);
					avmServer.setIsPortal(portal);

					// The three conditions are mutually exclusive, so each non-null server gets
					// exactly one of status 1, 0 or -1.
					if (avmData != null) {
						//it is enabled and available
						avmServer.setStatus(1);
						avmServer.setAvailable(true);
						avmServer.setDisabled(false);
						avmServer.setAVMData(avmData);
					}
					// Here the raw probe ID, not a generic ID, is looked up in the disabled list.
					if (avmData == null && disabledList.contains(probeID)) {
						avmServer.setStatus(0);
						avmServer.setAvailable(false);
						avmServer.setDisabled(true);
						avmServer.setAVMData(null);
					}
					if (avmData == null && !disabledList.contains(probeID)) {
						avmServer.setStatus(-1);
						avmServer.setAvailable(false);
						avmServer.setDisabled(false);
						avmServer.setAVMData(null);
					}
					avmServerGroup.add(avmServer);
				}
			}
			result.add(avmServerGroup);
		}

		return result;
	}


	/**
	    * Fills the request and average response time history of the group
	    * in twelve 5-minute slots.
	    *
	    * @param avmServerGroup
	    * @param pstmt
	    * @param startStamp
	    * @param endStamp
	    * @param offset
	    * @throws EJBException
	*/
	private void getSummary(AVMServerGroup avmServerGroup, 
						   DbPreparedStatement pstmt, 
						   Timestamp startStamp, Timestamp endStamp, int offset)  throws EJBException {

		ResultSet rs = null;
		// Slot 11 holds the most recent completed five minutes and slot 0 the oldest. A slot with
		// no rows stays zero.
		long[] requestHistory = new long[12];
		double[] responseTimeHistory = new double[12];
		long reqCount;
		double resTime;
		int idx;

		avmServerGroup.setIncRequestHistory(requestHistory);
		avmServerGroup.setAvgResponseTime(responseTimeHistory);

		// Initialize data
		for (int i = 0; i < 12; i++) { 
			requestHistory[i] = 0; 
			responseTimeHistory[i] = 0.0;
		}

		try {

			// Parameter 3 exists only in RES_SQL. Unassigned groups (ID zero or below) are paired
			// with UNASSIGNED_RES_SQL by getAVMHistoricSummary, so this condition and that choice
			// must agree.
			pstmt.setTimestamp(1, startStamp);
			pstmt.setTimestamp(2, endStamp);
			if (avmServerGroup.getGroupID() > 0) pstmt.setInt(3, avmServerGroup.getGroupID());
			rs = pstmt.executeQuery();

			while (rs.next()) {

				// Rotates minute buckets into slots. With offset 3 (window ending at 10:45),
				// bucket 9 (9:45) lands in slot 0 and bucket 8 (10:40) lands in slot 11.
				idx = (offset + rs.getInt(1)) % 12; 
				reqCount = rs.getLong(2);
				resTime = rs.getDouble(3);

				// The range check drops any row whose bucket gives a slot outside the twelve, such
				// as a negative remainder.
				if (idx >= 0 && idx < 12) {
				    requestHistory[idx] = reqCount;
					if (reqCount > 0) {
				        // Dividing summed weighted time by summed requests gives the
				        // request-weighted mean. For example, 10 requests at 200 and 30 at 100
				        // give 5000/40 = 125. A slot with zero requests keeps 0.0.
				        responseTimeHistory[idx] = resTime/reqCount;
					}
				}
			}

        } catch (SQLException se) {
           throw new EJBException(se);

        } finally {
            try {rs.close();} catch (Exception ignore){}
        }
	}

	/**
	    * Fills the baseline response time history of the group
	    * in twelve 5-minute slots.
	    *
	    * @param avmServerGroup
	    * @param serverGroup
	    * @param pstmt
	    * @param startCal
	    * @param endCal
	    * @param offset
	    * @throws EJBException
	*/
	private void getBaseline(AVMServerGroup avmServerGroup, ServerGroup serverGroup, 
							DbPreparedStatement pstmt, 
							Calendar startCal, Calendar endCal, int offset)  throws EJBException {

		ResultSet rs = null;

		long startTime = 0;
		long endTime = 0;


		double[] baselineHistory = new double[12];
		long reqCount;
		double resTime;
		int idx;

		// Types other than 1, 2 and 3 leave startTime and endTime at zero, so the query below
		// finds no rows and every slot stays 0.0.
		avmServerGroup.setBaseResponseTime(baselineHistory); 

		// Initialize data
		for (int i = 0; i < 12; i++) { 
			baselineHistory[i] = 0.0;
		}

	    // Dynamic or Static
		switch (serverGroup.getBaselineType()) {

			// Ends one day before the window start and reaches back the configured number of days.
			// For a start of Tuesday 9:45 with duration 7, the span is the previous Monday 9:45 to
			// Monday 9:45.
			case 1: // Dynamic Baseline
			{
				Calendar c = (Calendar) startCal.clone();
				c.add(c.DAY_OF_YEAR, -1);
				endTime = c.getTime().getTime();
				c.add(c.DAY_OF_YEAR, -serverGroup.getBaselineDuration());
				startTime = c.getTime().getTime();

				break;
			}

			// Both bounds are taken as milliseconds and converted to Timestamps below.
			case 2: // Period Baseline (custom dates)
			{
				startTime = serverGroup.getBaselineStartDate();
				endTime = serverGroup.getBaselineEndDate();
				break;
			}

			// Fills every slot with the fixed value. The query still runs, but startTime and
			// endTime are both zero, so the half-open range is empty and these values stay.
			case 3: // Static Baseline
			{
				for (int i = 0; i < 12; i++) { 
					baselineHistory[i] = serverGroup.getBaselineResponseTime();
				}

				break;
			}
		}

		try {

			// The rows of each day whose time of day lies in the window: the start hour from the
			// start minute on and the end hour before the end minute.
			pstmt.setInt(1, startCal.get(Calendar.HOUR_OF_DAY)); 
			pstmt.setInt(2, startCal.get(Calendar.MINUTE)); 
			pstmt.setInt(3, endCal.get(Calendar.HOUR_OF_DAY)); 
			pstmt.setInt(4, endCal.get(Calendar.MINUTE)); 
			// The date range is half-open: rows at the end timestamp are excluded.
			pstmt.setTimestamp(5, new Timestamp(startTime));
			pstmt.setTimestamp(6, new Timestamp(endTime));
			if (avmServerGroup.getGroupID() > 0) pstmt.setInt(7, avmServerGroup.getGroupID());
			rs = pstmt.executeQuery();

			while (rs.next()) {

				// Over a multi-day range, each bucket sums the same five minutes of every day, so
				// the slot holds the mean across all those days.
				idx = (offset + rs.getInt(1)) % 12; 
				reqCount = rs.getLong(2);
				resTime = rs.getDouble(3);

				// Only buckets with requests overwrite a slot, so empty buckets keep 0.0 or the
				// static value.
				if (reqCount > 0 && idx >= 0 && idx < 12) {
					baselineHistory[idx] = resTime/reqCount;
				}
			}

        } catch (SQLException se) {
            throw new EJBException(se);

        } finally {
            try {rs.close();} catch (Exception ignore){}
        }
	}


    /**
	* Get the summary and baseline data for the server groups.
	*
	* @param userID an instance of an <code>int</code> for user ID
	* @return an instance of an <code>AVMServerGroupList</code>
	* @throws EJBException
	*/
	public AVMServerGroupList getAVMHistoricSummary(int userID)  throws EJBException {

		AVMServerGroupList avmServerGroupList = new AVMServerGroupList();
		Connection conn = null;
		DbPreparedStatement summaryStmt = null;
		DbPreparedStatement baselineStmt = null;

        DbPreparedStatement res_stmt = null;
        DbPreparedStatement unassigned_res_stmt = null;
		DbPreparedStatement base_stmt = null;
		DbPreparedStatement unassigned_base_stmt = null;

		// The end is rounded down to a five-minute boundary with seconds cleared. For example,
		// 10:47:31 becomes 10:45:00, and the window starts one hour earlier at 9:45.
		Calendar endCal = Calendar.getInstance();
		Calendar startCal = null;


		endCal.set(Calendar.SECOND, 0);
		endCal.set(Calendar.MILLISECOND, 0);
		endCal.set(Calendar.MINUTE, (endCal.get(Calendar.MINUTE)/5)*5);

		startCal = (Calendar) endCal.clone();
		startCal.add(Calendar.HOUR, -1);

		Timestamp startStamp = new Timestamp(startCal.getTime().getTime());
		Timestamp endStamp = new Timestamp(endCal.getTime().getTime());

		// The bucket before the end minute is the last complete one. For end minute 45: (9+11)%12
		// = 8, offset = 3, so bucket 8 maps to slot 11. For end minute 0: currentInterval is 11
		// and offset is 0, so buckets map straight to slots.
		int currentInterval = (((endCal.get(Calendar.MINUTE)/5)+11) % 12);
		int offset = 11 - currentInterval;

		try {

            boolean usingOracle = _dba.usingOracle();

            if (AVMBean._log.isDebugEnabled()) {
                AVMBean._log.debugMessage("Entering getAVmHistoricSummary");
            }

            ServerGroupManager groupMgr = getServerGroupManagerEJB();
            // Uses the lite group lookup. Alive and disabled probes are then indexed in hash
            // tables so each server check is a single lookup.
            ServerGroupList groupList = groupMgr.findServerGroupListByUserIDLite(userID);
		    ArrayList disabledList = getAllDisabledProbeID();

			AVMServerGroupList result = new AVMServerGroupList();

			ServerGroup serverGroup = null;
			AVMServerGroup avmServerGroup = null;
			ArrayList linkedServers = null;
			Server server = null;
            String probeid = null;
			int availCount = 0;
			int unavailCount = 0;
			int disabledCount = 0;

			AVMDataList avmDataList = getAllAliveProbe();
            AVMData avmData = null;
            int pos = (- 1);
            String full_id = null;
		    Hashtable aliveTable = new Hashtable();
            Hashtable disabledTable = new Hashtable();

            // alive probes keyed by the part of the ID before the first '.'
            avmDataList.first();
            while (avmDataList.hasNext()) {
                avmData = avmDataList.next();
                full_id = avmData.getProbeComponentID();
                // Probe IDs without a '.' are used whole as keys. A later alive entry with the
                // same prefix replaces an earlier one.
                if ((pos = full_id.indexOf(".")) >= 0) {
                    full_id = full_id.substring(0, pos);
                }
                aliveTable.put(full_id, avmData);
            }

            // The key and the value are both the disabled ID; only presence is tested.
            for (int i = 0; i < disabledList.size(); i++) {
                full_id = (String) disabledList.get(i);
                disabledTable.put(full_id, full_id);
            }

            conn = _dba.getDbConn();
            // Non-Oracle connections read uncommitted, so the statistics queries may see rows not
            // yet committed. Oracle connections keep their default isolation.
            if (!usingOracle) conn.setTransactionIsolation(conn.TRANSACTION_READ_UNCOMMITTED);

			while (groupList.hasNext()) {
				serverGroup = groupList.next();
				linkedServers = serverGroup.getLinkedServers();
				availCount = 0;
				unavailCount = 0;
				disabledCount = 0;
				// Groups with no linked servers produce no entry in the result.
				if (linkedServers.size() > 0) {
					avmServerGroup = new AVMServerGroup(serverGroup.getID(), serverGroup.getName());
					for (int i=0;i < linkedServers.size(); i++) {
						server = (Server)linkedServers.get(i);
						probeid = server.getProbeId();
						// Every server counts as available or unavailable. Disabled is counted
						// separately, so a disabled server without alive data appears in both
						// unavailable and disabled.
						if (aliveTable.get(probeid) != null) availCount++;
						else unavailCount++;
						if (disabledTable.get(probeid) != null) disabledCount++;
					}
					avmServerGroup.setNumAvail(availCount);
					avmServerGroup.setNumUnAvail(unavailCount);
					avmServerGroup.setNumDisabled(disabledCount);
					avmServerGroup.setThreshold1(serverGroup.getThreshold1());
					avmServerGroup.setThreshold2(serverGroup.getThreshold2());

					// Each statement is prepared on first need and reused for every later group of
					// the same kind, rebinding parameters on each call.
					if (serverGroup.getID() > 0){
                        if (res_stmt == null) {
                            res_stmt = _dba.prepareStatement(conn, RES_SQL);
						}
                        if (base_stmt == null) {
                            base_stmt = _dba.prepareStatement(conn, BASE_SQL);
						}
                        summaryStmt = res_stmt;
                        baselineStmt = base_stmt;
					}
					else { 
                        if (unassigned_res_stmt == null) {
                            unassigned_res_stmt = _dba.prepareStatement(conn, UNASSIGNED_RES_SQL);
						}
                        if (unassigned_base_stmt == null) {
                            unassigned_base_stmt = _dba.prepareStatement(conn, UNASSIGNED_BASE_SQL);
						}
                        summaryStmt = unassigned_res_stmt;
                        baselineStmt = unassigned_base_stmt;
					}
	
					// Get Summary data for the last hour 
					getSummary(avmServerGroup, summaryStmt, startStamp, endStamp, offset);
					// Both fills share the window and offset computed above, so summary and
					// baseline slots line up.
					getBaseline(avmServerGroup, serverGroup, baselineStmt, startCal, endCal, offset);

				    // These are called only after both histories have been set on the group.
				    avmServerGroup.countTotalRequests();
				    avmServerGroup.countAvgThroughput();
				    avmServerGroup.countAvgResponse();

					avmServerGroupList.add(avmServerGroup);
				}
			}
			// Every failure here, including lookup or SQL errors, has its stack trace printed and
			// is rethrown as an EJBException.
			return avmServerGroupList;
    	} catch(Exception e) {
			e.printStackTrace();
			throw new EJBException(e);
		} finally {
            // The shared statements are closed only once, after all groups, and then the
            // connection; close errors are ignored.
            try {if (res_stmt != null) res_stmt.close();} catch (Exception ignore){}
            try {if (base_stmt != null) base_stmt.close();} catch (Exception ignore){}
            try {if (unassigned_res_stmt != null) unassigned_res_stmt.close();} catch (Exception ignore){}
            try {if (unassigned_base_stmt != null) unassigned_base_stmt.close();} catch (Exception ignore){}
            try {conn.close();} catch (Exception ignore){}
		}
	}

	/**
	    * @return an instance of an <code>ArrayList</code>
	    * @throws EJBException
	*/
	public ArrayList getAllDisabledProbeID() throws EJBException {
		try {
			return availAgent.getAllDisabledProbeID();
		} catch (KernelException ke) {
			throw new EJBException(ke.toString());
		}
	}

	/**
	    * @param userID the user ID
	    * @return an instance of an <code>AVMServerGroupList</code>
	    * @throws EJBException
	*/
	public AVMServerGroupList getAVMSummary(int userID) throws EJBException {
		ServerGroupManager groupMgr = null;
		ServerGroupList groupList = null;
		try {
			groupMgr = getServerGroupManagerEJB();
			groupList = groupMgr.findServerGroupListByUserID(userID);
		} catch (RemoteException e) {
			throw new EJBException(e.toString());
		}		
		AVMServerGroupList result = new AVMServerGroupList();

		ServerGroup serverGroup = null;
		AVMServerGroup avmServerGroup = null;
		ArrayList linkedServers = null;
		Server server = null;
		String probeID = null;
		String controllerID = null;
		String adminServerName = null;
		String appServerName = null;
		String platform = null;
		String ipAddr = null;
		int serverID;
		boolean disabled;
		int portal;
		AVMDataList dataList = null;
		AVMDataList avmDataList = getAllAliveProbe();
		ArrayList disabledList = getAllDisabledProbeID();
		
		while (groupList.hasNext()) {
			serverGroup = groupList.next();
			avmServerGroup = new AVMServerGroup();
			avmServerGroup.setGroupID(serverGroup.getID());
			avmServerGroup.setGroupName(serverGroup.getName());
			linkedServers = serverGroup.getLinkedServers();

			// Unlike the other reports, groups with no servers are kept here and marked as not all
			// unavailable, both on the group and on the whole result.
			if (linkedServers.size() == 0) {
				result.setAllUnavail(false);
				avmServerGroup.setAllUnavail(false);
			}			
			for (int i = 0; i < linkedServers.size(); i++) {
				server = (Server) linkedServers.get(i);
				serverID = server.getServerId();
				probeID = server.getProbeId();
				controllerID = server.getControllerId();
				adminServerName = server.getAdminServer();
				appServerName = server.getAppServer();
				platform = server.getPlatform();
				ipAddr = server.getIpAddress();
				// The raw probe ID is looked up in the disabled list. Disabled servers skip the
				// alive-data lookup and are marked unavailable.
				disabled = disabledList.contains(probeID);
				portal = server.getIsPortal();
				

				AVMServer avmServer = new AVMServer();
				avmServer.setServerID(serverID);
				avmServer.setProbeComponentID(probeID);
				avmServer.setControllerComponentID(controllerID);
				avmServer.setAdminServerName(adminServerName);
				avmServer.setAppServerName(appServerName);
				avmServer.setPlatform(platform);
				avmServer.setIPAddr(ipAddr);
				avmServer.setDisabled(disabled);
				avmServer.setIsPortal(portal);
				avmServer.setAVMData(null);
				
				if (!disabled) {
					if (avmDataList != null){
						dataList = null;		
						try{
							dataList = avmDataList.findAVMDataByProbeGenericID(probeID);
						}catch(Exception ex){
							// dataList stays null
						}
						if(dataList == null || (dataList != null && dataList.size() == 0)){
							avmServer.setAvailable(false);
						}else{
							avmServer.setAvailable(true);
						}
					} else {
						avmServer.setAvailable(false);
					}
				} else {
					avmServer.setAvailable(false);
				}

				// The three checks give status 1, 0 or -1 and cover every case.
				if (avmServer.getAvailable()) {
					avmServer.setStatus(1);
				}
				if (!avmServer.getAvailable() && avmServer.getDisabled()) {
					avmServer.setStatus(0);
				}
				if (!avmServer.getAvailable() && !avmServer.getDisabled()) {
					avmServer.setStatus(-1);
				}
				avmServerGroup.add(avmServer);
				// Any -1 server clears the all-available flags. Any 0 or 1 server clears the
				// all-unavailable flags, so a group keeps all-unavailable only when every server
				// has status -1.
				switch (avmServer.getStatus()) {

					case -1 : //not available
						result.setAllAvail(false);
						avmServerGroup.setAllAvail(false);
						break;
						
					case 0 : //disabled
						result.setAllUnavail(false);
						avmServerGroup.setAllUnavail(false);
						break;

					case 1 : //probe is running
						result.setAllUnavail(false);
						avmServerGroup.setAllUnavail(false);
						break;
				}
			}
			result.add(avmServerGroup);
		}
		return result;
	}

	/**
	 * The home is looked up by name through EJBFinder on every call and a new bean is created. Any
	 * failure becomes RemoteException.
	 */
	private ServerManager getServerManagerEJB() throws RemoteException {
		try {
			ServerManagerHome home =
				(ServerManagerHome) EJBFinder.getInstance().findEJBHome(
					"ServerManagerHome",
					ServerManagerHome.class);
			return home.create();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	/**
	 * Same lookup pattern as getServerManagerEJB, for the group manager. Each public report
	 * obtains its own instance.
	 */
	private ServerGroupManager getServerGroupManagerEJB()
		throws RemoteException {
		try {
			ServerGroupManagerHome home =
				(ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome(
					"ServerGroupManagerHome",
					ServerGroupManagerHome.class);
			return home.create();
		} catch (Exception e) {
			throw new RemoteException(e.toString());
		}
	}

	/**
	 * Holds a response time, a volume and a throughput, zeroed by the no-argument constructor.
	 * toString shows only response time and volume.
	 */
	private class reqResult {

		private double responseTime;
		private long volume;
		private long throughput;


		public double getResponseTime() {
			return responseTime;
		}

		public void setResponseTime(double value) {
			this.responseTime = value;
		}

		public long getVolume() {
			return volume;
		}

		public void setVolume(long value) {
			this.volume = value;
		}
		public long getThroughput() {
			return throughput;
		}

		public void setThroughput(long value) {
			this.throughput = value;
		}

		public reqResult() {
			this.responseTime = 0.0;
			this.volume = 0;
			this.throughput = 0;
		}

		public reqResult(double responseTime, long volume, long throughput) {
			this.responseTime = responseTime;
			this.volume = volume;
			this.throughput = throughput;
		}

		public String toString() {
			return "(responseTime: " + responseTime + " volume: " + volume + ")";
		}
	}
}
