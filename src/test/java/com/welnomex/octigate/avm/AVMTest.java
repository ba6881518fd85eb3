/*
 * Drives the AVM bean through the embedded container, using rows the tests insert themselves:
 * users, groups, servers and probes in the tables, live processes as registry lines, and volume
 * rows. Tests that insert data use their own ids from 5000 up, so they do not see each other's
 * rows in the one shared in-memory database. The helpers build on each other: user() makes the
 * user, group() maps a group to it, and server() puts a server and its probe into a group. The
 * assertions cover live status, summaries, the hourly history with its baselines, preference round
 * trips, stable sorting and the expansion of chosen servers into processes.
 */
package com.welnomex.octigate.avm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welnomex.kernel.common.AVMDataList;
import com.welnomex.octigate.common.Container;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ids from 5000 up. */
public class AVMTest {

	/**
	 * One bean instance, created once before any test and shared by all of them.
	 */
	private static AVM avm;

	@BeforeClass
	public static void create() throws Exception {
		// The first lookup also starts the container and builds the database.
		avm = ((AVMHome) Container.lookup("AVMHome")).create();
	}

	private static void user(int userId) throws Exception {
		// Writes only the user row; role 3 and locale 'en' are fixed, and group() links the user
		// to groups.
		Container.execute("insert into USERS (USERID, USERNAME, ROLEID, CURRENTLOCALE) values ("
		    + userId + ", 'avmuser" + userId + "', 3, 'en')");
	}

	private static void group(int userId, int groupId, int baselineRT) throws Exception {
		// Thresholds 10 and 20 and BASELINE_TYPE 3 are fixed; baselineRT is the static baseline
		// response time that historicSummary reads back in every slot, e.g. 250.
		Container.execute("insert into GROUPS (GROUPID, GROUPNAME, THRESHOLD1, THRESHOLD2, BASELINE, "
		    + "BASELINE_RT, BASELINE_TYPE) values (" + groupId + ", 'avm group " + groupId + "', 10, 20, 1, "
		    + baselineRT + ", 3)");
		// The calls that take a user id return the groups mapped here, e.g. both 5001 and 5002 for
		// user 5001.
		Container.execute("insert into MAP_US_GR values (" + userId + ", " + groupId + ")");
	}

