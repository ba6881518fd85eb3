/*
 * Exercises the server manager bean, which is created once through the container's home lookup and
 * shared by every test in the class. The package-level helper server stores a new server row and
 * returns it with its generated id. The tests then read that row back by id, probe, controller,
 * group and sort order. They also drive group assignment and the configured-flag rules for group
 * 0, and derive server clones from registered probe processes. The manager and database persist
 * across tests, so each test uses its own name prefix (sm1, sm3, sc1) to keep its rows apart.
 */
package com.welnomex.octigate.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.common.Container;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashSet;

import org.h2.tools.SimpleResultSet;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServerManagerTest {

	private static ServerManager manager;

	@BeforeClass
	public static void create() throws Exception {
		// Created once per class, so the tests share one manager and see each other's stored rows.
		manager = ((ServerManagerHome) Container.lookup("ServerManagerHome")).create();
	}

	/** A new server "adm.<name>" with probe "<name>p" and controller "<name>c". */
	static Server server(ServerManager manager, String name) throws Exception {
		Server server = new Server();
		server.setProbeId(name + "p");
		server.setControllerId(name + "c");
		server.setAdminServer("adm");
		server.setAppServer(name);
		server.setPortNumber("9080");
		server.setIpAddress("10.0.0.1");
		server.setAppServerPlatform("WAS");
		server.setAppServerVersion("5.1");
		// saveServer returns the id it assigned, and storing it back on the object lets later
		// calls address this row.
		server.setServerId(manager.saveServer(server));
		return server;
	}

	/**
	 * Reduces a clone list to its clone ids so that assertions can compare plain strings, such as
	 * [12.101, 12.102] for server 12.
	 */
	private static ArrayList ids(ArrayList clones) {
		ArrayList ids = new ArrayList();
		for (int i = 0; i < clones.size(); i++) {
			ids.add(((ServerClone) clones.get(i)).getServerCloneId());
		}
		return ids;
	}

	@Test
	public void manageServers() throws Exception {
		Server a = server(manager, "sm1");
		Server b = server(manager, "sm2");
		a.setPortNumber("9081");
		// Saving a server that already has an id updates that row and returns the same id, as the
		// port read back shows.
		assertEquals(a.getServerId(), manager.saveServer(a));
		assertEquals("9081", manager.findServerByServerId(a.getServerId()).getPortNumber());
		assertEquals(a, manager.findServerByProbeId("sm1p"));
		assertEquals(a, manager.findServerByControllerId("sm1c"));
		assertNull(manager.findServerByProbeId("nosuchprobe"));

		ArrayList all = manager.findServerList();
		assertTrue(all.contains(a) && all.contains(b));
		assertTrue(all.indexOf(a) < all.indexOf(b));
		// Looking the re-read server up in a HashSet checks that its hash agrees with the copy in
		// the list.
		assertTrue(new HashSet(all).contains(manager.findServerByServerId(a.getServerId())));
		// The argument is an ordering clause; descending on app server puts sm2 before sm1,
		// reversing the default order checked above.
		all = manager.findServerList("app_server desc");
		assertTrue(all.indexOf(b) < all.indexOf(a));

		// Group ids are passed as strings, and each call replaces the earlier set, so after the
		// second call only 7002 remains.
		manager.assignGroupsToServer(a, new String[] {"7001", "7002"});
		assertTrue(manager.isServerInGroup(a, 7001));
		assertTrue(manager.findServerListByGroupId(7002, "").contains(a));
		manager.assignGroupsToServer(a, new String[] {"7002"});
		assertFalse(manager.isServerInGroup(a, 7001));
		try {
			// The non-numeric "x" makes the call throw RemoteException, and the catch checks that
			// the earlier group 7002 is still assigned.
			manager.assignGroupsToServer(a, new String[] {"7003", "x"});
			fail();
		}
		catch (RemoteException e) {
			assertTrue(manager.isServerInGroup(a, 7002));
		}

		// Group 0: the configured servers in no group
		assertFalse(manager.findServerListByGroupId(0, "").contains(b));
		// Group 0 lists only servers with ISCONFIGURED set, so marking both lets b in; a stays out
		// because it belongs to 7002.
		Container.execute("update SERVERS set ISCONFIGURED = 1 where SERVERID in (" + a.getServerId() + ", " + b.getServerId() + ")");
		assertTrue(manager.findServerListByGroupId(0, "admin_server").contains(b));
		assertTrue(manager.isServerInGroup(b, 0));
		assertFalse(manager.isServerInGroup(a, 0));

		// Deleting a server also ends its group memberships, as the false check on 7002 shows.
		manager.deleteServer(a);
		assertNull(manager.findServerByServerId(a.getServerId()));
		assertFalse(manager.isServerInGroup(a, 7002));

		// A row that lacks a column is refused, not read half
		SimpleResultSet row = new SimpleResultSet();
		// The result set has only the SERVERID column, so the Server constructor must throw
		// SQLException on it.
		row.addColumn("SERVERID", Types.INTEGER, 10, 0);
		row.addRow(Integer.valueOf(1));
		// next() moves the cursor onto the single row before the constructor reads it.
		row.next();
		try {
			new Server(row);
			fail();
		}
		catch (SQLException expected) {
		}
	}

	@Test
	public void defaultGroupAndConfig() throws Exception {
		Server a = server(manager, "sm3");
		Server b = server(manager, "sm4");
		// The expected default is 7021, which is not the first id in the array, so assignment
		// order does not choose it.
		manager.assignGroupsToServer(a, new String[] {"7022", "7021"});
		// A server id with a clone suffix such as ".12" still finds the server; with an empty id,
		// the second argument "adm.sm3" finds it by admin and app name.
		assertEquals("7021", manager.findDefaultGroupIdForServerId(a.getServerId() + ".12", null));
		assertEquals("7021", manager.findDefaultGroupIdForServerId("", "adm.sm3"));
		// A server that is in no group and not configured has no default group and yields null.
		assertNull(manager.findDefaultGroupIdForServerId(String.valueOf(b.getServerId()), null));
		// Once configured, the same server falls into group 0, so "0" comes back; the CONFIGID set
		// here is what getConfigIdByControllerID returns later.
		Container.execute("update SERVERS set ISCONFIGURED = 1, CONFIGID = 2, CONFIGUSER = 'kernel' where SERVERID = " + b.getServerId());
		assertEquals("0", manager.findDefaultGroupIdForServerId(String.valueOf(b.getServerId()), null));
		assertNull(manager.findDefaultGroupIdForServerId("", "adm.nosuchserver"));

		// Expected results are 2 for the configured sm4, 0 for sm3 whose config id was never set,
		// and -1 for a controller with no server.
		assertEquals(2, manager.getConfigIdByControllerID("sm4c"));
		assertEquals(0, manager.getConfigIdByControllerID("sm3c"));
		assertEquals(-1, manager.getConfigIdByControllerID("nosuchcontroller"));
	}

	@Test
	public void serverClones() throws Exception {
		// Registers two running processes of probe sc1p, numbered 101 and 102, and a controller
		// process sc1c.101, before the servers are stored.
		Container.register("PPEPROBE sc1p.101");
		Container.register("PPEPROBE sc1p.102");
		Container.register("PPECONTROLLER sc1c.101 1002");
		Server a = server(manager, "sc1");
		Server b = server(manager, "sc2");
		String ida = String.valueOf(a.getServerId());
		String idb = String.valueOf(b.getServerId());

		ArrayList clones = manager.findServerCloneListByServer(a);
		// If the count is wrong, the failure message shows the clone ids that were found.
		assertEquals(ids(clones).toString(), 2, clones.size());
		ServerClone clone = (ServerClone) clones.get(0);
		// A clone id joins the server id and the probe process number, so server 12 with process
		// 101 gives "12.101".
		assertEquals(ida + ".101", clone.getServerCloneId());
		assertEquals("sc1p.101", clone.getFullProbeId());
		// The clone's display name inserts its process number after adm.sc1 and keeps the suffix
		// in parentheses that the server's own name carries.
		assertEquals("adm.sc1.101 (L2)", clone.getDisplayName());
		assertTrue(clone.isAvailable());
		assertEquals("adm.sc1 (L2)", manager.findServerByServerId(a.getServerId()).getDisplayName());

		clones = manager.findServerCloneListByServer(b);
		assertEquals(1, clones.size());
		// A server with no registered probe process still yields one clone, whose id ends in ".--"
		// and which is not available.
		assertEquals(idb + ".--", ((ServerClone) clones.get(0)).getServerCloneId());
		assertFalse(((ServerClone) clones.get(0)).isAvailable());

		// A probe process that starts later is seen at once
		Container.register("PPEPROBE sc2p.7");
		ArrayList both = new ArrayList();
		both.add(b);
		both.add(a);
		// The list holds b before a, and the expected ids follow that order, with a's clones in
		// process-number order.
		assertEquals("[" + idb + ".7, " + ida + ".101, " + ida + ".102]",
		    ids(manager.findServerCloneListByServerList(both)).toString());
		// Every clone of these two servers also appears in the full clone list.
		assertTrue(ids(manager.findServerCloneListAll()).containsAll(ids(manager.findServerCloneListByServerList(both))));
		manager.assignGroupsToServer(b, new String[] {"7011"});
		assertEquals("[" + idb + ".7]", ids(manager.findServerCloneListByGroupId(7011, "")).toString());
		// A generic probe id without a process number matches all of that probe's processes; an
		// unknown one yields an empty list rather than null.
		assertEquals("[" + ida + ".101, " + ida + ".102]", ids(manager.findServerCloneListByGenericProbeId("sc1p")).toString());
		assertEquals(0, manager.findServerCloneListByGenericProbeId("nosuchprobe").size());

		assertEquals("sc1p.102", manager.findServerCloneByServerCloneId(ida + ".102").getFullProbeId());
		assertEquals(ida + ".101", manager.findServerCloneByFullProbeId("sc1p.101").getServerCloneId());
		// Lookups by an unknown full probe id or an unknown clone id return null.
		assertNull(manager.findServerCloneByFullProbeId("nosuchprobe.1"));
		assertNull(manager.findServerCloneByServerCloneId("999999.1"));
	}
}
