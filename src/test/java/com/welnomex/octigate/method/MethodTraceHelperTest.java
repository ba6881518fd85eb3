/*
 * Loads one fixed set of request, method, trap, CICS and IMS rows once, then checks what the
 * MethodTraceHelper bean builds from them: ordered trace events, queue records with their
 * destinations, drill-down rows, bread crumbs, rankings of the slowest parts, nesting summaries
 * and facts about the server a request ran on. The bean lookup and every insert happen in the
 * @BeforeClass method, and the tests only read, so they may run in any order. The record source
 * passed first picks the rows: PAR traces come from REQUEST and METHOD, TRAP traces from
 * TRAP_METHOD_DETAIL, and IMS traces from IMSEVENTS merged with the queue requests.
 */
package com.welnomex.octigate.method;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.model.AsyncMessageEvent;
import com.welnomex.octigate.common.Container;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Request trace 7101 (PAR, with a PUT to QUEUE.A that requests 7102 and 7103 share), trap trace
 * 7111 and the incomplete trap 7112, CICS request 7104 and IMS request 7105.
 */
public class MethodTraceHelperTest {

	/**
	 * Short aliases for the record-source constants that most helper calls take as their first
	 * argument.
	 */
	private static final int PAR = MethodTraceHelperBean.PAR_RECORD_SOURCE;
	private static final int TRAP = MethodTraceHelperBean.TRAP_RECORD_SOURCE;
	private static final int IMS = MethodTraceHelperBean.IMS_PAR_RECORD_SOURCE;

	/**
	 * Created once in create() and shared by every test.
	 */
	private static MethodTraceHelper helper;

	/**
	 * Inserts one REQUEST row; values must give all 15 columns in the order named, as one
	 * comma-separated SQL fragment, because it is pasted into the statement as it stands.
	 */
	private static void request(String values) throws Exception {
		Container.execute("insert into REQUEST (REQUEST_ID, REQUEST_TYPE, DEPTH, ENTRY_SEQ, EXIT_SEQ, APPNAME_ID, "
		    + "REQUESTNAME_ID, URL_ID, RESPONSE_TIME, CPU_TIME, ENTRY_CLOCK, EXIT_CLOCK, ENTRY_CPU, EXIT_CPU, PROBEID) "
		    + "values (" + values + ")");
	}

	/**
	 * Inserts one METHOD row from 12 values; the name columns hold TEXTSTRING ids, so CLASSNAME_ID
	 * 7106 reads back as com.shop.Cart and METHODNAME_ID 7107 as total.
	 */
	private static void method(String values) throws Exception {
		Container.execute("insert into METHOD (REQUEST_ID, DEPTH, ENTRY_SEQ, EXIT_SEQ, CLASSNAME_ID, METHODNAME_ID, "
		    + "RESPONSE_TIME, CPU_TIME, ENTRY_CLOCK, EXIT_CLOCK, ENTRY_CPU, EXIT_CPU) values (" + values + ")");
	}

	/**
	 * Inserts one TRAP_METHOD_DETAIL row from 13 values; as the trap assertions show, a row with
	 * TYPE 1 comes back as event type 0, and a TYPE 0 row takes its SUBTYPE as event type.
	 */
	private static void trap(String values) throws Exception {
		Container.execute("insert into TRAP_METHOD_DETAIL (TH_ID, TYPE, SUBTYPE, DEPTH, ENTRY_SEQ, EXIT_SEQ, DESC1, "
		    + "DESC2, DESC3, ENTRY_CLOCK, EXIT_CLOCK, ENTRY_CPU, EXIT_CPU) values (" + values + ")");
	}

