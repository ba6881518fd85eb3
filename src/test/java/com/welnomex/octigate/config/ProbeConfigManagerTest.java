/*
 * Exercises the probe configuration bean over servers inserted here and controllers registered as
 * live. Probes move between the unconfigured and configured lists as they are bound to a config,
 * enabled, moved to another config or unbound. The tests also cover monitoring-on-demand settings
 * with a schedule, sorting by level and by platform, and unknown controllers. The list helpers
 * walk a cursor with first(), hasNext() and next(), so where a list is read more than once its
 * position matters.
 */
package com.welnomex.octigate.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.common.Container;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

public class ProbeConfigManagerTest {

	private static ProbeConfigManager manager;
	private static ConfigManager configs;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((ProbeConfigManagerHome) Container.lookup("ProbeConfigManagerHome")).create();
		configs = ((ConfigManagerHome) Container.lookup("ConfigManagerHome")).create();
	}

	/** A server with probe p<id> and controller c<id>, and, with a level, one live process 11. */
	private static void server(int id, int level) throws Exception {
		// Every server is UNIX and WAS; configuredSortByPlatform changes the platform afterwards.
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER, "
		    + "PLATFORM, APPS_PLATFORM) values (" + id + ", 'p" + id + "', 'c" + id + "', 'adm" + id
		    + "', 'app" + id + "', 'UNIX', 'WAS')");
		// Level 0 registers nothing, so the server has no live process; any other value registers
		// probe and controller process 11, with the level on the controller line.
		if (level != 0) {
			Container.register("PPEPROBE p" + id + ".11");
			Container.register("PPECONTROLLER c" + id + ".11 " + level);
		}
	}

	private static String config(String name) throws Exception {
		// Saves a plain config through the shared helper and returns its id as a string, which is
		// the form configureProbe takes.
		return String.valueOf(configs.saveConfig(ConfigManagerTest.config(name, "com.foo.*", false)));
	}

	private static void configure(String configID, String[] controllers, boolean enabled) throws Exception {
		manager.configureProbe(configID, new ArrayList(Arrays.asList(controllers)), enabled);
	}

	private static UnconfiguredProbe unconfigured(String controllerID) throws Exception {
		UnconfiguredProbeList list = manager.getAllUnconfiguredProbe();
		// Looks the probe up by controller id; null once it is configured.
		return (UnconfiguredProbe) list.toHashtable().get(controllerID);
	}

	private static ConfiguredProbe configured(String controllerID) throws Exception {
		// Fetches a fresh list on each call, so its cursor starts at the beginning.
		ConfiguredProbeList list = manager.getAllConfiguredProbe();
		while (list.hasNext()) {
			ConfiguredProbe probe = list.next();
			if (controllerID.equals(probe.getControllerComponentID())) {
				return probe;
			}
		}
		return null;
	}

	private static ConfiguredProbe forMOD(ConfiguredProbeList list, String controllerID) {
		// Rewinds first, because the same list can be searched more than once.
		list.first();
		while (list.hasNext()) {
			ConfiguredProbe probe = list.next();
			if (controllerID.equals(probe.getControllerComponentID())) {
				return probe;
			}
		}
		return null;
	}

	@Test
	public void seeConfiguredAndUnconfigured() throws Exception {
		server(1101, 1002);
		server(1102, 0);
		// The MOD level comes from the registered controller line.
		assertEquals(1002, unconfigured("c1101").getMODLevel());
		assertEquals("adm1102", unconfigured("c1102").getAdminServerName());
		assertNull(configured("c1101"));

		String configID = config("cfg1101");
		configure(configID, new String[] {"c1101", "c1102"}, true);
		assertNull(unconfigured("c1101"));
		assertEquals(Arrays.asList(new String[] {"c1101", "c1102"}), manager.getControllerIDListByConfigID(configID));
		ConfiguredProbe probe = configured("c1101");
		assertEquals("cfg1101", probe.getConfigName());
		assertEquals(configID, probe.getConfigID());
		assertEquals("p1101", probe.getProbeComponentID());
		assertEquals("com/foo/", probe.getExcludedList());
		assertEquals("1", probe.isEnabled());

		// Accepts a full component id with its process suffix as well as the generic c1102.
		probe = manager.getConfiguredProbeByControllerID("c1101.11");
		assertEquals("adm1101", probe.getAdminServerName());
		assertEquals(1002, probe.getCurrentMODLevel());
		// Available when the controller has a live process; c1102 has none.
		assertTrue(probe.isAvailable());
		assertFalse(manager.getConfiguredProbeByControllerID("c1102").isAvailable());
		assertNull(manager.getConfiguredProbeByControllerID("c1199"));
	}

	@Test
	public void configureProbes() throws Exception {
		server(1111, 1001);
		server(1112, 1001);
		String configID = config("cfg1111");
		configure(configID, new String[] {"c1111", "c1112"}, false);
		// Configuring with false binds the probes but leaves them disabled, reported as the string
		// "0".
		assertEquals("0", configured("c1111").isEnabled());

		// The single-controller form enables only c1111; c1112 stays "0".
		manager.configureProbe("c1111", true);
		assertEquals("1", configured("c1111").isEnabled());
		assertEquals("0", configured("c1112").isEnabled());

		String other = config("cfg1112");
		// Binding c1112 to another config moves it off the first config, whose list shrinks to
		// c1111.
		configure(other, new String[] {"c1112"}, true);
		assertEquals("cfg1112", configured("c1112").getConfigName());
		assertEquals("1", configured("c1112").isEnabled());
		assertEquals(Arrays.asList(new String[] {"c1111"}), manager.getControllerIDListByConfigID(configID));

		// Unbinding by app id returns the probe to the unconfigured list.
		manager.unconfigureProbeByAppID(configured("c1111").getAppID());
		assertNull(configured("c1111"));
		assertNotNull(unconfigured("c1111"));

		// Unbinding by config id frees every probe of that config.
		manager.unconfigureProbeByConfigID(other);
		assertNotNull(unconfigured("c1112"));
		assertTrue(manager.getControllerIDListByConfigID(other).isEmpty());
	}

	@Test
	public void monitoringOnDemand() throws Exception {
		server(1121, 1002);
		server(1122, 1002);
		configure(config("cfg1121"), new String[] {"c1121", "c1122"}, true);
		ScheduleConfigManager schedules =
		    ((ScheduleConfigManagerHome) Container.lookup("ScheduleConfigManagerHome")).create();
		String scheduleID = String.valueOf(schedules.createScheduleConfiguration(
		    ScheduleConfigManagerTest.schedule("sch1121")));

		manager.setProbeSchedule("c1121", scheduleID);
		// Of the three trailing values, getCurrentSamplingRate reports the second, "0.2".
		manager.setProbeMOD("c1121", scheduleID, "0", "1003", "0.1", "0.2", "0.3");
		ConfiguredProbe probe = forMOD(manager.getAllConfiguredProbeForMOD(), "c1121");
		assertEquals("sch1121", probe.getScheduleName());
		assertEquals("1003", probe.getOverriddenMODLevel());
		assertEquals("0.2", probe.getCurrentSamplingRate());
		assertEquals("adm1121", probe.getAdminServerName());
		assertTrue(probe.isAvailable());

		// The Lite list leaves the overridden level and the admin server name null, and gives an
		// empty schedule name for a probe without a schedule.
		probe = forMOD(manager.getAllConfiguredProbeForMODLite(), "c1122");
		assertNull(probe.getOverriddenMODLevel());
		assertEquals("", probe.getScheduleName());
		assertEquals(1002, probe.getCurrentMODLevel());
		assertNull(probe.getAdminServerName());
	}

	/** A descending sort by MOD level reverses the ascending one. */
	@Test
	public void unconfiguredSortByLevel() throws Exception {
		server(1131, 1001);
		server(1132, 1003);
		UnconfiguredProbeList list = manager.getAllUnconfiguredProbe();
		list.sort(UnconfiguredProbeList.ORDER_BY_MOD, UnconfiguredProbeList.ORDER_ASC, Locale.ENGLISH);
		// A lower level sorts first in ascending order; descending reverses it.
		assertTrue(position(list, "c1131") < position(list, "c1132"));
		list.sort(UnconfiguredProbeList.ORDER_BY_MOD, UnconfiguredProbeList.ORDER_DES, Locale.ENGLISH);
		assertTrue(position(list, "c1131") > position(list, "c1132"));
	}

	/**
	 * Returns the zero-based index from the current cursor position and rewinds after a hit; on a
	 * miss it returns -1 and leaves the cursor at the end.
	 */
	private static int position(UnconfiguredProbeList list, String controllerID) {
		for (int i = 0; list.hasNext(); i++) {
			if (controllerID.equals(list.next().getControllerComponentID())) {
				list.first();
				return i;
			}
		}
		return -1;
	}

	/** Configured probes of several platforms sort by the platforms' labels, both ways. */
	@Test
	public void configuredSortByPlatform() throws Exception {
		server(1141, 0);
		server(1142, 0);
		server(1143, 0);
		Container.execute("update SERVERS set PLATFORM = 'ZOS' where SERVERID = 1141");
		Container.execute("update SERVERS set PLATFORM = 'LINUX' where SERVERID = 1143");
		configure(config("cfg1141"), new String[] {"c1141", "c1142", "c1143"}, true);
		ConfiguredProbeList list = new ConfiguredProbeList();
		list.add(configured("c1141"));
		list.add(configured("c1142"));
		list.add(configured("c1143"));
		list.sort(ConfiguredProbeList.ORDER_BY_PLATFORM, ConfiguredProbeList.ORDER_ASC, Locale.ENGLISH);
		// Ascending by platform label: LINUX, then UNIX, then ZOS, so c1143, c1142, c1141.
		assertEquals("c1143 c1142 c1141 ", controllers(list));
		list.sort(ConfiguredProbeList.ORDER_BY_PLATFORM, ConfiguredProbeList.ORDER_DES, Locale.ENGLISH);
		assertEquals("c1141 c1142 c1143 ", controllers(list));
	}

	/**
	 * Rewinds before reading and puts a space after each id, trailing one included.
	 */
	private static String controllers(ConfiguredProbeList list) {
		String ids = "";
		for (list.first(); list.hasNext(); ) {
			ids += list.next().getControllerComponentID() + " ";
		}
		return ids;
	}

	/** Unknown probes: the calls that report them, and the ones that ignore them. */
	@Test
	public void unknownProbes() throws Exception {
		// An unknown controller makes setProbeMOD and setProbeSchedule return without error, while
		// configureProbe and unconfigureProbeByAppID throw RemoteException.
		manager.setProbeMOD("c1199", "", "1", "1001", "1", "1", "1");
		manager.setProbeSchedule("c1199", "1");
		try {
			manager.configureProbe("c1198", true);
			fail();
		}
		catch (RemoteException expected) {
		}
		try {
			manager.unconfigureProbeByAppID("c1198");
			fail();
		}
		catch (RemoteException expected) {
		}
	}
}
