/*
 * Exercises the schedule bean: create, read, check names, list, update and delete, with events
 * stored alongside each schedule. The shared schedule() helper builds an unsaved schedule with one
 * event and is also used by the probe tests.
 */
package com.welnomex.octigate.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.common.Container;

import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScheduleConfigManagerTest {

	private static ScheduleConfigManager manager;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((ScheduleConfigManagerHome) Container.lookup("ScheduleConfigManagerHome")).create();
	}

	/**
	 * Empty details and a single event; the six event values are stored and checked as given.
	 */
	static ConfiguredSchedule schedule(String name) {
		ConfiguredSchedule schedule = new ConfiguredSchedule();
		schedule.setDetails(new Properties());
		schedule.setDisplayName(name);
		schedule.addEvent(30, 2, -1, -1, -1, 1003);
		return schedule;
	}

	@Test
	public void manageSchedules() throws Exception {
		String id = String.valueOf(manager.createScheduleConfiguration(schedule("sch1201")));
		ConfiguredSchedule saved = manager.getScheduleConfiguration(id);
		assertEquals("sch1201", saved.getDisplayName());
		assertTrue(saved.contains(30, 2, -1, -1, -1, 1003));
		// exists ignores the schedule whose id is passed, so it is true against the id "other" and
		// false against the schedule's own id.
		assertTrue(manager.exists("sch1201", "other"));
		assertFalse(manager.exists("sch1201", id));
		assertFalse(manager.exists("sch1299", "other"));

		boolean listed = false;
		// Scans the whole list, because the new schedule is not at a known position.
		for (ConfiguredScheduleList list = manager.getAllScheduleConfigurations(); list.hasNext();) {
			listed |= id.equals(list.next().getScheduleID());
		}
		assertTrue(listed);

		saved.setDisplayName("sch1202");
		// Update and delete return 1 for the one row they affect; after the delete, update finds
		// nothing and returns 0.
		assertEquals(1, manager.updateScheduleConfiguration(saved));
		assertEquals("sch1202", manager.getScheduleConfiguration(id).getDisplayName());
		assertEquals(1, manager.deleteScheduleConfiguration(saved));
		assertNull(manager.getScheduleConfiguration(id));
		assertEquals(0, manager.updateScheduleConfiguration(saved));
	}

	/** Events added within the same second are all kept. */
	@Test
	public void eventsOfOneSecond() throws Exception {
		ConfiguredSchedule schedule = schedule("sch1211");
		// A second event is added right after the one from schedule(), so both get created in the
		// same second.
		schedule.addEvent(0, 8, -1, -1, 1, 1001);
		ConfiguredSchedule saved = manager.getScheduleConfiguration(
		    String.valueOf(manager.createScheduleConfiguration(schedule)));
		assertTrue(saved.contains(30, 2, -1, -1, -1, 1003));
		assertTrue(saved.contains(0, 8, -1, -1, 1, 1001));
	}
}
