/*
 * Checks the recent-activity data sets that RecentActivityManager builds from probe samples in
 * MEMORY_DATA and GC_DATA: a primary metric and an optional comparison metric, binned into
 * one-minute points for 60-minute ranges and one-hour points for 48-hour ranges. Each test writes
 * samples for its own probe id, either at fixed times with an explicit range or relative to the
 * truncated current time for the LAST_ durations. It then renders the points as
 * index=primary/comparison and compares that string. A point exists only for a bin that has
 * samples, and its index counts whole periods from the set's start date.
 */
package com.welnomex.octigate.recent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnomex.octigate.common.Container;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Implements RAConstants for its DURATION_ and METRIC_ constants, which are used unqualified
 * below.
 */
public class RecentActivityManagerTest implements RAConstants {

	/**
	 * Period lengths in milliseconds, used to build sample times and to check each point's start,
	 * stop and index.
	 */
	private static final long MINUTE = 60000L, HOUR = 3600000L;

	private static RecentActivityManager manager;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((RecentActivityManagerHome) Container.lookup("RecentActivityManagerHome")).create();
	}

	/** A probe's sample as the kernel writes it, with its day of year, hour and minute. */
	private static void sample(String table, String probeId, Date time, String values) throws Exception {
		// DOYVALUE, HOURVALUE and MINUTEVALUE are taken from the same time in the default time
		// zone, so they agree with CURRENT_TIME.
		Calendar c = Calendar.getInstance();
		c.setTime(time);
		Container.execute("insert into " + table + " values ('" + probeId + "', '" + new Timestamp(time.getTime())
		    + "', " + c.get(Calendar.DAY_OF_YEAR) + ", " + c.get(Calendar.HOUR_OF_DAY) + ", "
		    + c.get(Calendar.MINUTE) + ", " + values + ")");
	}

	/** JVM CPU, request count and average response time; the other gauges 0. */
	private static void memory(String probeId, Date time, int cpu, int requests, int resTime) throws Exception {
		// Column order after the time fields: JVM_CPU, JVM_HEAP_SIZE 0, REQ_COUNT, AVG_RES_TIME,
		// SESSION_COUNT 0 and SYS_PAGE_RATE 0.
		sample("MEMORY_DATA (PROBEID, CURRENT_TIME, DOYVALUE, HOURVALUE, MINUTEVALUE, JVM_CPU, JVM_HEAP_SIZE, "
		    + "REQ_COUNT, AVG_RES_TIME, SESSION_COUNT, SYS_PAGE_RATE)", probeId, time, cpu + ", 0, " + requests + ", " + resTime + ", 0, 0");
	}

	/**
	 * Rounds down to the minute, or to the hour when period is HOUR, so that offsets from the
	 * result fall in known bins.
	 */
	private static Date truncate(long time, long period) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND, 0);
		if (period == HOUR) {
			c.set(Calendar.MINUTE, 0);
		}
		return c.getTime();
	}

	private static String points(RADataSet set, long period) {
		StringBuffer points = new StringBuffer();
		ArrayList data = set.getData();
		for (int i = 0; i < data.size(); i++) {
			RAData d = (RAData) data.get(i);
			// Every point must span exactly one period, and its index must be the number of whole
			// periods since the set's start; e.g. a point starting at 10:05 in a set starting at
			// 10:00 has index 5.
			assertEquals(d.getPeriodStart().getTime() + period, d.getPeriodStop().getTime());
			assertEquals(d.getTimeIndex(), (d.getPeriodStart().getTime() - set.getStartDate().getTime()) / period);
			points.append(d.getTimeIndex()).append('=').append(d.getPrimaryValue()).append('/')
			    .append(d.getComparisonValue()).append(' ');
		}
		return points.toString().trim();
	}

	@Test
	public void givenRange() throws Exception {
		Date start = Timestamp.valueOf("2024-03-01 10:00:00");
		Date stop = Timestamp.valueOf("2024-03-01 10:30:00");
		// The samples at 09:59:59 and 10:30:00 carry 900 and do not show up, so the range includes
		// 10:00 and excludes 10:30.
		memory("probe6301", Timestamp.valueOf("2024-03-01 09:59:59"), 90, 1, 900);
		memory("probe6301", Timestamp.valueOf("2024-03-01 10:05:10"), 20, 10, 100);
		memory("probe6301", Timestamp.valueOf("2024-03-01 10:05:40"), 30, 2, 400);
		memory("probe6301", Timestamp.valueOf("2024-03-01 10:06:10"), 40, 0, 0);
		memory("probe6301", Timestamp.valueOf("2024-03-01 10:30:00"), 90, 1, 900);
		sample("GC_DATA", "probe6301", Timestamp.valueOf("2024-03-01 10:08:00"), "3, 50, 64");

		// Response time weighted by requests: (100 * 10 + 400 * 2) / 12; a minute without requests 0
		RADataSet set = manager.getDataSet("probe6301", DURATION_CUSTOM_60_MINS, METRIC_AVG_RESPONSE_TIME, start, stop);
		assertEquals("5=150/0 6=0/0", points(set, MINUTE));
		assertFalse(set.hasComparison());
		assertEquals(METRIC_NONE, set.getMetric2());
		assertEquals(start, set.getStartDate());

		// A minute with only the comparison metric's samples
		set = manager.getDataSet("probe6301", DURATION_CUSTOM_60_MINS, METRIC_JVM_CPU, METRIC_NUM_GC, start, stop);
		assertEquals("5=25/0 6=40/0 8=0/3", points(set, MINUTE));
		assertTrue(set.hasComparison());
		assertEquals(METRIC_NUM_GC, set.getMetric2());
	}

	@Test
	public void last60Minutes() throws Exception {
		Date stop = truncate(System.currentTimeMillis(), MINUTE);
		// The samples 61 minutes back and 2 minutes ahead fall outside the window, so only the one
		// 5 minutes back, with 7 requests, counts.
		memory("probe6302", new Date(stop.getTime() - 61 * MINUTE), 0, 9, 0);
		memory("probe6302", new Date(stop.getTime() - 5 * MINUTE + 10000), 0, 7, 0);
		memory("probe6302", new Date(stop.getTime() + 2 * MINUTE), 0, 9, 0);

		RADataSet set = manager.getDataSet("probe6302", DURATION_LAST_60_MINS, METRIC_NUM_REQUESTS);
		assertEquals(60 * MINUTE, set.getStopDate().getTime() - set.getStartDate().getTime());
		assertEquals(1, set.getData().size());
		assertEquals(7, ((RAData) set.getData().get(0)).getPrimaryValue());
		assertEquals("probe6302", set.getProbeId());
		assertEquals(DURATION_LAST_60_MINS, set.getDuration());
	}

	@Test
	public void last48Hours() throws Exception {
		// The same hour on two days stays apart
		Date stop = truncate(System.currentTimeMillis(), HOUR);
		// Samples 26 and 2 hours back land at indexes 22 and 46; requests add up within an hour, 5
		// + 4 = 9, while JVM CPU is averaged, (10 + 30) / 2 = 20.
		memory("probe6303", new Date(stop.getTime() - 26 * HOUR + MINUTE), 20, 6, 0);
		memory("probe6303", new Date(stop.getTime() - 2 * HOUR + MINUTE), 10, 5, 0);
		memory("probe6303", new Date(stop.getTime() - 2 * HOUR + 2 * MINUTE), 30, 4, 0);

		RADataSet set = manager.getDataSet("probe6303", DURATION_LAST_48_HOURS, METRIC_NUM_REQUESTS, METRIC_JVM_CPU);
		assertEquals(48 * HOUR, set.getStopDate().getTime() - set.getStartDate().getTime());
		assertEquals("22=6/20 46=9/20", points(set, HOUR));
	}

	@Test
	public void noDataAndNoMetric() throws Exception {
		// A probe with no samples gives an empty data set rather than an error, while METRIC_NONE
		// as the primary metric raises RemoteException.
		assertTrue(manager.getDataSet("probe6304", DURATION_LAST_48_HOURS, METRIC_JVM_HEAP_SIZE).getData().isEmpty());
		try {
			manager.getDataSet("probe6304", DURATION_LAST_60_MINS, METRIC_NONE);
			fail("a data set needs a metric");
		}
		catch (RemoteException expected) {
		}
	}
}
