/*
 * Reads and writes server groups kept in the GROUPS table, together with the user-to-group rows in
 * MAP_US_GR and the group-to-server rows in MAP_GR_SE. Each database method opens its own
 * connection through getConnection and closes its result set, statement and connection in a
 * finally block. Read methods build ServerGroup objects from GROUPS rows. With deep loading they
 * also attach authorized accounts, linked servers and server clones, matched through a
 * probe-to-clone map from the lookup agent. Administrators also get a synthetic group with ID 0
 * that lists configured servers mapped to no group. Write methods check that the name is unique,
 * write the GROUPS row, then rewrite the mappings through updateServerGroupMappings; exceptions
 * are passed to throwException from the base class.
 */
package com.welnomex.octigate.servergroup;

import com.welnomex.common.util.StringUtil;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.kernel.common.ServiceProxyList;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.ejb.EJBException;

/**
 * Apart from the debug flag, the bean keeps no state between calls, and each database method uses
 * a fresh connection, so its methods can call one another without sharing a connection.
 */
public class ServerGroupManagerBean extends StatelessSessionBean
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + "\n" + "\n" + "(C) Copyright Example Vendor Ltd. 2005 All Rights Reserved.\n" + "\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.\n" + "\n" + "@(#)82   1.12   octigate.ejb/src/java/com/welnomex/octigate/servergroup/ServerGroupManagerBean.java, am_octigate.ejb, claret, 20050427010014 3/29/05 19:03:38\n";
	
	/**
	 * When true, locale values, keys, group ids and localized names are printed to standard
	 * output, and SQL failures during the locale lookup print a stack trace.
	 */
	public boolean debug = false;
	// Lite Query Statements
	private final static String GROUP_SQL_LITE = "SELECT "
												 + "G.GROUPID, "
												 + "G.GROUPNAME, "
												 + "G.THRESHOLD1, "
												 + "G.THRESHOLD2, "
												 + " G.BASELINE, "
												 + "G.BASELINE_START, "
												 + "G.BASELINE_END, "
												 + "G.BASELINE_RT, "
												 + " G.BASELINE_TYPE, "
												 + "S.PROBEID "
												 + "FROM "
												 + "MAP_US_GR UG, "
												 + "MAP_GR_SE GS, "
												 + "GROUPS G, "
												 + "SERVERS S "
												 + "WHERE "
												 + "UG.USERID = ? AND"
												 + " UG.GROUPID = G.GROUPID AND "
												 + " UG.GROUPID = GS.GROUPID AND "
												 + "GS.SERVERID = S.SERVERID "
												 + "ORDER BY G.GROUPID";
	/**
	 * Probe ids of configured servers (ISCONFIGURED = 1) that no MAP_GR_SE row references; used
	 * only for the administrator's unassigned group.
	 */
	private final static String UNASSIGNED_SERVERS_SQL_LITE = "SELECT S.PROBEID "
												 + "FROM "
												 + "SERVERS S "
												 + "WHERE "
												 + "S.SERVERID NOT IN (SELECT DISTINCT GS.SERVERID FROM MAP_GR_SE GS) AND " 
												 + "  ISCONFIGURED = 1";

    /**
     * Gets a connection from the base class's database access. An SQLException is handed to
     * throwException, and if that call returns, null is returned.
     */
    private Connection getConnection() throws EJBException{
    	Connection conn=null;
    	try{
    		conn=getDbAccess().getDbConn();
		}catch(SQLException e){
			throwException(e);
    	}
    	return conn;
    }
    
	/**
	 * Loads every GROUPS row, sorted by name, into a flat list without accounts, servers or
	 * clones. A null DESCRIPTION becomes the empty string, and a null PORTALPROPERTIES is replaced
	 * by the system-wide portal properties.
	 */
	public ServerGroupList findServerGroupList()
		throws EJBException
	{
		ServerGroupList result = new ServerGroupList();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{

			String sql = "SELECT * FROM GROUPS ORDER BY GROUPNAME ASC";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);

			rs = pstmt.executeQuery();

			while (rs.next())
			{
				ServerGroup group = new ServerGroup();

				group.setID(rs.getInt("GROUPID"));
				group.setName(rs.getString("GROUPNAME"));

				String description = rs.getString("DESCRIPTION");
				group.setDescription((description == null) ? "" : description);

				group.setThreshold1(rs.getInt("THRESHOLD1"));
				group.setThreshold2(rs.getInt("THRESHOLD2"));
				group.setBaselineDuration(rs.getInt("BASELINE"));
				group.setBaselineStartDate(rs.getLong("BASELINE_START"));
				group.setBaselineEndDate(rs.getLong("BASELINE_END"));
				group.setBaselineResponseTime(rs.getInt("BASELINE_RT"));
				group.setBaselineType(rs.getInt("BASELINE_TYPE"));
				group.setL1SamplingRate(rs.getInt("L1SAMPLINGRATE"));
				group.setL2SamplingRate(rs.getInt("L2SAMPLINGRATE"));
				group.setL3SamplingRate(rs.getInt("L3SAMPLINGRATE"));
				group.setSchedule(rs.getString("SCHEDULEID"));
				if (rs.getString("PORTALPROPERTIES") != null)
					group.setPortalProperties(StringUtil.convertStringToProperties(rs.getString("PORTALPROPERTIES")));
				else
					group.setPortalProperties(com.welnomex.octigate.account.SystemProperties.getPortalSystemProperties());
				result.add(group);
			}

			return result;
		}
		catch (Exception e)
		{
			// Any failure goes to throwException; the partly filled list is returned only if that
			// call returns normally.
			throwException(e);
			return result;
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
	}
	
	/**
	 * Collects the distinct servers across all groups the user can see. It uses the deep user
	 * lookup, so each group already carries its linked servers, and an administrator's unassigned
	 * group contributes its servers as well.
	 */
	public ArrayList findServerListByUserId(int userId)
		throws EJBException
	{
		ArrayList newServerList = new ArrayList();
		try
		{
			ServerGroupList groupList = findServerGroupListByUserID(userId);
			//This will help in extracting the unique servers
			Hashtable serverTable = new Hashtable();

			while (groupList.hasNext())
			{
				ServerGroup group = groupList.next();
				ArrayList serverList = group.getLinkedServers();

				for (int i = 0; i < serverList.size(); i++)
				{
					Server server = (Server) serverList.get(i);
					// Keying by server id merges a server linked to several groups into one entry.
					// For example, server 7 in groups A and B gives a single entry, holding the
					// object from whichever group was read last.
					String key = String.valueOf(server.getServerId());
					serverTable.put(key, server);
				}
			}

			// This for loop has an empty body and copies the table's values into the result. The
			// order follows Hashtable iteration, not group order.
			for (Iterator iterator = serverTable.values().iterator();
				 iterator.hasNext();
				 newServerList.add((Server) iterator.next())) ;
		}
		catch (Exception e)
		{
			throwException(e);
		}
		return newServerList;
	}

	/**
	 * Builds a light group list for one user from a single joined query. Each group gets only its
	 * id, name, thresholds and baseline fields, and its servers carry only a probe id.
	 * Administrators also get a group with ID 0 listing unassigned configured servers, added only
	 * when at least one exists.
	 */
	public ServerGroupList findServerGroupListByUserIDLite(int userID)
		throws EJBException
	{
		ServerGroupList groupList = new ServerGroupList();

		Connection conn = null;
		PreparedStatement pstmt = null;

		ServerGroup group = null;
		Server server = null;
		int currid = 0;
		int previd = -1;
		ResultSet rs = null;
		ArrayList linkedServers = null;

		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(GROUP_SQL_LITE);

			pstmt.setInt(1, userID);

			rs = pstmt.executeQuery();

			while (rs.next())
			{
				// Rows arrive sorted by group id, and a change from previd opens a new group. For
				// example, rows (3,p1),(3,p2),(5,p3) give group 3 with two servers and group 5
				// with one. previd starts at -1, so the first row opens a group.
				currid = rs.getInt(1);

				if (currid != previd)
				{
					group = new ServerGroup();
					group.setID(currid);
					group.setName(rs.getString(2));
					group.setThreshold1(rs.getInt(3));
					group.setThreshold2(rs.getInt(4));
					group.setBaselineDuration(rs.getInt(5));
					group.setBaselineStartDate(rs.getLong(6));
					group.setBaselineEndDate(rs.getLong(7));
					group.setBaselineResponseTime(rs.getInt(8));
					group.setBaselineType(rs.getInt(9));

					previd = currid;

					groupList.add(group);

					// The group holds this same list object, so servers appended on later rows
					// show up in the group already added to groupList.
					linkedServers = new ArrayList();
					group.setLinkedServers(linkedServers);
				}

				server = new Server();
				server.setProbeId(rs.getString(10));

				linkedServers.add(server);
			}
			// Closed before the variables are reused for the unassigned-servers query; the
			// connection itself stays open for that query.
			rs.close();
			pstmt.close();

			com.welnomex.octigate.account.AccountManager am =
				getAccountManager();
			com.welnomex.octigate.account.Account account =
				am.findAccountByUserId(userID);
			if (account != null && am.hasAdminRole(account))
			{
				pstmt =
					conn.prepareStatement(UNASSIGNED_SERVERS_SQL_LITE);
				rs = pstmt.executeQuery();
				// The unassigned group is created only when the query returns a row. The do-while
				// reads that first row before advancing, so no server is skipped.
				if (rs.next())
				{
					group = new ServerGroup();
					group.setID(0);
					// Because userID is not -1 here, the name uses the user's stored locale, and
					// the empty locale argument is ignored.
					group.setName(
						getLocalizedString(
							"ejb.servergroupmanagerbean.unassignedservers",
							userID,
							""));
					group.setDescription("Servers not assigned to groups");
					// The synthetic group has no GROUPS row, so its thresholds, baseline settings
					// and portal properties come from the system properties.
					com.welnomex.octigate.account.SystemProperties systemProperties =
						am.getSystemProperties();
					group.setThreshold1(systemProperties.getThreshold1());
					group.setThreshold2(systemProperties.getThreshold2());
					group.setBaselineDuration(
						systemProperties.getBaselineDuration());
					group.setBaselineStartDate(systemProperties.getBaselineStartDate());
					group.setBaselineEndDate(systemProperties.getBaselineEndDate());
					group.setBaselineResponseTime(systemProperties.getBaselineResponseTime());
					group.setBaselineType(systemProperties.getBaselineType());
					group.setPortalProperties(SystemProperties.getPortalSystemProperties());					

					groupList.add(group);

					linkedServers = new ArrayList();
					group.setLinkedServers(linkedServers);
					do
					{
						server = new Server();
						server.setProbeId(rs.getString(1));
						linkedServers.add(server);
					}
					while (rs.next());
				}
			}
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			// Each close is wrapped on its own, so an exception from one does not stop the others
			// from running.
			try
			{
				rs.close();
			}
			catch (Exception ignore)
			{
			}
			try
			{
				pstmt.close();
			}
			catch (Exception ignore)
			{
			}
			try
			{
				conn.close();
			}
			catch (Exception ignore)
			{
			}
		}

		return groupList;
	}

	/**
	 * Default user lookup: deep (accounts, servers, clones) but without the supplemental lists of
	 * all accounts and servers.
	 */
	public ServerGroupList findServerGroupListByUserID(int userID)
		throws EJBException
	{
		return findServerGroupListByUserID(userID, true, false);
	}

	/**
	 * Loads the user's groups (GROUPS joined with MAP_US_GR) in name order, then enriches them in
	 * a second phase on a new connection. With deep, each group gets its authorized accounts, its
	 * servers ordered by admin_server then app_server, and clones from one clone map fetched once
	 * and reused. With supplemental, the list also carries every account and every server.
	 * Administrators get the unassigned group appended last.
	 */
	public ServerGroupList findServerGroupListByUserID(int userID, boolean deep, boolean supplemental)
		throws EJBException
	{
		ServerGroupList groupList = new ServerGroupList();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		Hashtable cloneMap = null;

		try
		{
			String sql = "SELECT * FROM GROUPS g, MAP_US_GR m WHERE g.GROUPID = m.GROUPID" + " AND m.USERID = ?" + " ORDER BY GROUPNAME ASC";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);

			pstmt.setInt(1, userID);

			rs = pstmt.executeQuery();

			while (rs.next())
			{
				ServerGroup group = new ServerGroup();

				group.setID(rs.getInt("GROUPID"));
				group.setName(rs.getString("GROUPNAME"));

				String description = rs.getString("DESCRIPTION");
				group.setDescription((description == null) ? "" : description);

				group.setThreshold1(rs.getInt("THRESHOLD1"));
				group.setThreshold2(rs.getInt("THRESHOLD2"));
				group.setBaselineDuration(rs.getInt("BASELINE"));
				group.setBaselineStartDate(rs.getLong("BASELINE_START"));
				group.setBaselineEndDate(rs.getLong("BASELINE_END"));
				group.setBaselineResponseTime(rs.getInt("BASELINE_RT"));
				group.setBaselineType(rs.getInt("BASELINE_TYPE"));
				group.setL1SamplingRate(rs.getInt("L1SAMPLINGRATE"));
				group.setL2SamplingRate(rs.getInt("L2SAMPLINGRATE"));
				group.setL3SamplingRate(rs.getInt("L3SAMPLINGRATE"));
				group.setSchedule(rs.getString("SCHEDULEID"));
				if (rs.getString("PORTALPROPERTIES") != null)
					group.setPortalProperties(StringUtil.convertStringToProperties(rs.getString("PORTALPROPERTIES")));
				else
					group.setPortalProperties(com.welnomex.octigate.account.SystemProperties.getPortalSystemProperties());
				groupList.add(group);
			}
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			// The first connection is closed here; the second phase reuses these variables with a
			// new connection.
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}

		try
		{

			com.welnomex.octigate.account.AccountManager am = getAccountManager();

			if (deep)
			{
				// Positions the list cursor before the hasNext/next walk, and again after it so
				// the caller iterates from the start.
				groupList.first();

				String sql = "SELECT USERID FROM MAP_US_GR WHERE GROUPID = ?";
				conn = getConnection();
				pstmt = conn.prepareStatement(sql);

				while (groupList.hasNext())
				{
					ServerGroup group = groupList.next();
					ArrayList authorizedAccounts = new ArrayList();

					// The one prepared statement is run again for each group with a new id; each
					// result set is closed before the next execution.
					pstmt.setInt(1, group.getID());
					rs = pstmt.executeQuery();

					while (rs.next())
					{
						// Each mapped user id costs one account-manager lookup.
						com.welnomex.octigate.account.Account account = am.findAccountByUserId(rs.getInt("userid"));
						authorizedAccounts.add(account);
					}
					rs.close();

					group.setAuthorizedAccounts(authorizedAccounts);

					ArrayList linkedServers = findServerListByGroupId(group.getID(), "admin_server, app_server");
					group.setLinkedServers(linkedServers);

					// The clone map is built from the lookup agent at most once per call, and only
					// when at least one group exists.
					if (cloneMap == null)
						cloneMap = getServerCloneMap();

					group.setLinkedServerClones(findServerCloneListFromMap(cloneMap, linkedServers));
				}

				groupList.first();
			}

			if (supplemental)
			{
				ServerManager sm = getServerManager();
				ArrayList allAccounts = am.findAccountList();
				groupList.getSupplementalInfo().setAllAccounts(allAccounts);

				ArrayList allServers = sm.findServerList("admin_server, app_server");
				groupList.getSupplementalInfo().setAllServers(allServers);
			}

			// Admin status comes from the requesting user's account. When no account is found, no
			// unassigned group is added, whatever deep and supplemental are.
			com.welnomex.octigate.account.Account account = am.findAccountByUserId(userID);

			if (account != null && am.hasAdminRole(account))
			{
				ServerGroup unassignedGroup = getUnassignedGroup(userID, "", cloneMap);

				if (unassignedGroup != null)
					groupList.add(unassignedGroup);
			}
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}

		return groupList;
	}

	/**
	 * Counts the user's groups that have at least one server. The grouped query returns one row
	 * per such group, so counting rows gives the number of groups. Example: a user in group 1 (3
	 * servers), group 2 (none) and group 4 (1 server) gets rows for 1 and 4, so the count is 2. An
	 * administrator gets one more when any configured unassigned server exists, matching the extra
	 * group the list methods add.
	 */
	public int getNonEmptyGroupCount(int userID)
	{
		int count = 0;

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		String sql = "SELECT COUNT(*) FROM MAP_US_GR UG, MAP_GR_SE GS "
		+ "WHERE UG.USERID = ? AND UG.GROUPID = GS.GROUPID "
		+ "GROUP BY UG.GROUPID "
		+ "HAVING COUNT(*) > 0";
		String unassignedSql = "SELECT COUNT(*) FROM SERVERS "
			+ "WHERE SERVERID NOT IN (SELECT SERVERID FROM MAP_GR_SE) AND "
			+ " ISCONFIGURED = 1";
		try{
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, userID);
			rs = pstmt.executeQuery();
			
			while (rs.next()) count++;
			// Closed and set to null so the finally block does not close them again when the admin
			// branch is skipped.
			closeResultSet(rs);
			closePreparedStatement(pstmt);

			rs = null;
			pstmt = null;
			
			com.welnomex.octigate.account.AccountManager am = getAccountManager();
			com.welnomex.octigate.account.Account account = am.findAccountByUserId(userID);
			if (account != null && am.hasAdminRole(account))
			{
				pstmt = conn.prepareStatement(unassignedSql);
				rs = pstmt.executeQuery();
				
				// COUNT(*) without GROUP BY returns exactly one row, so this adds at most one, and
				// only when the count is above zero.
				if (rs.next() && rs.getInt(1) > 0)
				{
					count++;
				}
			}
		}catch (Exception e){
			throwException(e);
		}finally{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
		return count;
	}

	/**
	 * Builds the synthetic group with ID 0, holding every configured server absent from MAP_GR_SE
	 * as full Server objects ordered by admin_server then app_server. Its thresholds come from
	 * system properties, and its clones come from cloneMap, which is fetched when null. Returns
	 * null when no such server exists. A userID of -1 makes the name use the locale argument
	 * instead of the user's stored locale.
	 */
	private ServerGroup getUnassignedGroup(int userID, String locale, Hashtable cloneMap)
	{
		ServerGroup group = new ServerGroup();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			String sql = "SELECT * \n" +
						 "FROM SERVERS \n" +
						 "WHERE SERVERID NOT IN (SELECT SERVERID FROM MAP_GR_SE) \n" +
						 "  AND ISCONFIGURED = 1\n" +
						 "ORDER BY ADMIN_SERVER, APP_SERVER";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery();

			// Name and properties are filled in before the rows are read; the group is thrown away
			// if no row follows.
			group.setID(0);
			if (debug)
			{
				System.out.println("locale ==== " + locale + " userid ==== "+userID);
			}
			group.setName(
				getLocalizedString(
					"ejb.servergroupmanagerbean.unassignedservers",
					userID,
					locale));
			group.setDescription("Servers not assigned to groups");

			com.welnomex.octigate.account.SystemProperties systemProperties = getAccountManager().getSystemProperties();

			group.setThreshold1(systemProperties.getThreshold1());
			group.setThreshold2(systemProperties.getThreshold2());
			group.setBaselineDuration(systemProperties.getBaselineDuration());
			group.setBaselineStartDate(systemProperties.getBaselineStartDate());
			group.setBaselineEndDate(systemProperties.getBaselineEndDate());
			group.setBaselineResponseTime(systemProperties.getBaselineResponseTime());
			group.setBaselineType(systemProperties.getBaselineType());
			group.setPortalProperties(com.welnomex.octigate.account.SystemProperties.getPortalSystemProperties());			

			ArrayList linkedServers = new ArrayList();

			while (rs.next())
				linkedServers.add(new Server(rs));

			// Returning from inside the try still runs the finally block, so the connection is
			// closed before null reaches the caller.
			if (linkedServers.size() <= 0)
				return null;
			group.setLinkedServers(linkedServers);

			if (cloneMap == null)
				cloneMap = getServerCloneMap();

			group.setLinkedServerClones(findServerCloneListFromMap(cloneMap, linkedServers));
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
		return group;
	}

	/**
	 * Single-group lookup with both deep and supplemental loading.
	 */
	public ServerGroupList findServerGroupByGroupID(int groupID, String locale)
		throws EJBException
	{
		return findServerGroupByGroupID(groupID, true, true, locale);
	}

	/**
	 * Returns a list holding the group with the given id, enriched as in the user lookup. ID 0
	 * means the unassigned group, built with userID -1 so its name uses the locale argument; that
	 * list is empty when no server is unassigned. An unknown id gives an empty list, although
	 * supplemental data is still attached when supplemental is true.
	 */
	public ServerGroupList findServerGroupByGroupID(int groupID, boolean deep, boolean supplemental, String locale)
		throws EJBException
	{

		if (debug)
		{
			System.out.println("group id ===== "+groupID);
		}
		if (groupID == 0)
		{
			ServerGroupList sgl = new ServerGroupList();
			ServerGroup unassignedGroup = getUnassignedGroup(-1, locale, null);

			if (unassignedGroup != null)
				sgl.add(unassignedGroup);
			return (sgl);
		}

		ServerGroupList groupList = new ServerGroupList();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		Hashtable cloneMap = null;

		try
		{
			String sql = "SELECT * FROM GROUPS WHERE GROUPID = ? ORDER BY GROUPNAME ASC";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);

			pstmt.setInt(1, groupID);

			rs = pstmt.executeQuery();

			while (rs.next())
			{
				ServerGroup group = new ServerGroup();

				group.setID(rs.getInt("GROUPID"));
				group.setName(rs.getString("GROUPNAME"));

				String description = rs.getString("DESCRIPTION");
				group.setDescription((description == null) ? "" : description);

				group.setThreshold1(rs.getInt("THRESHOLD1"));
				group.setThreshold2(rs.getInt("THRESHOLD2"));
				group.setBaselineDuration(rs.getInt("BASELINE"));
				group.setBaselineStartDate(rs.getLong("BASELINE_START"));
				group.setBaselineEndDate(rs.getLong("BASELINE_END"));
				group.setBaselineResponseTime(rs.getInt("BASELINE_RT"));
				group.setBaselineType(rs.getInt("BASELINE_TYPE"));
				group.setL1SamplingRate(rs.getInt("L1SAMPLINGRATE"));
				group.setL2SamplingRate(rs.getInt("L2SAMPLINGRATE"));
				group.setL3SamplingRate(rs.getInt("L3SAMPLINGRATE"));
				group.setSchedule(rs.getString("SCHEDULEID"));
				if (rs.getString("PORTALPROPERTIES") != null)
					group.setPortalProperties(StringUtil.convertStringToProperties(rs.getString("PORTALPROPERTIES")));
				else
					group.setPortalProperties(com.welnomex.octigate.account.SystemProperties.getPortalSystemProperties());			
				groupList.add(group);
			}
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}

		try
		{

			com.welnomex.octigate.account.AccountManager am = getAccountManager();

			if (deep)
			{
				String sql = "SELECT USERID FROM MAP_US_GR WHERE GROUPID = ?";
				conn = getConnection();
				pstmt = conn.prepareStatement(sql);

				groupList.first();

				while (groupList.hasNext())
				{
					ServerGroup group = groupList.next();
					ArrayList authorizedAccounts = new ArrayList();

					pstmt.setInt(1, group.getID());
					rs = pstmt.executeQuery();

					while (rs.next())
					{
						com.welnomex.octigate.account.Account account = am.findAccountByUserId(rs.getInt("userid"));
						authorizedAccounts.add(account);
					}
					rs.close();
					// Set to null so the finally block skips a result set that is already closed.
					rs = null;

					group.setAuthorizedAccounts(authorizedAccounts);

					ArrayList linkedServers = findServerListByGroupId(group.getID(), "admin_server, app_server");

					group.setLinkedServers(linkedServers);

					if (cloneMap == null)
						cloneMap = getServerCloneMap();

					group.setLinkedServerClones(findServerCloneListFromMap(cloneMap, linkedServers));
				}
				groupList.first();
			}

			if (supplemental)
			{
				ServerManager sm = getServerManager();
				ArrayList allAccounts = am.findAccountList();
				groupList.getSupplementalInfo().setAllAccounts(allAccounts);

				ArrayList allServers = sm.findServerList("admin_server, app_server");
				groupList.getSupplementalInfo().setAllServers(allServers);
			}
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
		return groupList;
	}

	/**
	 * Inserts a new group after checking that no GROUPS row has the same name, then writes its
	 * account and server mappings. The id comes from getNextKey and is written into serverGroup,
	 * so the caller's object carries the new id afterwards.
	 */
	public void createGroup(ServerGroup serverGroup)
		throws EJBException, DuplicateNameException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			String sql = "SELECT * FROM GROUPS WHERE GROUPNAME = ?";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, serverGroup.getName());
			rs = pstmt.executeQuery();

			if (rs.next())
			{
				throw new DuplicateNameException();
			}

			// The key is taken only after the name check passes, so a duplicate name uses up no
			// key.
			serverGroup.setID(getNextKey("GROUPS"));

			rs.close();
			rs = null;
			pstmt.close();
			pstmt = null;
			sql = "INSERT INTO GROUPS (GROUPID, GROUPNAME, DESCRIPTION, THRESHOLD1, THRESHOLD2, BASELINE, BASELINE_START, BASELINE_END, BASELINE_RT, BASELINE_TYPE, L1SAMPLINGRATE, L2SAMPLINGRATE, L3SAMPLINGRATE, SCHEDULEID, PORTALPROPERTIES) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, serverGroup.getID());
			pstmt.setString(2, serverGroup.getName());
			pstmt.setString(3, serverGroup.getDescription());
			pstmt.setInt(4, serverGroup.getThreshold1());
			pstmt.setInt(5, serverGroup.getThreshold2());
			pstmt.setInt(6, serverGroup.getBaselineDuration());
			pstmt.setLong(7, serverGroup.getBaselineStartDate());
			pstmt.setLong(8, serverGroup.getBaselineEndDate());
			pstmt.setInt(9, serverGroup.getBaselineResponseTime());
			pstmt.setInt(10, serverGroup.getBaselineType());
			pstmt.setInt(11, serverGroup.getL1SamplingRate());
			pstmt.setInt(12, serverGroup.getL2SamplingRate());
			pstmt.setInt(13, serverGroup.getL3SamplingRate());
			pstmt.setString(14, serverGroup.getSchedule());
			// Portal properties are stored as one string, which the read methods parse back with
			// convertStringToProperties.
			pstmt.setString(15, StringUtil.convertPropertiesToString(serverGroup.getPortalProperties()));

			pstmt.executeUpdate();

			// Called with delete set to false because a new group has no mappings yet. The method
			// opens its own connection, so the mapping inserts run apart from this insert.
			updateServerGroupMappings(serverGroup, false);
		}
		catch (DuplicateNameException de)
		{
			throw new DuplicateNameException();
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
	}

	/**
	 * Deletes the group's user mappings, then its server mappings, then its GROUPS row. Deleting
	 * the mappings first means no mapping row points at a group row that is already gone. An id
	 * with no rows changes nothing.
	 */
	public void deleteGroup(int groupID)
		throws EJBException
	{
		PreparedStatement pstmt = null;
		Connection conn = null;

		try
		{
			String sql = "DELETE FROM MAP_US_GR WHERE GROUPID = ?";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, groupID);
			pstmt.executeUpdate();
			pstmt.close();

			sql = "DELETE FROM MAP_GR_SE WHERE GROUPID = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, groupID);
			pstmt.executeUpdate();
			pstmt.close();

			sql = "DELETE FROM GROUPS WHERE GROUPID = ?";
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, groupID);
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
	}

	/**
	 * Updates a group's name, description, thresholds, baseline fields and portal properties, then
	 * replaces all of its mappings. The name check leaves out the group's own row, so keeping the
	 * same name passes. Sampling rates and the schedule are not written here.
	 */
	public void modifyGroup(ServerGroup serverGroup)
		throws EJBException, DuplicateNameException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			String sql = "SELECT * FROM GROUPS WHERE GROUPNAME = ? AND GROUPID <> ?";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, serverGroup.getName());
			pstmt.setInt(2, serverGroup.getID());
			rs = pstmt.executeQuery();

			if (rs.next())
			{
				throw new DuplicateNameException();
			}
		}
		catch (DuplicateNameException de)
		{
			throw de;
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}

		try
		{
			String sql = "UPDATE GROUPS SET GROUPNAME = ?, DESCRIPTION = ?, THRESHOLD1 = ?, THRESHOLD2 = ?, BASELINE = ?, BASELINE_START = ?, BASELINE_END = ?, BASELINE_RT = ?, BASELINE_TYPE = ?, PORTALPROPERTIES = ? WHERE GROUPID = ?";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, serverGroup.getName());
			pstmt.setString(2, serverGroup.getDescription());
			pstmt.setInt(3, serverGroup.getThreshold1());
			pstmt.setInt(4, serverGroup.getThreshold2());
			pstmt.setInt(5, serverGroup.getBaselineDuration());
			pstmt.setLong(6, serverGroup.getBaselineStartDate());
			pstmt.setLong(7, serverGroup.getBaselineEndDate());
			pstmt.setInt(8, serverGroup.getBaselineResponseTime());
			pstmt.setInt(9, serverGroup.getBaselineType());
			// A group without portal properties is saved with the system-wide ones, so the column
			// is filled either way.
			if (serverGroup.getPortalProperties() != null)
				pstmt.setString(10, StringUtil.convertPropertiesToString(serverGroup.getPortalProperties()));
			else	
				pstmt.setString(10, StringUtil.convertPropertiesToString(com.welnomex.octigate.account.SystemProperties.getPortalSystemProperties()));
			pstmt.setInt(11, serverGroup.getID());
			pstmt.executeUpdate();
		

			updateServerGroupMappings(serverGroup, true);
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
	}
	
	/**
	 * Uses the same name check as modifyGroup but writes only the three sampling rates and the
	 * schedule id, then also replaces the mappings. Updating both parts of a group therefore needs
	 * both methods, and each one rewrites the mappings.
	 */
	public void modifyGroupMOD(ServerGroup serverGroup)
			throws EJBException, DuplicateNameException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		try
		{
			String sql = "SELECT * FROM GROUPS G WHERE G.GROUPNAME = ? AND G.GROUPID <> ?";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, serverGroup.getName());
			pstmt.setInt(2, serverGroup.getID());
			rs = pstmt.executeQuery();

			if (rs.next())
			{
				throw new DuplicateNameException();
			}
		}
		catch (DuplicateNameException de)
		{
			throw de;
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}

		try
		{
			String sql = "UPDATE GROUPS G SET G.L1SAMPLINGRATE = ?, G.L2SAMPLINGRATE = ?, G.L3SAMPLINGRATE = ?, G.SCHEDULEID = ? WHERE G.GROUPID = ?";
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);

			pstmt.setInt(1, serverGroup.getL1SamplingRate());
			pstmt.setInt(2, serverGroup.getL2SamplingRate());
			pstmt.setInt(3, serverGroup.getL3SamplingRate());
			pstmt.setString(4, serverGroup.getSchedule());
			pstmt.setInt(5, serverGroup.getID());

			pstmt.executeUpdate();
			
			updateServerGroupMappings(serverGroup, true);
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
	}

	/**
	 * Writes a MAP_US_GR row for each authorized account and a MAP_GR_SE row for each linked
	 * server of the group. With delete true, the group's existing rows are removed first, so the
	 * call fully replaces them; with false, rows are only added. An empty list writes no rows for
	 * that table.
	 */
	private void updateServerGroupMappings(ServerGroup serverGroup, boolean delete)
		throws EJBException
	{
		PreparedStatement pstmt = null;
		Connection conn = null;

		try
		{
			int groupID;

			conn = getConnection();

			groupID = serverGroup.getID();

			if (delete)
			{
				String sql = "DELETE FROM MAP_US_GR WHERE GROUPID = ?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setInt(1, groupID);
				pstmt.executeUpdate();
				pstmt.close();

				sql = "DELETE FROM MAP_GR_SE WHERE GROUPID = ?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setInt(1, groupID);
				pstmt.executeUpdate();
				pstmt.close();
			}

			ArrayList authorizedAccounts = serverGroup.getAuthorizedAccounts();
			String sql = "INSERT INTO MAP_US_GR (USERID, GROUPID) VALUES (?, ?)";
			pstmt = conn.prepareStatement(sql);
			// One statement is reused for every account, with its parameters bound again for each
			// row.
			for (int i = 0; i < authorizedAccounts.size(); ++i)
			{
				pstmt.setInt(1, ((com.welnomex.octigate.account.Account) authorizedAccounts.get(i)).getUserId());
				pstmt.setInt(2, groupID);
				pstmt.executeUpdate();
			}
			pstmt.close();

			ArrayList linkedServers = serverGroup.getLinkedServers();
			sql = "INSERT INTO MAP_GR_SE (GROUPID, SERVERID) VALUES (?, ?)";
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < linkedServers.size(); ++i)
			{
				pstmt.setInt(1, groupID);
				pstmt.setInt(2, ((Server) linkedServers.get(i)).getServerId());
				pstmt.executeUpdate();
			}
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
	}

	/**
	 * Copies an existing group under a new name. It loads the group deeply, so accounts and
	 * servers come along, renames it, and passes it to createGroup, which assigns a fresh id and
	 * writes the same mappings.
	 */
	public void duplicateGroup(int groupID, String name, String locale)
		throws EJBException, DuplicateNameException
	{
		ServerGroupList groupList = findServerGroupByGroupID(groupID, locale);
		if (groupList.size() == 0)
		{
			// throw an exception
			throwException(new Exception("group does not exist"));
		}

		// Takes the first group in the loaded list, which the deep lookup leaves positioned at its
		// start.
		ServerGroup group = groupList.next();
		group.setName(name);
		createGroup(group);
	}

	/**
	 * For group 0, the unassigned group, every user with the administrator role counts as
	 * authorized, since only administrators receive that group in the list methods. For any other
	 * id, the MAP_US_GR rows decide. Each user id is turned into an Account through the account
	 * manager.
	 */
	public ArrayList findAuthorizedAccountsByGroupID(int groupID)
		throws EJBException
	{
		ArrayList accountList = new ArrayList();

		com.welnomex.octigate.account.AccountManager am = getAccountManager();

		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;
		String sql = null;

		
		try
		{
			conn = getConnection();
			
			if (groupID == 0)
			{
				sql = "SELECT USERID FROM USERS WHERE ROLEID=?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setInt(1, Role.ROLE_ADMINISTRATOR);
			}
			else
			{
				sql = "SELECT USERID FROM MAP_US_GR WHERE GROUPID = ?";
				pstmt = conn.prepareStatement(sql);
				pstmt.setInt(1, groupID);
			}

			rs = pstmt.executeQuery();

			while (rs.next())
			{
				int userID = rs.getInt("userid");
				accountList.add(am.findAccountByUserId(userID));
			}
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
		return accountList;
	}

	/**
	 * Gets the account manager through its command class on each call; failures go to
	 * throwException.
	 */
	private com.welnomex.octigate.account.AccountManager getAccountManager()
		throws EJBException
	{
		com.welnomex.octigate.account.AccountManager am = null;
		try
		{
			am = com.welnomex.octigate.account.AccountManagerCommand.getAccountManager();
		}
		catch (Exception e)
		{
			throwException(e);
		}
		return am;
	}

	/**
	 * Gets the server manager through its command class; failures go to throwException.
	 */
	private ServerManager getServerManager()
		throws EJBException
	{
		ServerManager sm = null;
		try
		{
			sm = ServerManagerCommand.getServerManager();
		}
		catch (Exception e)
		{
			throwException(e);
		}
		return sm;
	}

	/**
	 * Loads the full Server rows mapped to the group, adding the given ORDER BY clause when it is
	 * not empty. The clause is pasted into the SQL text, so it must be a fixed column list such as
	 * the "admin_server, app_server" the callers pass.
	 */
	private ArrayList findServerListByGroupId(int groupId, String orderByClause)
		throws SQLException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Connection conn = null;

		ArrayList list = new ArrayList();
		try
		{
			String sql = "SELECT s.* from SERVERS s, MAP_GR_SE gs WHERE s.SERVERID = gs.SERVERID and gs.GROUPID = ?";
			if (!orderByClause.equals(""))
			{
				sql = sql + " ORDER BY " + orderByClause;
			}
			conn = getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setInt(1, groupId);
			rs = pstmt.executeQuery();
			while (rs.next())
			{
				list.add(new Server(rs));
			}
		}
		catch (Exception e)
		{
			throwException(e);
		}
		finally
		{
			closeResultSet(rs);
			closePreparedStatement(pstmt);
			closeConnection(conn);
		}
		return list;
	}

	/**
	 * Null-safe close helpers: each skips a null argument and ignores the SQLException from close,
	 * so a finally block can call all three however far its try got.
	 */
	private void closeResultSet(ResultSet result)
	{
		try
		{
			if (result != null)
				result.close();
		}
		catch (SQLException ignore)
		{
		}
	}

	private void closePreparedStatement(PreparedStatement stmt)
	{
		try
		{
			if (stmt != null)
				stmt.close();
		}
		catch (SQLException ignore)
		{
		}
	}

	private void closeConnection(Connection conn)
	{
		try
		{
			if (conn != null)
				conn.close();
		}
		catch (SQLException ignore)
		{
		}
	}

	/**
	 * Resolves key from the msg resource bundle. When userID is not -1, the locale is the user's
	 * CURRENTLOCALE; otherwise localeString is used. A missing key returns the fixed English text.
	 */
	private String getLocalizedString(String key, int userID, String localeString)
	{
		String localeStr = "";

		if (userID != -1)
		{
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			Connection conn = null;
			try{
				String sql = "SELECT CURRENTLOCALE from USERS WHERE USERID = ?";
				conn = getConnection();
				pstmt = conn.prepareStatement(sql);
				pstmt.setInt(1, userID);
				rs = pstmt.executeQuery();
				if(rs.next()){
					localeStr = rs.getString("CURRENTLOCALE");
				}else{
					// A user id with no USERS row falls back to en. An SQL error leaves the empty
					// string instead, which the normalization below also turns into en.
					localeStr = "en";	
				}
			}catch (SQLException e){
				if (debug)
					e.printStackTrace();
				localeStr = "";
			}finally{
				closeResultSet(rs);
				closePreparedStatement(pstmt);
				closeConnection(conn);
			}
		}
		else
			localeStr = localeString;
		// Null, blank and en_US all become en; for example, a stored en_US loads the bundle for
		// plain en.
		if (localeStr == null || localeStr.trim().equals("") || localeStr.trim().equals("en_US"))
			localeStr = "en";

		if (debug)
		{
			System.out.println("locale ========== " + localeStr);
		}
		if (debug)
		{
			System.out.println("key ========== " + key);
		}
		// Only the first underscore splits: fr_CA gives language fr and country CA, and de_DE_X
		// gives de and DE_X. An underscore at index 0 keeps the whole string as the language.
		int idx = localeStr.indexOf('_');
		String lang = localeStr;
		String country = "";
		if (idx > 0)
		{
			lang = localeStr.substring(0, idx);
			country = localeStr.substring(idx + 1, localeStr.length());
		}
		Locale locale = new Locale(lang, country, "");
		// Standard ResourceBundle lookup tries the language-and-country bundle, then the
		// language-only one, then the default locale, then the base msg bundle.
		ResourceBundle resourceBundle = ResourceBundle.getBundle("msg", locale);
		String localizedString = "";
		try
		{
			localizedString = resourceBundle.getString(key);
		}
		catch (Exception e)
		{
			// Any failure of getString, such as a missing key, gives the English default name.
			localizedString = "Unassigned Servers";
		}
		if (debug)
		{
			System.out.println("localizedString ========== " + localizedString);
		}
		return localizedString;
	}

	/**
	 * Maps each probe id to the list of clone ids registered with the lookup agent under the
	 * PPEPROBE service, where component ids have the form probe.clone. Sorting places ids with the
	 * same probe prefix next to each other, so a new list is opened only when the prefix changes.
	 * Example: p2.c1, p1.c2, p1.c1, x sorts to p1.c1, p1.c2, p2.c1, x and gives {p1:[c1,c2],
	 * p2:[c1]}; x has no dot and is skipped. Any failure returns the map built so far.
	 */
	public Hashtable getServerCloneMap()
	{
		Hashtable map = new Hashtable();
		try
		{
			LookupAgent la = LookupAgentFactory.getInstance().getLookupAgent();

			ServiceProxyList spl = la.getAllProxies("PPEPROBE");

			ArrayList list = new ArrayList();

			ArrayList cloneList = null;

			String prevID = "";
			String currID = null;
			String pid = null;

			int pos = -1;

			while (spl.hasNext())
			{
				ServiceProxy sp = spl.next();

				ServiceAttribute sa = sp.getServiceAttribute();

				list.add(sa.getComponentID());
			}
			Collections.sort(list);

			for (int i = 0; i < list.size(); ++i)
			{
				currID = (String) list.get(i);

				pos = currID.indexOf(".");

				if (pos >= 0)
				{
					// Everything after the first dot is the clone id, so p1.a.b gives probe p1 and
					// clone a.b.
					pid = currID.substring(pos + 1);
					currID = currID.substring(0, pos);

					if (!currID.equals(prevID))
					{
						cloneList = new ArrayList();
						map.put(currID, cloneList);
						prevID = currID;
					}

					cloneList.add(pid);
				}
			}
		}
		catch (Exception ignore)
		{
			return map;
		}
		return map;
	}

	/**
	 * Expands servers into ServerClone entries: one entry per clone id mapped to the server's
	 * probe id, or one entry with clone id -- when the map has none. Example: a probe p1 with
	 * clones [c1,c2] gives two entries, and a probe absent from the map gives one entry with --. A
	 * null map or list gives an empty result.
	 */
	public ArrayList findServerCloneListFromMap(Hashtable map, ArrayList serverList)
	{
		ArrayList cloneList = new ArrayList();

		Server server = null;
		ArrayList idList = null;
		ServerClone serverClone = null;

		if (map != null && serverList != null)
		{
			for (int i = 0; i < serverList.size(); ++i)
			{
				server = (Server) serverList.get(i);

				String probeId = server.getProbeId();

				// Servers without a probe id get no clone entries
				if (probeId == null || probeId.equals(" ") || probeId.length() == 0) {
					// The skipped server is reported on standard output by its controller id.
					System.out.println(server.getControllerId() + " is configured but no probeid available.");
					continue;
				}
								
				idList = (ArrayList) map.get(probeId);

				if (idList != null && idList.size() > 0)
				{
					for (int j = 0; j < idList.size(); ++j)
					{
						serverClone = new ServerClone(server, (String) idList.get(j));
						cloneList.add(serverClone);
					}
				}
				else
				{
					serverClone = new ServerClone(server, "--");
					cloneList.add(serverClone);
				}
			}
		}
		return cloneList;
	}
}
