/*
 * Tests the trap manager's handling of trap definitions with their chains of alert actions:
 * storing, changing and deleting them, and arming them on servers through activation records.
 * Users and servers are inserted directly once per class. The helpers build an unsaved definition,
 * a single alert action of a given type, and an activation record for a server, user and duration.
 * A definition is saved first and its id set back on it before activateTrap is called.
 * getTrapDefByID, getAllTrapDefs and getAllTrapDefsByUser leave out instances that have run out or
 * whose server is gone.
 */
package com.welnomex.octigate.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.common.Container;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class TrapManagerTest {

	private static TrapManager manager;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((TrapManagerHome) Container.lookup("TrapManagerHome")).create();
		// User 6001 has a name and an e-mail, the others only a name; saved definitions report
		// their owner's name from this table.
		Container.execute("insert into USERS (USERID, USERNAME, EMAIL) values (6001, 'trapowner', 'owner@example.com')");
		Container.execute("insert into USERS (USERID, USERNAME) values (6002, 'trapother')");
		Container.execute("insert into USERS (USERID, USERNAME) values (6003, 'trapthird')");
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER) "
		    + "values (6001, 'probe6001', 'ctrl6001', 'cell6001', 'app6001')");
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER) "
		    + "values (6002, 'probe6002', 'ctrl6002', 'cell6002', 'app6002')");
	}

	/**
	 * Every action built here has severity 2 and alert count 1; recipients stay null except for
	 * type 0, which armingFailures shows needs them.
	 */
	private static AlertDefinition action(int type, String recipients) {
		AlertDefinition action = new AlertDefinition();
		action.setActionType(type);
		action.setSeverity(2);
		action.setAlertCount(1);
		action.setEmailRecipients(recipients);
		return action;
	}

	/** An event trap (type 1) or a state trap (type 2) with the given actions, not yet stored. */
	private static TrapDefinition definition(String name, int trapType, int targetType, String value,
	    AlertDefinition[] actions) {
		TrapDefinition def = new TrapDefinition();
		def.setTrapName(name);
		def.setTrapDescription(name + " trap");
		def.setTrapType(trapType);
		def.setTargetType(targetType);
		def.setOperator(1);
		def.setConditionValue(value);
		def.setRequestFilter("/shop/*");
		def.setMethodFilter("");
		def.setSQLFilter("");
		def.setExceptionFilter("");
		def.setSuppressionTime(30);
		// The action array is copied into a new ArrayList, a list that can be replaced or extended
		// later.
		def.setActionChain(new ArrayList(Arrays.asList(actions)));
		return def;
	}

	/**
	 * Every record runs 3 iterations with suppression time 60; in armAndDisarm the record with
	 * duration 0 is still listed after the pause, while the one with duration 1 is gone.
	 */
	private static ActivationRecord arm(int serverId, int userId, long duration) {
		ActivationRecord record = new ActivationRecord();
		record.setServerID(serverId);
		record.setUserID(userId);
		record.setDuration(duration);
		record.setIterations(3);
		record.setSuppressionTime(60);
		return record;
	}

	/**
	 * Yields null when no definition in the list has that id, which the tests use to check
	 * deletion and ownership.
	 */
	private static TrapDefinition find(ArrayList defs, int id) {
		for (int i = 0; i < defs.size(); i++) {
			if (((TrapDefinition) defs.get(i)).getTrapDefID() == id) {
				return (TrapDefinition) defs.get(i);
			}
		}
		return null;
	}

	@Test
	public void defineTraps() throws Exception {
		TrapDefinition def = definition("slow shop", 1, 0, "500",
		    new AlertDefinition[] {action(0, "a@example.com, b@example.com"), action(3, null)});
		def.setSQLFilter("select *");
		// The second argument is the saving user's id; a new definition gets a positive id.
		int id = manager.saveTrapDef(def, 6001);
		assertTrue(id > 0);

		TrapDefinition saved = manager.getTrapDefByID(id);
		assertEquals("slow shop", saved.getTrapName());
		assertEquals("trapowner", saved.getUserName());
		assertEquals("500", saved.getConditionValue());
		assertEquals(30, saved.getSuppressionTime());
		// The evaluation scope reads back as 2, although this test never sets it.
		assertEquals(2, saved.getTrapEvalScope());
		assertEquals(2, saved.getActionChain().size());
		assertEquals(0, ((AlertDefinition) saved.getActionChain().get(0)).getActionType());
		assertEquals("a@example.com, b@example.com",
		    ((AlertDefinition) saved.getActionChain().get(0)).getEmailRecipients());
		assertEquals(3, ((AlertDefinition) saved.getActionChain().get(1)).getActionType());

		saved.setTrapName("slower shop");
		saved.setActionChain(new ArrayList(Arrays.asList(new AlertDefinition[] {action(4, null)})));
		// Saving a definition that has an id updates it under that id, moves ownership to user
		// 6002 and replaces the whole action chain.
		assertEquals(id, manager.saveTrapDef(saved, 6002));
		TrapDefinition changed = find(manager.getAllTrapDefs(), id);
		assertEquals("slower shop", changed.getTrapName());
		assertEquals(6002, changed.getUserID());
		assertEquals(1, changed.getActionChain().size());
		assertNotNull(find(manager.getAllTrapDefsByUser(6002), id));
		assertEquals(null, find(manager.getAllTrapDefsByUser(6001), id));

		manager.deleteTrapDef(id);
		assertEquals(null, find(manager.getAllTrapDefs(), id));
	}

	@Test
	public void armAndDisarm() throws Exception {
		TrapDefinition def = definition("busy shop", 1, 4, "5",
		    new AlertDefinition[] {action(0, "ops@example.com"), action(2, null)});
		// Setting the saved id back on the definition makes activateTrap arm that stored
		// definition.
		def.setTrapDefID(manager.saveTrapDef(def, 6001));
		def.getActivationRecords().add(arm(6001, 6001, 0));
		def.getActivationRecords().add(arm(6002, 6001, 1));
		manager.activateTrap(def);
		// The pause lets the instance with duration 1 run out before the definition is read back.
		Thread.sleep(20);

		// The instance with a 1 ms duration has run out; the other is listed with its definition
		TrapDefinition listed = manager.getTrapDefByID(def.getTrapDefID());
		assertEquals(1, listed.getActivationRecords().size());
		ActivationRecord running = (ActivationRecord) listed.getActivationRecords().get(0);
		assertEquals(6001, running.getServerID());
		// The server name joins the admin server and the app server with a dot.
		assertEquals("cell6001.app6001", running.getServerName());
		assertEquals("trapowner", running.getUserName());
		assertEquals(3, running.getIterations());
		assertEquals(60, running.getSuppressionTime());
		assertNotNull(running.getTimeSet());
		assertEquals(1, find(manager.getAllTrapDefs(), def.getTrapDefID()).getActivationRecords().size());
		assertEquals(1, find(manager.getAllTrapDefsByUser(6001), def.getTrapDefID())
		    .getActivationRecords().size());

		// A state trap armed on server 6002 stays listed after the event trap's instance is
		// disarmed.
		TrapDefinition state = definition("shop down", 2, 16, "", new AlertDefinition[] {action(1, null)});
		state.setTrapDefID(manager.saveTrapDef(state, 6001));
		state.getActivationRecords().add(arm(6002, 6001, 3600000));
		manager.activateTrap(state);
		ActivationRecord stateRecord = (ActivationRecord) manager.getTrapDefByID(state.getTrapDefID())
		    .getActivationRecords().get(0);
		assertEquals(6002, stateRecord.getServerID());

		// Deactivation takes an activation id and removes only that instance, leaving the state
		// trap's instance in place.
		manager.deactivateTrap(running.getActivationID());
		assertTrue(manager.getTrapDefByID(def.getTrapDefID()).getActivationRecords().isEmpty());
		assertEquals(1, manager.getTrapDefByID(state.getTrapDefID()).getActivationRecords().size());
	}

	@Test
	public void armingFailures() throws Exception {
		// A scaled threshold that is no number, and an e-mail action without recipients
		TrapDefinition notANumber = definition("bad value", 1, 22, "many", new AlertDefinition[0]);
		TrapDefinition noRecipients = definition("no mail", 2, 5, "90", new AlertDefinition[] {action(0, null)});
		TrapDefinition[] defs = new TrapDefinition[] {notANumber, noRecipients};
		// Each definition is saved and then fails to arm with RemoteException; afterwards it has
		// no activation records, so a failed arming stores none.
		for (int i = 0; i < defs.length; i++) {
			defs[i].setTrapDefID(manager.saveTrapDef(defs[i], 6001));
			defs[i].getActivationRecords().add(arm(6001, 6001, 0));
			try {
				manager.activateTrap(defs[i]);
				fail(defs[i].getTrapName() + " is not armed");
			}
			catch (RemoteException expected) {
			}
			assertTrue(manager.getTrapDefByID(defs[i].getTrapDefID()).getActivationRecords().isEmpty());
		}
	}

	@Test
	public void instanceOfRemovedServer() throws Exception {
		// Server 6003 is created in this test alone, so deleting it cannot disturb the other
		// tests.
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER) "
		    + "values (6003, 'probe6003', 'ctrl6003', 'cell6003', 'app6003')");
		TrapDefinition def = definition("gone", 2, 7, "80", new AlertDefinition[0]);
		def.setTrapDefID(manager.saveTrapDef(def, 6003));
		def.getActivationRecords().add(arm(6003, 6003, 0));
		manager.activateTrap(def);
		assertEquals(1, find(manager.getAllTrapDefs(), def.getTrapDefID()).getActivationRecords().size());
		// The server row is deleted directly, without going through the manager.
		Container.execute("delete from SERVERS where SERVERID = 6003");
		// An instance whose server is gone is left out of the listings and of its definition
		assertTrue(find(manager.getAllTrapDefs(), def.getTrapDefID()).getActivationRecords().isEmpty());
		assertTrue(find(manager.getAllTrapDefsByUser(6003), def.getTrapDefID()).getActivationRecords().isEmpty());
		assertTrue(manager.getTrapDefByID(def.getTrapDefID()).getActivationRecords().isEmpty());
	}
}