	/**
	 * Adds a PROBES and a SERVERS row under the same id, with the controller id being the probe id
	 * plus c; getServerName joins ADMIN_SERVER and APP_SERVER with a dot and drops trailing
	 * spaces, so 'ADM  ' and 'APP1' give ADM.APP1.
	 */
	private static void server(int id, String probe, String admin, String app, String platform, String apps)
	    throws Exception {
		Container.execute("insert into PROBES (ID, PROBEID) values (" + id + ", '" + probe + "')");
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID, ADMIN_SERVER, APP_SERVER, PLATFORM, APPS_PLATFORM) "
		    + "values (" + id + ", '" + probe + "', '" + probe + "c', '" + admin + "', '" + app + "', '" + platform + "', '" + apps + "')");
	}

	@BeforeClass
	public static void create() throws Exception {
		helper = ((MethodTraceHelperHome) Container.lookup("MethodTraceHelperHome")).create();
		// Names are stored as TEXTSTRING ids and read back as text, e.g. REQUESTNAME_ID 7102 as
		// checkout, URL_ID 7104 as QUEUE.A and APPNAME_ID 7109 as Orders.
		Container.execute("insert into TEXTSTRING values (7100, ''), (7101, 'Shop'), (7102, 'checkout'), "
		    + "(7103, '/shop/checkout'), (7104, 'QUEUE.A'), (7105, 'QUEUE.B'), (7106, 'com.shop.Cart'), "
		    + "(7107, 'total'), (7108, 'getOrder'), (7109, 'Orders'), (7110, 'Bank')");
		// Request 7101 runs on server 7101, request 7104 on the CICS server 7102, request 7105 on
		// the IMS server 7103, and the two queue receivers on server 7104; each request names its
		// server in its PROBEID column.
		server(7101, "mt-was", "ADM  ", "APP1", "AIX", "WAS");
		server(7102, "mt-cics", "CICSA", "REG1", "ZOS", "CICS");
		server(7103, "mt-ims", "IMSA", "IMS1", "ZOS", "IMS");
		server(7104, "mt-partner", "ADM", "APP2", "LINUX", "WAS");

		// Request 7101: a type 1 root over seqs 0-9, a type 2 child over 1-4 that holds the METHOD
		// row at 2-3, a type 26 child over 5-6 that puts to QUEUE.A, and a type 4 child over 7-8;
		// the type 4 row shows up in none of the results below.
		request("7101, 1, 0, 0, 9, 7101, 7102, 7103, 9000000, 4000000, 1000000, 10000000, 0, 4000000, 7101");
		request("7101, 2, 1, 1, 4, 7101, 7108, 7100, 3000000, 2500000, 2000000, 5000000, 1000000, 3500000, 7101");
		request("7101, 26, 1, 5, 6, 7101, 7108, 7104, 500000, 100000, 6000000, 6500000, 3600000, 3700000, 7101");
		request("7101, 4, 1, 7, 8, 7101, 7108, 7100, 100000, 100000, 7000000, 7100000, 3800000, 3900000, 7101");
		method("7101, 2, 2, 3, 7106, 7107, 1000000, 1500000, 3000000, 4000000, 1500000, 3000000");
		// The receiving side: 7102, type 27, reads QUEUE.A and 7103, type 25, reads QUEUE.B; both
		// become destinations of the PUT.
		request("7102, 27, 0, 1, 2, 7101, 7108, 7104, 0, 0, 0, 0, 0, 0, 7104");
		request("7103, 25, 0, 1, 2, 7101, 7108, 7105, 0, 0, 0, 0, 0, 0, 7104");

		// Trap 7111: a root over 0-7 whose clocks give 8000 ms, a TYPE 1 row over 1-4, and two
		// SUBTYPE 2 rows, one at depth 1 over 5-6 and one at depth 2 over 2-3 inside the TYPE 1
		// row.
		trap("7111, 0, 1, 0, 0, 7, 7102, 7101, 7103, 0, 8000000, 0, 5000000");
		trap("7111, 1, 0, 1, 1, 4, 7106, 7107, 7100, 1000000, 4000000, 500000, 2500000");
		trap("7111, 0, 2, 1, 5, 6, 7108, 7101, 7100, 5000000, 7000000, 3000000, 4000000");
		trap("7111, 0, 2, 2, 2, 3, 7108, 7101, 7100, 2000000, 2500000, 1000000, 1200000");
		// Trap 7112 has EXIT_SEQ -1 and zero clocks, so only its entry side is recorded.
		trap("7112, 0, 1, 0, 0, -1, 7102, 7101, 7103, 0, 0, 0, 0");

		// CICS request 7104; its METHOD row comes back with event type 999 instead of the 0 that
		// other methods get.
		request("7104, 1, 0, 0, 3, 7110, 7102, 7100, 0, 0, 0, 3000, 0, 0, 7102");
		method("7104, 1, 1, 2, 7106, 7107, 0, 0, 1000, 2000, 0, 0");

		// IMS request 7105: a root over 0-7, a type 25 RECEIVE from QUEUE.A over 1-6, and a type
		// 27 GET from QUEUE.B over 2-3.
		request("7105, 1, 0, 0, 7, 7109, 7102, 7100, 0, 0, 0, 0, 0, 0, 7103");
		request("7105, 25, 1, 1, 6, 7109, 7108, 7104, 0, 0, 0, 0, 0, 0, 7103");
		request("7105, 27, 2, 2, 3, 7109, 7108, 7105, 0, 0, 0, 0, 0, 0, 7103");
		// Two IMSEVENTS rows, i = 1 and 2, whose time stamps are one second apart, each with
		// message bytes 1 and 2, destination 7104 and transaction code 7109; the IMSTHREADS row
		// gives both the tag T1.
		for (int i = 1; i <= 2; i++) {
			Container.execute("insert into IMSEVENTS values (7105, " + i + ", timestamp '2024-01-02 03:04:0" + i + "', 1, 0, "
			    + "7104, 7100, 7100, 7100, 3, 7100, 4, 7100, 'OK', 7109, 7100, 7100, 7100, X'0102', null, null, null, 7103)");
		}
		Container.execute("insert into IMSTHREADS values (7105, 'T1')");
	}

	/**
	 * Reads getSeq from each element, which must be a GpsRecordBean or a MethodTraceBean; any
	 * other element, such as an IMS AsyncMessageEvent, fails the cast, so this is used only on PAR
	 * and TRAP traces.
	 */
	private static int[] seqs(ArrayList list) {
		int[] ret = new int[list.size()];
		for (int i = 0; i < ret.length; i++) {
			Object o = list.get(i);
			ret[i] = (o instanceof GpsRecordBean ? ((GpsRecordBean) o).getSeq() : ((MethodTraceBean) o).getSeq()).intValue();
		}
		return ret;
	}

	@Test
	public void viewTrace() throws Exception {
		// Sorting puts the events in seq order; each row gives an entry event and an exit event,
		// so the type 2 row yields seqs 1 and 4 and the method yields 2 and 3.
		ArrayList trace = helper.getMethodTrace(PAR, 7101);
		Collections.sort(trace);
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 9}, seqs(trace));
		MethodTraceBean first = (MethodTraceBean) trace.get(0);
		assertEquals(1, first.getMethodTypeId());
		assertEquals("checkout", first.getText1());
		assertEquals("/shop/checkout", first.getText3());
		// Clock columns are divided by 1000 and CPU columns by 1,000,000: ENTRY_CLOCK 1000000
		// gives 1000, and the root's EXIT_CLOCK 10000000 and EXIT_CPU 4000000 give 10000 and 4.0.
		assertEquals(1000, first.getElapsedClock());
		MethodTraceBean method = (MethodTraceBean) trace.get(2);
		// Index 2 is seq 2, the METHOD row's entry; methods have event type 0 and carry the method
		// name as text2.
		assertEquals(0, method.getEventTypeId());
		assertEquals("total", method.getText2());
		MethodTraceBean last = (MethodTraceBean) trace.get(5);
		assertEquals(2, last.getMethodTypeId());
		assertEquals(10000, last.getElapsedClock());
		assertEquals(4.0, last.getElapsedCpu(), 0);

		// the queue record sorts in among the method events
		trace = helper.getMethodTrace(PAR, 7101, true);
		// With queue records turned on, the PUT appears once at its entry seq 5 and adds no record
		// at its exit seq 6.
		Collections.sort(trace);
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 9}, seqs(trace));
		GpsRecordBean put = (GpsRecordBean) trace.get(5);
		assertEquals("PUT", put.getType());
		assertEquals("QUEUE.A", put.getQueueName());
		// The token is the request's application name, Shop, from APPNAME_ID 7101.
		assertEquals("Shop", put.getToken());
		assertEquals(2, put.getDestinations().size());

		trace = helper.getMethodTrace(TRAP, 7111);
		Collections.sort(trace);
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7}, seqs(trace));
		// Index 1 is the entry of the TYPE 1 row, which comes out as event type 0.
		assertEquals(0, ((MethodTraceBean) trace.get(1)).getEventTypeId());
		// The size counts the entry and the exit of each of the four rows, which gives 8.
		assertEquals(8, helper.getTraceSize(TRAP, 7111));
		assertTrue(helper.isTraceComplete(7111));
	}

	@Test
	public void imsTraceMergesQueueRecordsAtTheirSequence() throws Exception {
		// Without queue records, an IMS trace holds only AsyncMessageEvent objects, one for each
		// IMSEVENTS row.
		ArrayList events = helper.getMethodTrace(IMS, 7105);
		assertEquals(2, events.size());
		AsyncMessageEvent event = (AsyncMessageEvent) events.get(0);
		assertEquals(1, event.getRequestType());
		// The wall clock is in microseconds: the row's time stamp in milliseconds multiplied by
		// 1000.
		assertEquals(java.sql.Timestamp.valueOf("2024-01-02 03:04:01").getTime() * 1000L, event.getWallClock());
		assertEquals("QUEUE.A", event.getDestinationName());
		assertEquals("Orders", event.getTransactionCode());
		assertArrayEquals(new byte[] {1, 2}, event.getMessageData());
		// The last IMSEVENTS column, 7103, comes back as a string, and the tag comes from
		// IMSTHREADS.
		assertEquals("7103", event.getOctigateID());
		assertEquals("T1", event.getTagID());

		// RECEIVE entry and GET first, then the events, then the RECEIVE exit
		ArrayList trace = helper.getMethodTrace(IMS, 7105, true);
		// No sort is applied, so the order checked is the one the helper returns; the first two
		// records may come in either order, so only the sum of their seqs, 1 + 2, is checked.
		assertEquals(5, trace.size());
		int firstSeq = ((GpsRecordBean) trace.get(0)).getSeq().intValue();
		int secondSeq = ((GpsRecordBean) trace.get(1)).getSeq().intValue();
		assertEquals(3, firstSeq + secondSeq);
		assertEquals(2, ((AsyncMessageEvent) trace.get(3)).getRequestType());
		GpsRecordBean exit = (GpsRecordBean) trace.get(4);
		assertEquals("RECEIVE", exit.getType());
		assertEquals(6, exit.getSeq().intValue());
		assertFalse(exit.getPointsRight());
	}

	@Test
	public void queueDestinationsMarkOtherQueuesDubious() throws Exception {
		// Keeps the last GpsRecordBean in the trace, which here is the only one: the PUT at seq 5.
		ArrayList trace = helper.getMethodTrace(PAR, 7101, true);
		GpsRecordBean put = null;
		for (int i = 0; i < trace.size(); i++) {
			if (trace.get(i) instanceof GpsRecordBean) put = (GpsRecordBean) trace.get(i);
		}
		ArrayList dest = put.getDestinations();
		for (int i = 0; i < dest.size(); i++) {
			GpsDestination d = (GpsDestination) dest.get(i);
			// Both receivers ran on server 7104, so each destination gets its name ADM.APP2 and
			// its platform LINUX; the target UoE is the receiving request's id as text.
			assertEquals("ADM.APP2", d.getServerName());
			assertEquals("LINUX", d.getPlatform());
			assertTrue(d.getHasTarget());
			// Only 7103 read from QUEUE.B rather than the QUEUE.A that the PUT wrote to, and it
			// alone is dubious.
			assertEquals(d.getTargetUoE().equals("7103"), d.getDubious());
		}
	}

	@Test
	public void unrecordedSidesGiveNoEvent() throws Exception {
		// A trap whose exit was never recorded yields only its entry event, while getTraceSize
		// still counts both sides, so the size and the number of events can differ.
		ArrayList trace = helper.getMethodTrace(TRAP, 7112);
		assertEquals(1, trace.size());
		assertEquals(1, ((MethodTraceBean) trace.get(0)).getMethodTypeId());
		assertFalse(helper.isTraceComplete(7112));
		assertEquals(2, helper.getTraceSize(TRAP, 7112));
	}

	@Test
	public void drillDown() throws Exception {
		// Depth 1 over seqs 0-9 gives three rows: the root, the type 2 row and the type 26 row,
		// leaving out the type 4 row; depth 2 adds the METHOD row, which makes 4.
		ArrayList rows = helper.getMethodTraceForDepth(PAR, 7101, 0, 9, 1);
		assertEquals(3, rows.size());
		DrilldownEntryBean row = (DrilldownEntryBean) rows.get(1);
		assertEquals(1, row.getOrder());
		assertEquals(1, row.getEntrySeq());
		assertEquals(4, row.getExitSeq());
		assertEquals(2, row.getEventType());
		// RESPONSE_TIME 3000000 gives 3000 ms and CPU_TIME 2500000 gives 2.5 s.
		assertEquals(3000, row.getResTime());
		assertEquals(2.5, row.getCpuTime(), 0);
		assertEquals(26, ((DrilldownEntryBean) rows.get(2)).getEventType());
		assertEquals(4, helper.getMethodTraceForDepth(PAR, 7101, 0, 9, 2).size());

		// Between seqs 1 and 4, down to depth 2: the TYPE 1 row itself as event 0, with CPU
		// 2500000 - 500000 = 2.0, then the nested SUBTYPE 2 row.
		rows = helper.getMethodTraceForDepth(TRAP, 7111, 1, 4, 2);
		assertEquals(2, rows.size());
		assertEquals(0, ((DrilldownEntryBean) rows.get(0)).getEventType());
		assertEquals(2.0, ((DrilldownEntryBean) rows.get(0)).getCpuTime(), 0);
		assertEquals(2, ((DrilldownEntryBean) rows.get(1)).getEventType());

		// The trail to the event at seqs 2-3, depth 2, starts with a crumb of type -1 and entry
		// seq -1, followed by the root, the type 2 row and the method, so crumb i has entry seq i
		// - 1.
		ArrayList crumbs = helper.getBreadCrumbTrail(PAR, 7101, 2, 3, 2);
		assertEquals(4, crumbs.size());
		int[] types = {-1, 1, 2, 0};
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], ((BreadCrumbBean) crumbs.get(i)).getType());
			assertEquals(i - 1, ((BreadCrumbBean) crumbs.get(i)).getEntrySeq());
		}
		assertEquals("com.shop.Cart", ((BreadCrumbBean) crumbs.get(3)).getText1());
		// On the trap, the same path gives the TYPE 1 row as type 0 and the nested SUBTYPE 2 row
		// as type 2.
		crumbs = helper.getBreadCrumbTrail(TRAP, 7111, 2, 3, 2);
		assertEquals(4, crumbs.size());
		assertEquals(0, ((BreadCrumbBean) crumbs.get(2)).getType());
		assertEquals(2, ((BreadCrumbBean) crumbs.get(3)).getType());
	}

	/**
	 * Renders each SlowComponentBean as rank:type/entry-exit=time, so a whole ranking can be
	 * compared as one string.
	 */
	private static String ranking(ArrayList list) {
		String ret = "";
		for (int i = 0; i < list.size(); i++) {
			SlowComponentBean b = (SlowComponentBean) list.get(i);
			ret += b.getRank() + ":" + b.getType() + "/" + b.getEntrySeq() + "-" + b.getExitSeq() + "=" + b.getTime() + " ";
		}
		return ret;
	}

	/**
	 * Renders each NestingSummaryBean as eventType:count x avgResponse/avgCpu.
	 */
	private static String summary(ArrayList list) {
		String ret = "";
		for (int i = 0; i < list.size(); i++) {
			NestingSummaryBean b = (NestingSummaryBean) list.get(i);
			ret += b.getEventType() + ":" + b.getCount() + "x" + b.getAvgResponse() + "/" + b.getAvgCpu() + " ";
		}
		return ret;
	}

	@Test
	public void whereTimeWent() throws Exception {
		// Components rank only the root and the type 2 row, while response time and CPU rank the
		// type 2 row and the method but not the root; the type 26 row, at 500 ms, is in none of
		// the three.
		assertEquals("1:1/0-9=9000.0 2:2/1-4=3000.0 ", ranking(helper.getSlowestComponents(PAR, 7101, 0, 9)));
		assertEquals("1:2/1-4=3000.0 2:0/2-3=1000.0 ", ranking(helper.getSlowestResponseTime(PAR, 7101, 0, 9)));
		assertEquals("1:2/1-4=2.5 2:0/2-3=1.5 ", ranking(helper.getSlowestCpu(PAR, 7101, 0, 9)));
		SlowComponentBean method = (SlowComponentBean) helper.getSlowestResponseTime(PAR, 7101, 0, 9).get(1);
		assertEquals("com.shop.Cart", method.getText1());
		assertEquals("", method.getText3());
		// One root with 9000 ms and 4.0 s of CPU, and one type 2 row with 3000 ms and 2.5 s; no
		// entry for the method.
		assertEquals("1:1x9000/4.0 2:1x3000/2.5 ", summary(helper.getNestingSummary(PAR, 7101, 0, 9)));

		// Trap times come from the clocks: the root 8000000 - 0 = 8000 ms, the 5-6 row 7000000 -
		// 5000000 = 2000, and the 2-3 row 500; the event 0 row is ranked by response time and CPU
		// but not among the components.
		assertEquals("1:1/0-7=8000.0 2:2/5-6=2000.0 3:2/2-3=500.0 ", ranking(helper.getSlowestComponents(TRAP, 7111, 0, 7)));
		assertEquals("1:0/1-4=3000.0 2:2/5-6=2000.0 3:2/2-3=500.0 ",
		    ranking(helper.getSlowestResponseTime(TRAP, 7111, 0, 7)));
		assertEquals("1:0/1-4=2.0 2:2/5-6=1.0 3:2/2-3=0.2 ", ranking(helper.getSlowestCpu(TRAP, 7111, 0, 7)));
		// Event type 2 averages its two rows: (2000 + 500) / 2 = 1250 ms and (1.0 + 0.2) / 2 = 0.6
		// s.
		assertEquals("1:1x8000/5.0 2:2x1250/0.6 ", summary(helper.getNestingSummary(TRAP, 7111, 0, 7)));
	}

	@Test
	public void whereRequestRan() throws Exception {
		// The server and platform come from the SERVERS row whose id request 7101 names in its
		// PROBEID column.
		assertEquals("ADM.APP1", helper.getServerName(7101));
		assertEquals("WAS", helper.getTracePlatform(7101));
		assertFalse(helper.isCics(7101));
		assertFalse(helper.isIMS(7101));
		assertTrue(helper.isCics(7104));
		assertTrue(helper.isIMS(7105));
		assertEquals("IMS", helper.getTracePlatform(7105));
	}

	@Test
	public void cicsProgramsGetThePlaceholderType() throws Exception {
		// Only index 1, the entry of the METHOD row, is checked; in a CICS request both the trace
		// and the drill-down give it 999.
		ArrayList trace = helper.getMethodTrace(PAR, 7104);
		Collections.sort(trace);
		assertEquals(999, ((MethodTraceBean) trace.get(1)).getEventTypeId());
		ArrayList rows = helper.getMethodTraceForDepth(PAR, 7104, 0, 3, 1);
		assertEquals(999, ((DrilldownEntryBean) rows.get(1)).getEventType());
	}

	@Test
	public void unsupportedSourcesAndUnknownServersFail() throws Exception {
		try {
			// Each of the three calls raises a RemoteException: getMethodTrace with
			// SAM_PAR_RECORD_SOURCE, a nesting summary for IMS, and server 7199, which has no row.
			helper.getMethodTrace(MethodTraceHelperBean.SAM_PAR_RECORD_SOURCE, 7101);
			fail();
		}
		catch (RemoteException expected) {
		}
		try {
			helper.getNestingSummary(IMS, 7105, 0, 7);
			fail();
		}
		catch (RemoteException expected) {
		}
		try {
			helper.getServerName(7199);
			fail();
		}
		catch (RemoteException expected) {
		}
	}
}
