package com.welnomex.octigate.server;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.common.StatelessSessionBean;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * Stateless session bean for the configured servers (SERVERS), their group mappings (MAP_GR_SE)
 * and their clones, one a live probe process. Group 0 stands for the configured servers that are
 * in no group.
 */
public class ServerManagerBean extends StatelessSessionBean {

	private static Log _log = new Log(ServerManagerBean.class);

	private static final String DEFAULT_ORDER = "ADMIN_SERVER, APP_SERVER";

	public Server findServerByProbeId(String probeId) throws SQLException {
		return first(findServers("SELECT * FROM SERVERS WHERE PROBEID = ?", probeId));
	}

	public Server findServerByControllerId(String controllerId) throws SQLException {
		return first(findServers("SELECT * FROM SERVERS WHERE CONTROLLERID = ?", controllerId));
	}

	public Server findServerByServerId(int serverId) throws SQLException {
		return first(findServers("SELECT * FROM SERVERS WHERE SERVERID = ?", Integer.valueOf(serverId)));
	}

	/**
	 * Inserts a server with id 0 under a new id, else updates its row; returns the id.
	 */
	public int saveServer(Server server) throws SQLException {
		int serverId = server.getServerId();
		String sql;
		if (serverId == 0) {
			serverId = getNextKey("SERVERS");
			sql = "INSERT INTO SERVERS (PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER, PORT_NUMBER, PLATFORM, IP_ADDRESS, APPS_PLATFORM, APPS_VERSION, MAX_HEAP_SIZE, MIN_HEAP_SIZE, ISPORTAL, SERVERID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		}
		else {
			sql = "UPDATE SERVERS SET PROBEID = ?, CONTROLLERID = ?, ADMIN_SERVER = ?, APP_SERVER = ?, PORT_NUMBER = ?, PLATFORM = ?, IP_ADDRESS = ?, APPS_PLATFORM = ?, APPS_VERSION = ?, MAX_HEAP_SIZE = ?, MIN_HEAP_SIZE = ?, ISPORTAL = ? WHERE SERVERID = ?";
		}
		DbPreparedStatement pstmt = getDbAccess().prepareStatement(sql);
		try {
			pstmt.setString(1, server.getProbeId());
			pstmt.setString(2, server.getControllerId());
			pstmt.setString(3, server.getAdminServer());
			pstmt.setString(4, server.getAppServer());
			pstmt.setString(5, server.getPortNumber());
			pstmt.setString(6, server.getPlatform());
			pstmt.setString(7, server.getIpAddress());
			pstmt.setString(8, server.getAppServerPlatform());
			pstmt.setString(9, server.getAppServerVersion());
			pstmt.setInt(10, server.getMaxHeapSize());
			pstmt.setInt(11, server.getMinHeapSize());
			pstmt.setInt(12, server.getIsPortal());
			pstmt.setInt(13, serverId);
			pstmt.executeUpdate();
		}
		finally {
			pstmt.close();
		}
		return serverId;
	}

	public void deleteServer(Server server) throws SQLException {
		update("DELETE FROM MAP_GR_SE WHERE SERVERID = ?", server.getServerId());
		update("DELETE FROM SERVERS WHERE SERVERID = ?", server.getServerId());
	}

	public ArrayList findServerList() throws SQLException {
		return findServerList(DEFAULT_ORDER);
	}

	public ArrayList findServerList(String clause) throws SQLException {
		return findServers("SELECT * FROM SERVERS" + orderBy(clause), null);
	}

	public ArrayList findServerListByGroupId(int groupId, String clause) throws SQLException {
		if (groupId == 0) {
			return findServers("SELECT * FROM SERVERS WHERE SERVERID NOT IN (SELECT SERVERID FROM MAP_GR_SE) AND ISCONFIGURED = 1" + orderBy(clause), null);
		}
		return findServers("SELECT s.* from SERVERS s, MAP_GR_SE gs WHERE s.SERVERID = gs.SERVERID and gs.GROUPID = ?" + orderBy(clause), Integer.valueOf(groupId));
	}

	public boolean isServerInGroup(Server server, int groupId) {
		try {
			return findServerListByGroupId(groupId, "").contains(server);
		}
		catch (SQLException e) {
			_log.error("ERROR", e);
			return false;
		}
	}

	/**
	 * Replaces the server's group mappings with the given group ids; null means no group.
	 */
	public void assignGroupsToServer(Server server, String[] groupIds) throws SQLException {
		int[] ids = new int[groupIds == null ? 0 : groupIds.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = Integer.parseInt(groupIds[i]);
		}
		update("DELETE FROM MAP_GR_SE WHERE SERVERID = ?", server.getServerId());
		for (int i = 0; i < ids.length; i++) {
			update("INSERT INTO MAP_GR_SE (SERVERID, GROUPID) VALUES (?, ?)", server.getServerId(), ids[i]);
		}
	}

	public ArrayList findServerCloneListByServer(Server server) {
		ArrayList servers = new ArrayList();
		servers.add(server);
		return findServerCloneListByServerList(servers);
	}

	/**
	 * One clone a live probe process of each server, or one "--" clone where none runs, built by
	 * the server group manager's clone map.
	 */
	public ArrayList findServerCloneListByServerList(ArrayList serverList) {
		try {
			ServerGroupManagerHome home = (ServerGroupManagerHome) EJBFinder.getInstance().findEJBHome(
			    "ServerGroupManagerHome", ServerGroupManagerHome.class);
			ServerGroupManager sgm = home.create();
			return sgm.findServerCloneListFromMap(sgm.getServerCloneMap(), serverList);
		}
		catch (Exception e) {
			throw new EJBException(e);
		}
	}

	/**
	 * cloneId is "<server id>.<pid>", or the bare server id.
	 */
	public ServerClone findServerCloneByServerCloneId(String cloneId) throws SQLException {
		int pos = cloneId.indexOf(ServerClone.PID_DELIMITER);
		String serverId = pos < 0 ? cloneId : cloneId.substring(0, pos);
		Server server = findServerByServerId(Integer.parseInt(serverId));
		return server == null ? null : new ServerClone(server, pos < 0 ? "" : cloneId.substring(pos + 1));
	}

	/**
	 * fullProbeId is "<probe id>.<pid>", or the bare probe id.
	 */
	public ServerClone findServerCloneByFullProbeId(String fullProbeId) throws SQLException {
		int pos = fullProbeId.indexOf(ServerClone.PID_DELIMITER);
		Server server = findServerByProbeId(pos < 0 ? fullProbeId : fullProbeId.substring(0, pos));
		return server == null ? null : new ServerClone(server, pos < 0 ? "" : fullProbeId.substring(pos + 1));
	}

	public ArrayList findServerCloneListAll() throws SQLException {
		return findServerCloneListByServerList(findServerList());
	}

	public ArrayList findServerCloneListByGroupId(int groupId, String clause) throws SQLException {
		return findServerCloneListByServerList(findServerListByGroupId(groupId, clause));
	}

	public ArrayList findServerCloneListByGenericProbeId(String probeId) throws SQLException {
		return findServerCloneListByServerList(findServers("SELECT * FROM SERVERS WHERE PROBEID = ?" + orderBy(DEFAULT_ORDER), probeId));
	}

	/**
	 * The lowest group id of the server that serverId ("<server id>[.<pid>]") or, when that is
	 * empty, serverName ("<admin server>.<app server>") names; "0" for a configured server in no
	 * group; null for an unknown server or one in no group that is not configured.
	 */
	public String findDefaultGroupIdForServerId(String serverId, String serverName) throws SQLException {
		Server server = null;
		if (serverId != null && serverId.length() > 0) {
			int pos = serverId.indexOf(ServerClone.PID_DELIMITER);
			server = findServerByServerId(Integer.parseInt(pos < 0 ? serverId : serverId.substring(0, pos)));
		}
		else {
			ArrayList servers = findServerList();
			for (int i = 0; i < servers.size() && server == null; i++) {
				if (((Server) servers.get(i)).getName().equals(serverName)) {
					server = (Server) servers.get(i);
				}
			}
		}
		if (server == null) {
			return null;
		}
		DbPreparedStatement pstmt = getDbAccess().prepareStatement("SELECT MIN(GROUPID) FROM MAP_GR_SE WHERE SERVERID = ?");
		try {
			pstmt.setInt(1, server.getServerId());
			ResultSet rs = pstmt.executeQuery();
			if (rs.next() && rs.getObject(1) != null) {
				return String.valueOf(rs.getInt(1));
			}
		}
		finally {
			pstmt.close();
		}
		return isServerInGroup(server, 0) ? "0" : null;
	}

	/**
	 * The CONFIGID of the server with that controller id (0 when it has none), or -1 when there is
	 * no such server.
	 */
	public int getConfigIdByControllerID(String controllerID) throws SQLException {
		DbPreparedStatement pstmt = getDbAccess().prepareStatement("SELECT CONFIGID FROM SERVERS WHERE CONTROLLERID = ?");
		try {
			pstmt.setString(1, controllerID);
			ResultSet rs = pstmt.executeQuery();
			return rs.next() ? rs.getInt(1) : -1;
		}
		finally {
			pstmt.close();
		}
	}

	/**
	 * The servers that sql finds, binding value (if not null) to its one parameter.
	 */
	private ArrayList findServers(String sql, Object value) throws SQLException {
		ArrayList list = new ArrayList();
		DbPreparedStatement pstmt = getDbAccess().prepareStatement(sql);
		try {
			if (value != null) {
				pstmt.setObject(1, value);
			}
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add(new Server(rs));
			}
			rs.close();
		}
		finally {
			pstmt.close();
		}
		return list;
	}

	private Server first(ArrayList servers) {
		return servers.size() == 0 ? null : (Server) servers.get(0);
	}

	private void update(String sql, int... values) throws SQLException {
		DbPreparedStatement pstmt = getDbAccess().prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				pstmt.setInt(i + 1, values[i]);
			}
			pstmt.executeUpdate();
		}
		finally {
			pstmt.close();
		}
	}

	/**
	 * An empty or null clause means no ORDER BY; a clause is appended as SQL text, so callers
	 * pass fixed column lists.
	 */
	private String orderBy(String clause) {
		return clause == null || clause.length() == 0 ? "" : " ORDER BY " + clause;
	}
}
