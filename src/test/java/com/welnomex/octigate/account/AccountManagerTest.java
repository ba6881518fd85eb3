/*
 * Exercises the AccountManager session bean end to end against the container's database: logging
 * in, access checks, account and role upkeep, system settings and stored properties. All tests
 * share one bean and one database that nothing clears between tests, so each test uses its own
 * usernames, group IDs and server IDs to stay independent of run order. The rows added once before
 * the tests supply the only function group and functions that the role tests count.
 */
package com.welnomex.octigate.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.common.Container;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class AccountManagerTest {

	private static AccountManager manager;
	/**
	 * Never saved; it is only passed as the acting account to calls that change data.
	 */
	private static Account operator = new Account();

	@BeforeClass
	public static void create() throws Exception {
		manager = ((AccountManagerHome) Container.lookup("AccountManagerHome")).create();
		// One function group holding two functions, plus one role-to-function row; accessChecks
		// expects an operator to reach VIEW_SERVERS but not EDIT_SERVERS, and manageRoles counts
		// on exactly these two functions.
		Container.execute("insert into FGROUPS values (1, 'Servers', 1)");
		Container.execute("insert into FUNCTIONS values (1, 'VIEW_SERVERS', 'View servers', 1, 1)");
		Container.execute("insert into FUNCTIONS values (2, 'EDIT_SERVERS', 'Edit servers', 1, 2)");
		Container.execute("insert into MAP_RO_FU values (2, 1)");
	}

	/**
	 * Saves a fully filled account and writes the returned ID back onto it, since later lookups
	 * such as findAccountByUserId use that ID.
	 */
	private static Account account(String username, int roleId, String status) throws Exception {
		Account account = new Account();
		account.setUsername(username);
		account.setFirstname("Jane");
		account.setLastname("Doe");
		account.setStatus(status);
		account.setExtUser("jdoe");
		account.setEmail(username + "@example.com");
		account.setCustom1("");
		account.setCustom2("");
		account.setCustom3("");
		account.setRoleId(roleId);
		account.setDefaultPage("home");
		account.setCurrentLocale("en");
		account.setUserId(manager.saveAccount(operator, account));
		return account;
	}

	@Test
	public void logIn() throws Exception {
		account("login1", Role.ROLE_OPERATOR, Account.STATUS_ACTIVE);
		account("login2", Role.ROLE_OPERATOR, Account.STATUS_SUSPENDED);

		// On success the third argument is saved as the account's current locale, which the next
		// line checks.
		Account account = manager.authenticateUser("login1", "secret", "fr_CA");
		assertEquals("login1", account.getUsername());
		assertEquals("fr_CA", manager.findAccountByUsername("login1").getCurrentLocale());
		// A wrong password, an unknown user and a suspended account all yield null rather than an
		// exception.
		assertNull(manager.authenticateUser("login1", "wrong", "en"));
		assertNull(manager.authenticateUser("nobody", "secret", "en"));
		assertNull(manager.authenticateUser("login2", "secret", "en"));

		manager.saveCurrentLocale(account, "de");
		// The arguments after the page are the group, server and portal IDs, as the reads below
		// confirm.
		manager.saveDefaultPage(account, "servers", "7", "8", "9");
		Account saved = manager.findAccountByUserId(account.getUserId());
		assertEquals("de", saved.getCurrentLocale());
		assertEquals("servers", saved.getDefaultPage());
		assertEquals("7", saved.getGroupId());
		assertEquals("8", saved.getServerId());
		assertEquals("9", saved.getPortalId());
	}

	@Test
	public void accessChecks() throws Exception {
		Account admin = account("access1", Role.ROLE_ADMINISTRATOR, Account.STATUS_ACTIVE);
		Account user = account("access2", Role.ROLE_OPERATOR, Account.STATUS_ACTIVE);
		assertTrue(manager.hasAdminRole(admin));
		assertFalse(manager.hasAdminRole(user));

		assertTrue(manager.hasAccessToFunction(user, "VIEW_SERVERS"));
		assertFalse(manager.hasAccessToFunction(user, "EDIT_SERVERS"));
		// A function name with no FUNCTIONS row counts as allowed, not denied.
		assertTrue(manager.hasAccessToFunction(user, "NOT_A_FUNCTION"));

		Container.execute("insert into GROUPS (GROUPID, GROUPNAME) values (900, 'access')");
		// Server access is checked by COMPONENTID: comp900 is reachable through group 900, server
		// 901 is mapped to no group, and an unknown component counts as allowed.
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, COMPONENTID) values (900, 'acc900', 'acc900c', 'comp900')");
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, COMPONENTID) values (901, 'acc901', 'acc901c', 'comp901')");
		Container.execute("insert into MAP_GR_SE values (900, 900)");
		manager.assignGroupsToAccount(operator, user, new String[] {"900"});
		assertTrue(manager.hasAccessToServer(user, "comp900"));
		assertFalse(manager.hasAccessToServer(user, "comp901"));
		assertTrue(manager.hasAccessToServer(user, "unknown"));
	}

	@Test
	public void manageAccounts() throws Exception {
		account("manage0", Role.ROLE_OPERATOR, Account.STATUS_ACTIVE);
		Account account = account("manage1", Role.ROLE_REGULAR, Account.STATUS_ACTIVE);
		Account saved = manager.findAccountByUsername("manage1");
		assertEquals(account.getUserId(), saved.getUserId());
		saved.setLastname("Roe");
		// Saving an account that already has an ID updates it and returns that same ID.
		assertEquals(saved.getUserId(), manager.saveAccount(operator, saved));
		assertEquals("Roe", manager.findAccountByUserId(saved.getUserId()).getLastname());

		assertTrue(names(manager.findAccountList()).contains("manage1"));
		ArrayList sorted = names(manager.findAccountList("USERNAME desc"));
		// With USERNAME desc, manage1 sorts before manage0.
		assertTrue(sorted.indexOf("manage1") < sorted.indexOf("manage0"));
		try {
			manager.findAccountList("USERNAME; drop table USERS");
			fail("an ORDER BY that is no column list is refused");
		}
		catch (SQLException expected) {
		}
		assertTrue(names(manager.findAccountListByRoleId(Role.ROLE_REGULAR)).contains("manage1"));

		Container.execute("insert into GROUPS (GROUPID, GROUPNAME) values (901, 'manage')");
		manager.assignGroupsToAccount(operator, saved, new String[] {"901"});
		assertEquals(names(manager.findAccountListByGroupId(901)).toString(), "[manage1]");
		assertEquals(names(manager.findAccountListByGroupId(901, "LASTNAME")).toString(), "[manage1]");
		// Passes only if a freshly loaded Account equals the one in the list, so equality must
		// hold between separately loaded copies.
		assertTrue(new HashSet(manager.findAccountListByGroupId(901)).contains(manager.findAccountByUserId(saved.getUserId())));

		assertFalse(manager.reportsExistForAccount(saved));
		Container.execute("insert into REPORTDEF values (1, " + saved.getUserId() + ")");
		assertTrue(manager.reportsExistForAccount(saved));

		manager.deleteAccount(operator, saved);
		assertNull(manager.findAccountByUsername("manage1"));
		// Deleting the account also drops its group assignment.
		assertTrue(manager.findAccountListByGroupId(901).isEmpty());
	}

	private static ArrayList names(ArrayList accounts) {
		ArrayList names = new ArrayList();
		for (int i = 0; i < accounts.size(); i++) {
			names.add(((Account) accounts.get(i)).getUsername());
		}
		return names;
	}

	@Test
	public void manageRoles() throws Exception {
		Role role = new Role();
		role.setRole("auditor");
		int roleId = manager.saveRole(operator, role);
		// New roles get IDs above the built-in ROLE_REGULAR.
		assertTrue(roleId > Role.ROLE_REGULAR);
		assertEquals(roleId, manager.findRoleByRoleName("auditor").getRoleId());

		manager.assignFunctionsToRole(operator, String.valueOf(roleId), new String[] {"1", "2"});
		Hashtable functions = manager.findFunctionTableByRoleId(roleId);
		// The table is keyed by function ID as a String.
		assertEquals(2, functions.size());
		assertTrue(functions.containsKey("2"));

		manager.duplicateRole(operator, roleId, "auditor2");
		Role copy = manager.findRoleByRoleName("auditor2");
		assertEquals(2, manager.findFunctionTableByRoleId(copy.getRoleId()).size());
		// Five roles with auditor and auditor2 means three others exist; after the copy is
		// deleted, four remain. No other test creates roles, so these counts hold in any run
		// order.
		assertEquals(5, manager.findRoleList().size());

		manager.deleteRole(operator, copy);
		assertNull(manager.findRoleByRoleId(copy.getRoleId()));
		assertEquals(4, manager.findRoleList().size());

		assertEquals(2, manager.findFunctionList().size());
		assertEquals(2, manager.findFunctionListByFGroupId(1).size());
		Account user = account("roles1", roleId, Account.STATUS_ACTIVE);
		assertEquals(2, manager.findFunctionListByAccount(user).size());
		FGroup group = (FGroup) manager.findFGroupList().get(0);
		assertEquals("Servers", group.getFGroupName());
		assertEquals("VIEW_SERVERS", ((Function) group.getFunctionList().get(0)).getFunction());
	}

	@Test
	public void systemProperties() throws Exception {
		SystemProperties properties = new SystemProperties();
		properties.setThreshold1(30);
		properties.setThreshold2(60);
		// The value exceeds the int range, so this checks that the long is kept whole.
		properties.setBaselineStartDate(1009872000000L);
		properties.setPortalPortlets2(75);
		manager.saveSystemProperties(properties);
		SystemProperties saved = manager.getSystemProperties();
		assertEquals(30, saved.getThreshold1());
		assertEquals(60, saved.getThreshold2());
		assertEquals(1009872000000L, saved.getBaselineStartDate());
		assertEquals(75, saved.getPortalPortlets2());
	}

	@Test
	public void propertyStore() throws Exception {
		StringBuffer longValue = new StringBuffer();
		// Builds a value of 8,890 characters (10 seven-character, 90 eight-character and 900
		// nine-character entries) to check that a long value round-trips intact.
		for (int i = 0; i < 1000; i++) {
			longValue.append("value").append(i).append(' ');
		}
		Properties properties = new Properties();
		properties.setProperty("long", longValue.toString());
		// An equals sign inside a value must survive too.
		properties.setProperty("short", "a=b");
		manager.savePropertiesByKey("TEST", properties);
		assertEquals(properties, manager.getPropertiesByKey("TEST"));
		manager.deletePropertiesByKey("TEST");
		// After deletion an empty Properties comes back, not null.
		assertTrue(manager.getPropertiesByKey("TEST").isEmpty());

		Account account = account("props1", Role.ROLE_REGULAR, Account.STATUS_ACTIVE);
		Properties preferences = new Properties();
		preferences.setProperty("theme", "dark");
		manager.saveAccountProperties(account, preferences);
		assertEquals("dark", manager.getAccountProperties(account).getProperty("theme"));
	}
}
