/*
 * Stand-in for the maker's kernel class com.welnomex.kernel.common.ProbeConfigAgent (no registry
 * serves it). The kernel keeps each probe's configuration: here in memory, for the life of the JVM,
 * as copies of what it is given, one a controller (by generic id). As the kernel does, it keeps the
 * console's view in the database in step: SERVERS.ISCONFIGURED, CONFIGID and CONFIGUSER, and the
 * PROBE_CONFIG row, through the data source that the system property ve.dsn names. A new probe
 * configuration gets the server's probe id and the controller's generic id as its application id.
 */
package com.welnomex.kernel.common;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ProbeConfigAgent {

	/** The user the kernel records as having configured a probe. */
	public static final String CONFIG_USER = "kernel";

	private static TreeMap _configs = new TreeMap();

	public ProbeConfig getProbeConfigByControllerID(String controllerID) throws KernelException {
		synchronized (_configs) {
			ProbeConfig pc = controllerID == null ? null
			    : (ProbeConfig) _configs.get(ServiceAttribute.getGenericID(controllerID));
			return pc == null ? null : pc.copy();
		}
	}

	public ProbeConfig getProbeConfigByAppID(String appID) throws KernelException {
		synchronized (_configs) {
			ProbeConfig pc = findByAppID(appID);
			return pc == null ? null : pc.copy();
		}
	}

	public ProbeConfigList getProbeConfigByConfigID(String configID) throws KernelException {
		return list(configID);
	}

	public ProbeConfigList getAllProbeConfig() throws KernelException {
		return list(null);
	}

	public void newProbeConfig(ProbeConfig config) throws KernelException {
		ProbeConfig pc = config.copy();
		String controllerID = ServiceAttribute.getGenericID(pc.getControllerComponentID());
		pc.setControllerComponentID(controllerID);
		pc.setAppID(controllerID);
		if (pc.getScheduleID() == null) {
			pc.setScheduleID("");
		}
		synchronized (_configs) {
			pc.setProbeComponentID(probeID(controllerID));
			store(pc);
		}
	}

	public void updateProbeConfig(ProbeConfig config) throws KernelException {
		synchronized (_configs) {
			ProbeConfig old = find(config);
			if (old == null) {
				throw new KernelException("no probe configuration for " + config.getControllerComponentID());
			}
			ProbeConfig pc = config.copy();
			pc.setControllerComponentID(old.getControllerComponentID());
			pc.setAppID(old.getAppID());
			store(pc);
		}
	}

	public void removeProbeConfig(ProbeConfig config) throws KernelException {
		synchronized (_configs) {
			ProbeConfig old = find(config);
			if (old == null) {
				throw new KernelException("no probe configuration for " + config.getControllerComponentID());
			}
			String controllerID = old.getControllerComponentID();
			update("update SERVERS set ISCONFIGURED = 0, CONFIGID = null, CONFIGUSER = null "
			    + "where CONTROLLERID = ?", new Object[] {controllerID});
			update("delete from PROBE_CONFIG where CONTROLLER_ID = ?", new Object[] {controllerID});
			_configs.remove(controllerID);
		}
	}

	private ProbeConfig find(ProbeConfig config) {
		String controllerID = config.getControllerComponentID();
		ProbeConfig pc = controllerID == null ? null
		    : (ProbeConfig) _configs.get(ServiceAttribute.getGenericID(controllerID));
		return pc != null ? pc : findByAppID(config.getAppID());
	}

	private ProbeConfig findByAppID(String appID) {
		for (Iterator i = _configs.values().iterator(); i.hasNext();) {
			ProbeConfig pc = (ProbeConfig) i.next();
			if (pc.getAppID() != null && pc.getAppID().equals(appID)) {
				return pc;
			}
		}
		return null;
	}

	private ProbeConfigList list(String configID) {
		ArrayList list = new ArrayList();
		synchronized (_configs) {
			for (Iterator i = _configs.values().iterator(); i.hasNext();) {
				ProbeConfig pc = (ProbeConfig) i.next();
				if (configID == null || configID.equals(pc.getConfigID())) {
					list.add(pc.copy());
				}
			}
		}
		return new ProbeConfigList(list);
	}

	/** Keeps the configuration and writes the console's view of it. */
	private void store(ProbeConfig pc) throws KernelException {
		String controllerID = pc.getControllerComponentID();
		Integer configID;
		try {
			configID = Integer.valueOf(pc.getConfigID());
		}
		catch (NumberFormatException e) {
			throw new KernelException("bad configuration id " + pc.getConfigID());
		}
		update("update SERVERS set ISCONFIGURED = 1, CONFIGID = ?, CONFIGUSER = ? where CONTROLLERID = ?",
		    new Object[] {configID, CONFIG_USER, controllerID});
		update("delete from PROBE_CONFIG where CONTROLLER_ID = ?", new Object[] {controllerID});
		update("insert into PROBE_CONFIG (USERID, CONTROLLER_ID, APP_ID, IS_ENABLED) values (?, ?, ?, ?)",
		    new Object[] {CONFIG_USER, controllerID, pc.getAppID(),
		        Integer.valueOf("1".equals(pc.getDetail().getProperty("ENABLED")) ? 1 : 0)});
		_configs.put(controllerID, pc);
	}

	/** The generic probe id of the server with this controller, or "" when there is none. */
	private static String probeID(String controllerID) throws KernelException {
		try {
			Connection conn = connection();
			try {
				PreparedStatement stmt = conn.prepareStatement(
				    "select PROBEID from SERVERS where CONTROLLERID = ?");
				stmt.setString(1, controllerID);
				ResultSet rs = stmt.executeQuery();
				String probeID = rs.next() && rs.getString(1) != null ? rs.getString(1) : "";
				stmt.close();
				return probeID;
			}
			finally {
				conn.close();
			}
		}
		catch (Exception e) {
			throw new KernelException(e.toString());
		}
	}

	private static void update(String sql, Object[] values) throws KernelException {
		try {
			Connection conn = connection();
			try {
				PreparedStatement stmt = conn.prepareStatement(sql);
				for (int i = 0; i < values.length; i++) {
					stmt.setObject(i + 1, values[i]);
				}
				stmt.executeUpdate();
				stmt.close();
			}
			finally {
				conn.close();
			}
		}
		catch (Exception e) {
			throw new KernelException(e.toString());
		}
	}

	private static Connection connection() throws Exception {
		InitialContext context = new InitialContext();
		try {
			return ((DataSource) context.lookup(System.getProperty("ve.dsn", "jdbc/WelnomexDataSource")))
			    .getConnection();
		}
		finally {
			context.close();
		}
	}
}
