/*
 * Tests the server group manager alongside the server and account managers, all three created once
 * through container home lookups. The helpers store accounts and servers. The group helper creates
 * a group and reads it back by name from the full list to learn its id. readGroups checks how an
 * operator and an administrator read back groups, their linked servers, probe clones and
 * authorized accounts, including group 0, which holds configured servers that are in no group.
 * manageGroups checks that create, modify, modifyGroupMOD and duplicate all refuse a taken name,
 * then deletes the group.
 */
package com.welnomex.octigate.servergroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.account.Account;
import com.welnomex.octigate.account.AccountManager;
import com.welnomex.octigate.account.AccountManagerHome;
import com.welnomex.octigate.account.Role;
import com.welnomex.octigate.account.SystemProperties;
import com.welnomex.octigate.common.Container;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

public class ServerGroupManagerTest {

	private static ServerGroupManager manager;
	private static ServerManager servers;
	private static AccountManager accounts;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((ServerGroupManagerHome) Container.lookup("ServerGroupManagerHome")).create();
		servers = ((ServerManagerHome) Container.lookup("ServerManagerHome")).create();
		accounts = ((AccountManagerHome) Container.lookup("AccountManagerHome")).create();
		// Saves a default SystemProperties object once, before any account is created.
		accounts.saveSystemProperties(new SystemProperties());
	}

	/**
	 * Stores an active account with the given role and returns it with its new user id;
	 * saveAccount takes an empty Account first and the filled one second.
	 */
	private static Account account(String username, int roleId) throws Exception {
		Account account = new Account();
		account.setUsername(username);
		account.setFirstname("Jane");
		account.setLastname("Doe");
		account.setStatus(Account.STATUS_ACTIVE);
		account.setExtUser("jdoe");
		account.setEmail("");
		account.setCustom1("");
		account.setCustom2("");
		account.setCustom3("");
		account.setRoleId(roleId);
		account.setDefaultPage("");
		account.setCurrentLocale("en");
		account.setUserId(accounts.saveAccount(new Account(), account));
		return account;
	}

	/**
	 * Stores a server with only probe, controller, admin and app names and returns it with its id;
	 * the probe id is name plus "p", so "sg9a" gets "sg9ap".
	 */
	private static Server server(String name) throws Exception {
		Server server = new Server();
		server.setProbeId(name + "p");
		server.setControllerId(name + "c");
		server.setAdminServer("adm");
		server.setAppServer(name);
		server.setServerId(servers.saveServer(server));
		return server;
	}

	/**
	 * Builds a list of one or two items, leaving out a null second item, so list(a, null) equals a
	 * one-element list holding a.
	 */
	private static ArrayList list(Object a, Object b) {
		ArrayList list = new ArrayList();
		list.add(a);
		if (b != null) {
			list.add(b);
		}
		return list;
	}

	/** Creates a group and returns it as read back. */
	private static ServerGroup group(String name, ArrayList users, ArrayList linked) throws Exception {
		ServerGroup group = new ServerGroup();
		group.setName(name);
		group.setDescription(name + " servers");
		group.setThreshold1(100);
		group.setAuthorizedAccounts(users);
		group.setLinkedServers(linked);
		manager.createGroup(group);
		// Yields null if no listed group has that name.
		return byName(manager.findServerGroupList(), name);
	}

	private static ServerGroup byName(ServerGroupList groups, String name) {
		// Rewinds the list before walking it, so the same ServerGroupList can be searched more
		// than once; byId does the same.
		groups.first();
		while (groups.hasNext()) {
			ServerGroup group = groups.next();
			if (group.getName().equals(name)) {
				return group;
			}
		}
		return null;
	}

	private static ServerGroup byId(ServerGroupList groups, int id) {
		groups.first();
		while (groups.hasNext()) {
			ServerGroup group = groups.next();
			if (group.getID() == id) {
				return group;
			}
		}
		return null;
	}

	/**
	 * Gives each user id followed by a space, such as "41 " for one account or "41 42 " for two.
	 */
	private static String userIds(ArrayList list) {
		String ids = "";
		for (int i = 0; i < list.size(); i++) {
			ids += ((Account) list.get(i)).getUserId() + " ";
		}
		return ids;
	}

	@Test
	public void readGroups() throws Exception {
		// Registers two processes of probe sg9ap before server sg9a is stored, so its group later
		// shows two linked clones.
		Container.register("PPEPROBE sg9ap.101");
		Container.register("PPEPROBE sg9ap.102");
		Account user = account("sg9user", Role.ROLE_OPERATOR);
		Account admin = account("sg9admin", Role.ROLE_ADMINISTRATOR);
		Server a = server("sg9a");
		Server unassigned = server("sg9u");
		// Only the unassigned server is marked configured, which places it in group 0.
		Container.execute("update SERVERS set ISCONFIGURED = 1 where SERVERID = " + unassigned.getServerId());
		// Both groups authorize the operator, but only the first links server a.
		int a9 = group("sg9 a", list(user, null), list(a, null)).getID();
		int b9 = group("sg9 b", list(user, null), new ArrayList()).getID();

		ServerGroup group = byId(manager.findServerGroupListByUserID(user.getUserId()), a9);
		assertEquals("sg9 a servers", group.getDescription());
		assertEquals(list(a, null), group.getLinkedServers());
		// Linked clones come from the registered probe processes in number order, so index 1 is
		// sg9ap.102.
		assertEquals(2, group.getLinkedServerClones().size());
		assertEquals("sg9ap.102", ((ServerClone) group.getLinkedServerClones().get(1)).getFullProbeId());
		assertEquals(user.getUserId() + " ", userIds(group.getAuthorizedAccounts()));
		assertNotNull(byId(manager.findServerGroupListByUserID(user.getUserId()), b9));
		// The operator's list does not contain group 0.
		assertNull(byId(manager.findServerGroupListByUserID(user.getUserId()), 0));

		// With these two flags each group's linked servers come back empty, while the supplemental
		// info still holds every server, a included.
		ServerGroupList groups = manager.findServerGroupListByUserID(user.getUserId(), false, true);
		assertEquals(0, byId(groups, a9).getLinkedServers().size());
		assertTrue(groups.getSupplementalInfo().getAllServers().contains(a));

		// The lite list holds one group for the operator, although the operator is authorized for
		// two, and that group links the server with probe sg9ap.
		groups = manager.findServerGroupListByUserIDLite(user.getUserId());
		assertEquals(1, groups.size());
		assertEquals("sg9ap", ((Server) groups.next().getLinkedServers().get(0)).getProbeId());

		// An administrator also sees the configured servers in no group as group 0
		group = byId(manager.findServerGroupListByUserID(admin.getUserId()), 0);
		assertEquals("Unassigned Servers", group.getName());
		assertTrue(group.getLinkedServers().contains(unassigned));
		assertFalse(group.getLinkedServers().contains(a));
		assertNotNull(byId(manager.findServerGroupListByUserIDLite(admin.getUserId()), 0));
		assertTrue(byId(manager.findServerGroupByGroupID(0, "en"), 0).getLinkedServers().contains(unassigned));
		// The operator's count is 1 because b9 links no servers.
		assertEquals(1, manager.getNonEmptyGroupCount(admin.getUserId()));
		assertEquals(1, manager.getNonEmptyGroupCount(user.getUserId()));
		// Padding both sides with spaces matches the administrator's id as a whole token, so id 4
		// is not found inside 41.
		assertTrue((" " + userIds(manager.findAuthorizedAccountsByGroupID(0))).contains(" " + admin.getUserId() + " "));

		group = byId(manager.findServerGroupByGroupID(a9, "en"), a9);
		assertEquals(2, group.getLinkedServerClones().size());
		assertEquals(list(a, null), manager.findServerListByUserId(user.getUserId()));
		assertEquals(user.getUserId() + " ", userIds(manager.findAuthorizedAccountsByGroupID(a9)));
		// The clone map is keyed by generic probe id, and the value for sg9ap prints as its
		// process numbers [101, 102].
		Hashtable map = manager.getServerCloneMap();
		assertEquals("[101, 102]", String.valueOf(map.get("sg9ap")));
	}

	@Test
	public void manageGroups() throws Exception {
		Account user = account("sg10user", Role.ROLE_OPERATOR);
		Server a = server("sg10a");
		Server b = server("sg10b");
		ServerGroup group = group("sg10 a", list(user, null), list(a, null));
		try {
			// A second group with a taken name throws DuplicateNameException.
			group("sg10 a", new ArrayList(), new ArrayList());
			fail();
		}
		catch (DuplicateNameException e) {
		}
		// Creates a group whose name exists only so that the later renames clash with it.
		group("sg10 taken", new ArrayList(), new ArrayList());
		int id = group.getID();

		// The group is read back before editing, so the edits start from its stored id, accounts
		// and values.
		group = byId(manager.findServerGroupByGroupID(id, "en"), id);
		group.setName("sg10 b");
		group.setThreshold2(200);
		group.setLinkedServers(list(a, b));
		manager.modifyGroup(group);
		group = byId(manager.findServerGroupByGroupID(id, "en"), id);
		assertEquals("sg10 b", group.getName());
		assertEquals(200, group.getThreshold2());
		assertEquals(list(a, b), group.getLinkedServers());
		// The operator is still the only authorized account after the modification.
		assertEquals(user.getUserId() + " ", userIds(group.getAuthorizedAccounts()));

		group.setName("sg10 taken");
		try {
			manager.modifyGroup(group);
			fail();
		}
		catch (DuplicateNameException e) {
			// A refused rename leaves the stored name unchanged.
			assertEquals("sg10 b", byId(manager.findServerGroupByGroupID(id, "en"), id).getName());
		}
		try {
			// modifyGroupMOD also refuses the taken name.
			manager.modifyGroupMOD(group);
			fail();
		}
		catch (DuplicateNameException e) {
		}

		group.setName("sg10 b");
		group.setL2SamplingRate(30);
		group.setSchedule("night");
		group.setLinkedServers(list(b, null));
		// modifyGroupMOD stores the sampling rate and schedule, and it replaces the two linked
		// servers with b alone.
		manager.modifyGroupMOD(group);
		group = byId(manager.findServerGroupByGroupID(id, "en"), id);
		assertEquals(30, group.getL2SamplingRate());
		assertEquals("night", group.getSchedule());
		assertEquals(list(b, null), group.getLinkedServers());

		manager.duplicateGroup(id, "sg10 copy", "en");
		// The copy is found through the operator's group list, so duplication carries over the
		// authorized accounts as well as the schedule and servers.
		ServerGroup copy = byName(manager.findServerGroupListByUserID(user.getUserId()), "sg10 copy");
		assertEquals("night", copy.getSchedule());
		assertEquals(list(b, null), copy.getLinkedServers());
		try {
			manager.duplicateGroup(id, "sg10 taken", "en");
			fail();
		}
		catch (DuplicateNameException e) {
		}

		// After deletion the group is gone from lookup by id and from the user's list, and b is no
		// longer in it.
		manager.deleteGroup(id);
		assertEquals(0, manager.findServerGroupByGroupID(id, "en").size());
		assertNull(byId(manager.findServerGroupListByUserID(user.getUserId()), id));
		assertFalse(servers.isServerInGroup(b, id));
	}
}
