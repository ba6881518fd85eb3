/*
 * Checks the overview charts: web-server traffic, the single-server chart and the server-group
 * chart, each built from rows inserted just before, dated relative to the current minute. Each
 * test uses its own ids and probe-id prefixes, so rows from other tests stay out of its results.
 * Rows from 70 minutes back are left out of every series, while rows from up to 30 minutes back
 * are kept. Minimum, maximum and last values are read from the returned series through the chart
 * data's own helpers.
 */
package com.welnomex.octigate.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.octigate.common.Container;
import com.welnomex.octigate.overview.server.ServerChartData;
import com.welnomex.octigate.overview.server.ServerChartManager;
import com.welnomex.octigate.overview.server.ServerChartManagerHome;
import com.welnomex.octigate.overview.servergroup.GroupChartData;
import com.welnomex.octigate.overview.servergroup.GroupManager;
import com.welnomex.octigate.overview.servergroup.GroupManagerHome;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/** Ids from 5100 up. */
public class OverviewTest {

	/** A time stamp the given minutes before the current minute. */
	private static String ago(int minutes) {
		// Seconds and milliseconds are zeroed so that every row falls on a whole minute; the
		// result is quoted for pasting into SQL.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MINUTE, -minutes);
		return "'" + new Timestamp(c.getTimeInMillis()) + "'";
	}

	/**
	 * Inserts one MEMORY_DATA sample; JVM CPU 1.5, heap 4096 and 3 sessions are fixed, and only
	 * the response time and the request count vary.
	 */
	private static void memory(String probeId, int minutes, int responseTime, int requests) throws Exception {
		Container.execute("insert into MEMORY_DATA (PROBEID, CURRENT_TIME, AVG_RES_TIME, REQ_COUNT, JVM_CPU, "
		    + "JVM_HEAP_SIZE, SESSION_COUNT) values ('" + probeId + "', " + ago(minutes) + ", " + responseTime
		    + ", " + requests + ", 1.5, 4096, 3)");
	}

	/** The web-server traffic chart by server and by host and port. */
	@Test
	public void webServerChart() throws Exception {
		WSManager manager = ((WSManagerHome) Container.lookup("WSManagerHome")).create();
		// Each pair is minutes back and requests per second; the 70-minute row falls outside the
		// chart.
		int[][] rows = {{10, 30}, {20, 10}, {70, 99}};
		for (int i = 0; i < rows.length; i++) {
			Container.execute("insert into WEBSERVERCHARTDATA values (5101, " + ago(rows[i][0]) + ", "
			    + rows[i][1] + ", 2000, 200, '10.5.0.1', 8005)");
		}
		WSChartData data = manager.findWSByServerId(5101);
		// Oldest first: 10 from 20 minutes back, then 30 from 10 minutes back.
		java.util.List series = Arrays.asList(new Integer[] {Integer.valueOf(10), Integer.valueOf(30)});
		assertEquals(series, data.getReqPerSec());
		assertEquals(10, data.getMin(data.getReqPerSec()));
		assertEquals("10.5.0.1", data.getIp());
		// Finding the chart by host and port gives the same series and names server 5101.
		data = manager.findWSByIpPort("10.5.0.1", 8005);
		assertEquals(series, data.getReqPerSec());
		assertEquals(5101, data.getServerId());
	}

	/** The single-server chart; the least response time is that of the rows. */
	@Test
	public void serverChart() throws Exception {
		ServerChartManager manager = ((ServerChartManagerHome) Container.lookup("ServerChartManagerHome")).create();
		memory("ovchart.77", 20, 40, 5);
		memory("ovchart.77", 10, 60, 15);
		memory("ovchart.77", 70, 1, 1);
		// Looked up by the probe-id prefix ovchart, which matches ovchart.77; the 70-minute sample
		// is dropped, which leaves 40 and 60.
		ServerChartData data = manager.getResponseTime("ovchart");
		assertEquals(2, data.getResTime().size());
		assertEquals(40, data.getMin(data.getResTime()));
		assertEquals(60, data.getMax(data.getResTime()));
		assertEquals("ovchart.77", data.getProbeId());
		data = manager.getThruoghput("ovchart");
		assertEquals(5, data.getMin(data.getThroughput()));
		// getLast gives the newest sample, 15 from 10 minutes back; getMin of an empty list gives
		// 0.
		assertEquals(15, data.getLast(data.getThroughput()));
		assertEquals(0, data.getMin(new java.util.ArrayList()));
	}

	/** The server-group chart, for one probe process, all probes and a probe prefix. */
	@Test
	public void groupChart() throws Exception {
		GroupManager manager = ((GroupManagerHome) Container.lookup("GroupManagerHome")).create();
		memory("ovgroup.1", 30, 50, 7);
		memory("ovgroup.2", 25, 70, 9);
		GroupChartData data = manager.getResponseTime("ovgroup.1");
		// A full probe id selects only that probe; the heap size comes back as a Long.
		assertEquals(Arrays.asList(new Object[] {"ovgroup.1"}), data.getProbeId());
		assertEquals(Integer.valueOf(50), data.getResTime().get(0));
		assertEquals(Long.valueOf(4096), data.getHeapSize().get(0));
		// null selects all probes, so probes from other tests may be there too, which is why
		// containsAll is used.
		assertTrue(manager.getResponseTime(null).getProbeId().containsAll(
		    Arrays.asList(new Object[] {"ovgroup.1", "ovgroup.2"})));
		// The prefix ovgroup matches both probes; the throughput lists 7 then 9, the older sample
		// first.
		data = manager.getThruoghput("ovgroup");
		assertEquals(Arrays.asList(new Object[] {Long.valueOf(7), Long.valueOf(9)}), data.getThroughput());
	}
}