	private static void server(int groupId, int serverId, String probeId) throws Exception {
		// The controller id is the probe id with a leading c. The probe id is the generic id,
		// without the process suffix that registry lines add, e.g. avmlive versus avmlive.100.
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER, "
		    + "ISCONFIGURED) values (" + serverId + ", '" + probeId + "', 'c" + probeId + "', 'adm', 'app"
		    + serverId + "', 1)");
		Container.execute("insert into PROBES values (" + serverId + ", '" + probeId + "')");
		Container.execute("insert into MAP_GR_SE values (" + groupId + ", " + serverId + ")");
	}

	/**
	 * Indexes a group's servers by probe id so the assertions do not depend on the order the bean
	 * returns them in; a repeated id keeps the last server.
	 */
	private static Hashtable byProbe(AVMServerGroup group) {
		Hashtable result = new Hashtable();
		for (int i = 0; i < group.getServers().size(); i++) {
			AVMServer server = (AVMServer) group.getServers().get(i);
			result.put(server.getProbeComponentID(), server);
		}
		return result;
	}

	/** A live server, one with no live process and a disabled probe; empty groups. */
	@Test
	public void availabilityOfGroups() throws Exception {
		user(5001);
		group(5001, 5001, 0);
		group(5001, 5002, 0);
		server(5001, 5001, "avmlive");
		server(5001, 5002, "avmdead");
		server(5001, 5003, "avmoff");
		Container.register("PPEPROBE avmlive.100");
		Container.register("PPEPROBE avmoff.300 disabled");

		// Only group 5001 comes back here; the empty group 5002 is left out of the availability
		// data, though getAVMSummary below lists it.
		AVMServerGroupList data = avm.getAVMAvailabilityData(5001);
		assertEquals(1, data.size());
		AVMServerGroup group = data.next();
		assertEquals(5001, group.getGroupID());
		Hashtable servers = byProbe(group);
		AVMServer live = (AVMServer) servers.get("avmlive");
		assertEquals(1, live.getStatus());
		// The live server's data carries the full component id, with the process suffix.
		assertEquals("avmlive.100", live.getAVMData().getProbeComponentID());
		AVMServer dead = (AVMServer) servers.get("avmdead");
		// A server with no registry line gets -1 and no data.
		assertEquals(-1, dead.getStatus());
		assertNull(dead.getAVMData());
		// a process that runs counts as available even when its probe is disabled
		assertEquals(1, ((AVMServer) servers.get("avmoff")).getStatus());

		AVMServerGroupList summary = avm.getAVMSummary(5001);
		assertEquals(2, summary.size());
		// Mixed statuses make the list neither all available nor all unavailable.
		assertFalse(summary.getAllAvail());
		assertFalse(summary.getAllUnavail());
		group = summary.next();
		servers = byProbe(group);
		assertEquals(1, ((AVMServer) servers.get("avmlive")).getStatus());
		assertEquals(-1, ((AVMServer) servers.get("avmdead")).getStatus());
		// Unlike the availability data, the summary reports the disabled probe as 0.
		assertEquals(0, ((AVMServer) servers.get("avmoff")).getStatus());
		assertFalse(group.getAllAvail());
		AVMServerGroup empty = summary.next();
		assertEquals(5002, empty.getGroupID());
		// A group with no servers counts as all available and not as all unavailable.
		assertTrue(empty.getAllAvail());
		assertFalse(empty.getAllUnavail());
	}

	/** getAVMSummary: a group whose servers all run is all available, the list too. */
	@Test
	public void summaryAllAvailable() throws Exception {
		user(5011);
		group(5011, 5011, 0);
		server(5011, 5011, "avmup");
		// A single live process is enough to make both the group and the list all available.
		Container.register("PPEPROBE avmup.1");
		AVMServerGroupList summary = avm.getAVMSummary(5011);
		assertTrue(summary.getAllAvail());
		assertFalse(summary.getAllUnavail());
		assertTrue(summary.next().getAllAvail());
	}

	private static void volume(int probeId, Calendar at, long requests, double responseTime) throws Exception {
		// Inserts one row keyed by server id, despite the parameter name: the timestamp, its hour
		// and minute split out, the request count and the response time.
		Container.execute("insert into VOLUMESTAT values (" + probeId + ", '" + new Timestamp(at.getTimeInMillis())
		    + "', " + at.get(Calendar.HOUR_OF_DAY) + ", " + at.get(Calendar.MINUTE) + ", " + requests + ", "
		    + responseTime + ")");
	}

	/** Health of the groups over the last hour against the static baseline. */
	@Test
	public void historicSummary() throws Exception {
		user(5021);
		group(5021, 5021, 250);
		group(5021, 5022, 0);
		server(5021, 5021, "avmhistA");
		server(5021, 5022, "avmhistB");
		Container.register("PPEPROBE avmhistA.1 disabled");
		Calendar end = Calendar.getInstance();
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);
		// Rounds the window end down to a five-minute mark, e.g. 10:47:31 becomes 10:45:00, so
		// each sample falls in a fixed slot.
		end.set(Calendar.MINUTE, end.get(Calendar.MINUTE) / 5 * 5);
		Calendar at = (Calendar) end.clone();
		// Thirteen minutes before the end both servers report, 10 and 30 requests, so that slot
		// holds 40 requests with a weighted response of (10*2.0 + 30*4.0) / 40 = 3.5.
		at.add(Calendar.MINUTE, -13);
		volume(5021, at, 10, 2.0);
		volume(5022, at, 30, 4.0);
		at.add(Calendar.MINUTE, -15);
		volume(5021, at, 60, 1.0);
		at.add(Calendar.MINUTE, -60);
		// Eighty-eight minutes back is outside the last hour, so these 1000 requests must not
		// count.
		volume(5021, at, 1000, 9.0);

		AVMServerGroupList list = avm.getAVMHistoricSummary(5021);
		assertEquals(1, list.size());
		AVMServerGroup group = list.next();
		// The test expects one available, one unavailable and one disabled.
		assertEquals(1, group.getNumAvail());
		assertEquals(1, group.getNumUnAvail());
		assertEquals(1, group.getNumDisabled());
		assertEquals(10, group.getThreshold1());
		// 100 = 10 + 30 + 60. Throughput spreads this over the hour's 3600 seconds, and the
		// response average weights each row by its requests: (10*2 + 30*4 + 60*1) / 100 = 2.0.
		assertEquals(100, group.getTotalRequests());
		assertEquals(100 / 3600.0, group.getAvgThroughput(), 1e-9);
		assertEquals(200 / 100.0, group.getAvgResponse(), 1e-9);
		int slots = 0;
		// Twelve five-minute slots cover the hour. The static baseline is 250 in each slot, and
		// exactly one slot holds the 40 requests.
		for (int i = 0; i < 12; i++) {
			assertEquals(250.0, group.getBaseResponseTime()[i], 0);
			if (group.getIncRequestHistory()[i] == 40) {
				assertEquals(3.5, group.getAvgResponseTime()[i], 1e-9);
				slots++;
			}
		}
		assertEquals(1, slots);
	}

	/** The dynamic baseline takes the same minutes of the days before the window. */
	@Test
	public void historicDynamicBaseline() throws Exception {
		user(5041);
		group(5041, 5041, 0);
		Container.execute("update GROUPS set BASELINE_TYPE = 1 where GROUPID = 5041");
		server(5041, 5041, "avmbase");
		Calendar at = Calendar.getInstance();
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		at.set(Calendar.MINUTE, at.get(Calendar.MINUTE) / 5 * 5);
		at.add(Calendar.MINUTE, -13);
		// The same minute two days earlier, which is where the dynamic baseline looks.
		at.add(Calendar.DAY_OF_YEAR, -2);
		volume(5041, at, 10, 3.0);
		double[] baseline = avm.getAVMHistoricSummary(5041).next().getBaseResponseTime();
		for (int i = 0; i < 12; i++) {
			// Slots run from 60 minutes before the rounded end, five minutes each, so minute -13
			// lands in slot 9, which covers -15 to -10; every other slot has no sample and stays
			// 0.
			assertEquals(i == 9 ? 3.0 : 0.0, baseline[i], 0);
		}
	}

	/** Saved preferences read back, a total volume past the int range too. */
	@Test
	public void preferences() throws Exception {
		AVMPreferences preferences = new AVMPreferences();
		// 5000000000 is above Integer.MAX_VALUE (2147483647), so the total volume must survive the
		// toString round trip as a long.
		preferences.setValTTLVol(5000000000L);
		preferences.setValIncVol(7);
		AVMPreferences read = new AVMPreferences(preferences.toString());
		assertEquals(5000000000L, read.getValTTLVol());
		assertEquals(7, read.getValIncVol());
	}

	/** Servers that tie on the sort field keep their order. */
	@Test
	public void sortTies() throws Exception {
		// The two servers differ only in probe id, so they tie on every field; the sort must keep
		// avmtieA first for each field.
		String[] fields = {"STATUS", "INC_VOLUME", "AVG_RESPONSE_TIME", "START_TIME", "PROBE_UP_TIME"};
		for (int i = 0; i < fields.length; i++) {
			AdhocServerGroup group = new AdhocServerGroup();
			group.add(adhoc("avmtieA"));
			group.add(adhoc("avmtieB"));
			group.sort(fields[i], "ASC", java.util.Locale.ENGLISH);
			assertEquals(fields[i], "avmtieA", group.next().getProbeComponentID());
		}
	}

	/** A chosen list of servers expanded into their processes, with live status. */
	@Test
	public void chosenServers() throws Exception {
		user(5031);
		group(5031, 5031, 0);
		server(5031, 5031, "avmadhocA");
		server(5031, 5032, "avmadhocB");
		Container.register("PPEPROBE avmadhocA.11");
		Container.register("PPEPROBE avmadhocA.12");
		// avmadhocC is disabled and belongs to no group.
		Container.register("PPEPROBE avmadhocC.13 disabled");

		AdhocServerGroup chosen = new AdhocServerGroup();
		chosen.add(adhoc("avmadhocA"));
		chosen.add(adhoc("avmadhocA.11"));
		chosen.add(adhoc("avmadhocB"));
		// The generic id avmadhocA expands to both live processes, .11 and .12. The explicit
		// avmadhocA.11 adds no duplicate, and avmadhocB, which has no process, becomes a single
		// avmadhocB.-- entry: three in all.
		AdhocServerGroup result = avm.populateAVMData(chosen);
		assertEquals(3, result.size());
		Hashtable status = new Hashtable();
		while (result.hasNext()) {
			AdhocServer server = result.next();
			assertEquals("avm group 5031", server.getGroupName());
			status.put(server.getProbeComponentID(), Integer.valueOf(server.getStatus()));
		}
		assertEquals(Integer.valueOf(1), status.get("avmadhocA.11"));
		assertEquals(Integer.valueOf(1), status.get("avmadhocA.12"));
		assertEquals(Integer.valueOf(-1), status.get("avmadhocB.--"));

		assertEquals("avmadhocA.12", avm.getAVMDataByProbeComponentID("avmadhocA.12").getProbeComponentID());
		// A component id with no registry line gives null.
		assertNull(avm.getAVMDataByProbeComponentID("avmadhocB.1"));
		AVMDataList alive = avm.getAllAliveProbe();
		// The alive list includes disabled probes, and a lookup by generic id finds both processes
		// of avmadhocA.
		assertNotNull(alive.findAVMDataByProbeComponentID("avmadhocC.13"));
		assertEquals(2, alive.findAVMDataByProbeGenericID("avmadhocA").size());
		ArrayList disabled = avm.getAllDisabledProbeID();
		// Disabled probes are listed by generic id, without the process suffix.
		assertTrue(disabled.contains("avmadhocC"));
		assertFalse(disabled.contains("avmadhocA"));
	}

	private static AdhocServer adhoc(String probeComponentID) {
		AdhocServer server = new AdhocServer();
		// Every chosen server claims group 5031; chosenServers checks that the name comes back
		// unchanged.
		server.setGroupID(5031);
		server.setGroupName("avm group 5031");
		server.setProbeComponentID(probeComponentID);
		return server;
	}
}
