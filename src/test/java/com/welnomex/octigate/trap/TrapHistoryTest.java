/*
 * Tests the trap history bean against fixture rows inserted once per class straight into the
 * database. The fixtures are four trap definitions, three servers, one group holding two of those
 * servers, and seven trap firings spread over three probes. Each filter, by trap, server, group or
 * a pair of these, has a count method and a page method. The page method takes a first row, a page
 * size, a sort key from 1 to 5 and a direction of 1 or 2. The helpers reduce a page to its ids,
 * sorted or in page order, so membership and ordering can be checked separately. Later tests read
 * one firing's stack trace and thread dump, purge a firing, and provoke failures by renaming a
 * table.
 */
package com.welnomex.octigate.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.common.Container;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

public class TrapHistoryTest {

	/**
	 * Sort-column codes and direction codes for the paging calls; sortKeys shows which column each
	 * code orders by.
	 */
	private static final int FIRE_TIME = 1, TRAPNAME = 2, ADMIN_SERVER = 3, SEVERITY = 4, ACTION = 5;
	private static final int ASC = 1, DESC = 2;

	private static TrapHistory history;

	@BeforeClass
	public static void create() throws Exception {
		history = ((TrapHistoryHome) Container.lookup("TrapHistoryHome")).create();
		Container.execute("insert into TRAPDEFS (TRAPDEFID, TRAPNAME) values (6101, 't6-alpha'), "
		    + "(6102, 't6-beta'), (6103, 't6-gamma'), (6104, 't6-delta')");
		// Firings link to servers through the probe id, so the firings from probe6101 count for
		// server 6101.
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER) values "
		    + "(6101, 'probe6101', 'ctrl6101', 'a6-one', 'app6101'), (6102, 'probe6102', 'ctrl6102', 'a6-two', 'app6102'), "
		    + "(6103, 'probe6103', 'ctrl6103', 'a6-three', 'app6103')");
		Container.execute("insert into GROUPS (GROUPID, GROUPNAME) values (6100, 'traps')");
		// Group 6100 holds servers 6101 and 6102, so its history is the four firings of probe6101
		// and probe6102, and probe6103 stays out.
		Container.execute("insert into MAP_GR_SE values (6100, 6101), (6100, 6102)");
		// Trap firings as the kernel writes them (response time in microseconds, CPU time in ns)
		fired(6101, 6101, "probe6101", "10:00", 2, 4);
		fired(6102, 6102, "probe6101", "10:01", 4, 1);
		fired(6103, 6101, "probe6102", "10:02", 1, 3);
		fired(6104, 6102, "probe6102", "10:03", 3, 2);
		fired(6105, 6101, "probe6103", "10:04", 0, 0);
		// Firings 6106 and 6107 both come from probe6103, so purging 6107 later lowers server
		// 6103's count by one.
		fired(6106, 6103, "probe6103", "10:05", 5, 3);
		fired(6107, 6103, "probe6103", "10:06", 5, 3);
	}

	private static void fired(int id, int trapDefId, String probeId, String time, int severity,
	    int action) throws Exception {
		// Values go in by column position: id, trap definition, probe, fire time on one fixed day,
		// response time, CPU time, severity, action and the suppressed flag N.
		Container.execute("insert into TRAP_HISTORY values (" + id + ", " + trapDefId + ", '" + probeId
		    + "', '2024-01-01 " + time + ":00', 2500000, 3400000, " + severity + ", " + action + ", 'N')");
	}

	/** The ids of a page, in the order the page holds them. */
	private static ArrayList inOrder(ArrayList page) {
		ArrayList ids = new ArrayList();
		for (int i = 0; i < page.size(); i++) {
			ids.add(new Integer(((TrapHistoryData) page.get(i)).getId()));
		}
		return ids;
	}

	/**
	 * Sorting the ids makes a check depend only on which rows a page holds; pageInOrder uses
	 * inOrder where order matters.
	 */
	private static String ids(ArrayList page) {
		ArrayList ids = inOrder(page);
		Collections.sort(ids);
		return ids.toString();
	}

	@Test
	public void browse() throws Exception {
		int total = history.getUnfilterTrapHistoryCount();
		// Using the current total as the page size puts every row on one page.
		ArrayList all = history.getUnfilterTrapHistory(1, total, FIRE_TIME, ASC);
		assertEquals(total, all.size());
		// The check looks for 6101 to 6106 as a run, leaving out 6107 because oneFiring purges it
		// and test order is not fixed.
		assertTrue(ids(all).contains("6101, 6102, 6103, 6104, 6105, 6106"));

		// Trap 6101 fired three times, through probes 6101, 6102 and 6103.
		assertEquals(3, history.getFilteredByTrapIdCount(6101));
		assertEquals("[6101, 6103, 6105]", ids(history.getFilteredByTrapId(6101, 1, 10, FIRE_TIME, ASC)));
		assertEquals(2, history.getFilteredByServerIdCount(6101));
		ArrayList byServer = history.getFilteredByServerId(6101, 1, 10, FIRE_TIME, ASC);
		assertEquals("[6101, 6102]", ids(byServer));
		assertEquals(1, history.getFilteredByServerIdTrapIdCount(6101, 6102));
		assertEquals("[6102]", ids(history.getFilteredByServerIdTrapId(6101, 6102, 1, 10, FIRE_TIME, ASC)));
		// The group count covers the firings of both its servers, 6101 to 6104.
		assertEquals(4, history.getFilteredByGroupIdCount(6100));
		assertEquals("[6101, 6102, 6103, 6104]", ids(history.getFilteredByGroupId(6100, 1, 10, FIRE_TIME, ASC)));
		assertEquals(2, history.getFilteredByGroupIdTrapIdCount(6100, 6101));
		assertEquals("[6101, 6103]", ids(history.getFilteredByGroupIdTrapId(6100, 6101, 1, 10, FIRE_TIME, ASC)));
		// A page in the middle: rows 2 and 3 by fire time
		assertEquals("[6102, 6103]", ids(history.getFilteredByGroupId(6100, 2, 2, FIRE_TIME, ASC)));

		// Picks the row with id 6101, whichever of the two rows comes first in the page.
		TrapHistoryData first = (TrapHistoryData) byServer.get(((TrapHistoryData) byServer.get(0)).getId() == 6101 ? 0 : 1);
		assertEquals(Timestamp.valueOf("2024-01-01 10:00:00").getTime(), first.getActionTime().getTime());
		assertEquals("6101", first.getTrapId());
		assertEquals("t6-alpha", first.getTrapName());
		assertEquals(6101, first.getServerId());
		assertEquals("a6-one", first.getServerName());
		assertEquals("app6101", first.getAppServerName());
		assertEquals(2, first.getSeverity());
		assertEquals(4, first.getAction());
		// The stored CPU time 3400000 reads back as 3 and the response time 2500000 as 2500, both
		// as whole numbers.
		assertEquals(3, first.getCpuTime());
		assertEquals(2500, first.getResTime());
		assertEquals("N", first.getSuppressed());

		ArrayList names = new ArrayList();
		ArrayList trapNames = history.getTrapNames();
		for (int i = 0; i < trapNames.size(); i++) {
			// Each entry is a name and id string pair, turned into a List so that contains
			// compares by content rather than array identity.
			names.add(Arrays.asList((String[]) trapNames.get(i)));
		}
		assertTrue(names.contains(Arrays.asList(new String[] {"t6-alpha", "6101"})));
		assertTrue(names.contains(Arrays.asList(new String[] {"t6-beta", "6102"})));
		// t6-delta never fired, so it is not listed.
		assertFalse(names.contains(Arrays.asList(new String[] {"t6-delta", "6104"})));
	}

	@Test
	public void sortKeys() throws Exception {
		// Each call fetches the first one or two rows of group 6100 under one sort; by fire time,
		// ascending starts with 6101 at 10:00 and descending with 6104 at 10:03.
		assertEquals("[6101]", ids(history.getFilteredByGroupId(6100, 1, 1, FIRE_TIME, ASC)));
		assertEquals("[6104]", ids(history.getFilteredByGroupId(6100, 1, 1, FIRE_TIME, DESC)));
		// t6-alpha (firings 6101 and 6103) sorts before t6-beta (6102 and 6104).
		assertEquals("[6101, 6103]", ids(history.getFilteredByGroupId(6100, 1, 2, TRAPNAME, ASC)));
		assertEquals("[6102, 6104]", ids(history.getFilteredByGroupId(6100, 1, 2, TRAPNAME, DESC)));
		// Admin server a6-one covers probe6101's firings 6101 and 6102, and a6-two covers 6103 and
		// 6104.
		assertEquals("[6101, 6102]", ids(history.getFilteredByGroupId(6100, 1, 2, ADMIN_SERVER, ASC)));
		assertEquals("[6103, 6104]", ids(history.getFilteredByGroupId(6100, 1, 2, ADMIN_SERVER, DESC)));
		// Severity runs 2, 4, 1, 3 for firings 6101 to 6104, so ascending starts at 6103 and
		// descending at 6102; action runs 4, 1, 3, 2, so ascending starts at 6102 and descending
		// at 6101.
		assertEquals("[6103]", ids(history.getFilteredByGroupId(6100, 1, 1, SEVERITY, ASC)));
		assertEquals("[6102]", ids(history.getFilteredByGroupId(6100, 1, 1, SEVERITY, DESC)));
		assertEquals("[6102]", ids(history.getFilteredByGroupId(6100, 1, 1, ACTION, ASC)));
		assertEquals("[6101]", ids(history.getFilteredByGroupId(6100, 1, 1, ACTION, DESC)));
	}

	/** A page in the middle of a sorted history holds its rows in that order. */
	@Test
	public void pageInOrder() throws Exception {
		// Descending severity gives 6102 (4), 6104 (3), 6101 (2), 6103 (1), so rows 2 and 3 are
		// 6104 then 6101, in that order.
		assertEquals("[6104, 6101]", inOrder(history.getFilteredByGroupId(6100, 2, 2, SEVERITY, DESC)).toString());
	}

	@Test
	public void oneFiring() throws Exception {
		// Text rows hold the class and method names that stack trace rows refer to by id.
		Container.execute("insert into TEXTSTRING values (6101, 'com.shop.Cart'), (6102, 'checkout'), "
		    + "(6103, 'com.shop.Servlet'), (6104, 'service')");
		// Frame 2 is inserted before frame 1, and the trace still comes back in frame order.
		Container.execute("insert into TRAP_STACK_TRACE values (6106, 2, 6101, 6102), (6106, 1, 6103, 6104)");
		// Dump parts go in as 2, 3, 1 and come back joined in part order with nothing between
		// them.
		Container.execute("insert into TRAP_THREAD_DUMP values (6106, 2, 'part two;'), (6106, 3, 'end'), "
		    + "(6106, 1, 'part one;')");

		TrapHistoryData firing = history.getTrapHistory(6106);
		assertEquals(6106, firing.getId());
		assertEquals(Timestamp.valueOf("2024-01-01 10:05:00").getTime(), firing.getActionTime().getTime());
		assertEquals("6103", firing.getTrapId());
		assertEquals("t6-gamma", firing.getTrapName());
		assertEquals(3, firing.getCpuTime());
		assertEquals(2500, firing.getResTime());
		assertEquals(3, firing.getAction());

		ArrayList trace = history.getTrapHistoryStackTrace(6106);
		assertEquals(2, trace.size());
		// Each trace row is a string array of frame number, class name and method name.
		assertEquals("[1, com.shop.Servlet, service]", Arrays.asList((String[]) trace.get(0)).toString());
		assertEquals("[2, com.shop.Cart, checkout]", Arrays.asList((String[]) trace.get(1)).toString());
		assertEquals("part one;part two;end", history.getTrapHistoryThreadDump(6106));

		int count = history.getFilteredByServerIdCount(6103);
		// The purge takes ids as strings and answers true when it succeeds.
		assertTrue(history.deleteTrapHistory(new ArrayList(Arrays.asList(new String[] {"6107"}))));
		// A purged id reads back as a record with id 0, not as null.
		assertEquals(0, history.getTrapHistory(6107).getId());
		assertEquals(count - 1, history.getFilteredByServerIdCount(6103));
	}

	/** A query that fails reaches the caller as a failure, not as an empty answer. */
	@Test
	public void failedQueries() throws Exception {
		// A sort key outside 1 to 5 leaves the row numbering with no column to order by
		try {
			history.getFilteredByTrapId(6101, 1, 10, 0, ASC);
			fail("a page with sort key 0");
		}
		catch (RemoteException expected) {
		}
		// Renaming the definitions table makes the count and the single-firing lookup fail; the
		// finally block renames it back so later tests still find it.
		Container.execute("alter table TRAPDEFS rename to TRAPDEFS_AWAY");
		try {
			// The inner catch absorbs the count failure so that the single-firing lookup runs
			// next; its failure lands in the outer catch.
			try {
				history.getUnfilterTrapHistoryCount();
				fail("a count without its table");
			}
			catch (RemoteException expected) {
			}
			history.getTrapHistory(6101);
			fail("a firing without its table");
		}
		catch (RemoteException expected) {
		}
		finally {
			Container.execute("alter table TRAPDEFS_AWAY rename to TRAPDEFS");
		}
	}

	@Test
	public void failedPurge() throws Exception {
		// An id that is no number ends the purge, which then answers false
		assertFalse(history.deleteTrapHistory(new ArrayList(Arrays.asList(new String[] {"x"}))));
	}
}
