/*
 * Exercises the portal overview: page and portlet summaries, top lists and area statistics read
 * from PORTALOVERVIEW and PORTALSTATS, and the last hour's trend against three kinds of baseline,
 * with thresholds taken from a ServerGroup's portal properties. One PortalManager, created once,
 * serves every test, and each test inserts rows under its own server id, dated relative to the
 * current minute. Rows more than 60 minutes back are left out of the hourly figures, and the
 * 5-minute figures cover only the newest rows.
 */
package com.welnomex.octigate.overview.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welnomex.octigate.common.Container;
import com.welnomex.octigate.servergroup.ServerGroup;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

/** Ids from 5200 up. */
public class PortalManagerTest {

	private static PortalManager manager;

	@BeforeClass
	public static void create() throws Exception {
		manager = ((PortalManagerHome) Container.lookup("PortalManagerHome")).create();
	}

	/**
	 * Seconds and milliseconds are zeroed before stepping back, so the result lies on a whole
	 * minute, the given minutes and days before the current one.
	 */
	private static Timestamp ago(int minutes, int days) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.MINUTE, -minutes);
		c.add(Calendar.DAY_OF_YEAR, -days);
		return new Timestamp(c.getTimeInMillis());
	}

	/**
	 * Registers a server and its probe under one id; PROBES is filled by position as id, probe id.
	 */
	private static void server(int id, String probeId) throws Exception {
		Container.execute("insert into SERVERS (SERVERID, PROBEID, CONTROLLERID) values (" + id + ", '" + probeId + "', '" + probeId + "c')");
		Container.execute("insert into PROBES values (" + id + ", '" + probeId + "')");
	}

	/**
	 * Inserts a PORTALOVERVIEW row: server, TEXTSTRING name id, type (1 for pages, 2 for portlets
	 * in these tests), response time, count and time stamp.
	 */
	private static void overview(int probe, int name, int type, int time, int count, int minutes, int days)
		throws Exception {
		Container.execute("insert into PORTALOVERVIEW values (" + probe + ", " + name + ", " + type + ", " + time
		    + ", " + count + ", '" + ago(minutes, days) + "')");
	}

	/** The portal pages' and portlets' summaries, top lists and area statistics. */
	@Test
	public void portalPages() throws Exception {
		server(5201, "pmportal");
		Container.execute("insert into TEXTSTRING values (5201, 'Home'), (5202, 'News'), (5203, 'Weather')");
		// Home has 100 ms x 4 at 20 minutes and 300 ms x 6 at 2 minutes; News has 50 ms at 30
		// minutes and a 900 ms row at 70 minutes that must not count; Weather is the one portlet.
		overview(5201, 5201, 1, 100, 4, 20, 0);
		overview(5201, 5201, 1, 300, 6, 2, 0);
		overview(5201, 5202, 1, 50, 1, 30, 0);
		overview(5201, 5203, 2, 70, 2, 15, 0);
		overview(5201, 5202, 1, 900, 1, 70, 0);
		// Area 3 has 20 ms x 2 at 30 minutes and 40 ms x 3 at 1 minute; area 4 has only 8 ms at 40
		// minutes.
		Container.execute("insert into PORTALSTATS values (5201, 3, 20, 2, '" + ago(30, 0) + "'), "
		    + "(5201, 3, 40, 3, '" + ago(1, 0) + "'), (5201, 4, 8, 1, '" + ago(40, 0) + "')");

		ArrayList rows = manager.getPortalSummaryData(5201).getDataObjList();
		assertEquals(2, rows.size());
		// The two rows come in no fixed order, so Home's row is whichever one is not News's; its
		// hourly time is the plain mean of the rows, (100 + 300) / 2 = 200, not weighted by
		// counts, its count is 4 + 6 = 10, and the last-5-minutes time and count are 300 and 6;
		// News has no recent row and so has only three fields.
		assertEquals(rows.get(0).equals(Arrays.asList(new String[] {"News", "50", "1"})) ? rows.get(1) : rows.get(0),
		    Arrays.asList(new String[] {"Home", "200", "10", "300", "6"}));
		assertEquals(Arrays.asList(new Object[] {Arrays.asList(new String[] {"Weather", "70", "2"})}),
		    manager.getPortletSummaryData(5201).getDataObjList());

		PortalData pages = manager.getPortalPagesData(5201);
		assertEquals("Home", pages.getPortalRTData()[0].getName());
		assertEquals("200", pages.getPortalRTData()[0].getAvgRT60());
		assertEquals("News", pages.getPortalRTData()[1].getName());
		// Array slots with no page stay null.
		assertNull(pages.getPortalRTData()[2]);
		assertEquals("10", pages.getPortalTPData()[0].getCount60());
		PortalData portlets = manager.getPortletsData(5201);
		assertEquals("Weather", portlets.getPortletRTData()[0].getName());
		assertEquals("2", portlets.getPortletTPData()[0].getCount60());

		// Stats are keyed by area: area 3 averages (20 + 40) / 2 = 30 over the hour with 5
		// requests, and 40 with 3 over the last 5 minutes; area 4 has no sample in the last 5
		// minutes, so its 5-minute count is null.
		Hashtable stats = manager.getPortalStatsData(5201).getPortalStatsData();
		PortalData area = (PortalData) stats.get(Integer.valueOf(3));
		assertEquals("30", area.getAvgRT60());
		assertEquals("5", area.getCount60());
		assertEquals("40", area.getAvgRT5());
		assertEquals("3", area.getCount5());
		assertNull(((PortalData) stats.get(Integer.valueOf(4))).getCount5());
	}

	/**
	 * The trend of the last hour, one value a 5-minute slot in time order, against each kind
	 * of baseline, whose slots line up with the trend's.
	 */
	@Test
	public void portalTrend() throws Exception {
		server(5211, "pmtrend");
		// Each j places a sample 3 + 5j minutes back, so 11 samples from 3 to 53 minutes back land
		// in separate 5-minute slots; each has a copy at twice the time two days earlier for the
		// baseline.
		long[] expected = new long[11];
		for (int j = 0; j < 11; j++) {
			overview(5211, 5211, 1, 100 + j, 1, 3 + 5 * j, 0);
			overview(5211, 5211, 1, 2 * (100 + j), 1, 3 + 5 * j, 2);
			// Slots run oldest first, so the oldest sample, j = 10 with 110, comes first and the
			// newest, 100, comes last.
			expected[10 - j] = 100 + j;
		}
		Properties properties = new Properties();
		properties.setProperty("landing_portal_portalpages1", "150");
		properties.setProperty("landing_portal_portalpages2", "250");
		properties.setProperty("landing_baseline_portalpages", "120");
		ServerGroup group = new ServerGroup();
		group.setPortalProperties(properties);
		// The baseline window runs from 90 minutes back to the current minute, two days earlier,
		// which covers the doubled copies.
		group.setBaselineDuration(1);
		group.setBaselineStartDate(ago(90, 2).getTime());
		group.setBaselineEndDate(ago(0, 2).getTime());
		for (int type = 1; type <= 3; type++) {
			group.setBaselineType(type);
			PortalDataBean bean = new PortalDataBean();
			bean.setServerId(5211);
			bean.setPortalType(1);
			bean.setPortalName("PORTAL_PAGES");
			bean = manager.getPortalTrendData(group, bean);
			long[] trend = bean.getResponseTimeHistory();
			long[] values = new long[11];
			int n = 0;
			// Of the 12 slots, the one with no sample stays 0 and is skipped; baseline type 1
			// follows the trend itself, type 2 the doubled values from two days before, and type 3
			// the fixed 120 of landing_baseline_portalpages.
			for (int i = 0; i < 12; i++) {
				if (trend[i] != 0) {
					values[n++] = trend[i];
					long base = bean.getBaselineHistory()[i];
					assertEquals(type == 1 ? trend[i] : type == 2 ? 2 * trend[i] : 120, base);
				}
			}
			assertArrayEquals(expected, values);
			// The thresholds come from the landing_portal_portalpages1 and
			// landing_portal_portalpages2 properties, whatever the baseline type.
			assertEquals(150, bean.getThreshold1());
			assertEquals(250, bean.getThreshold2());
		}
	}

	/** The property keys of a portal area's thresholds and baseline; the other areas read PORTALSTATS. */
	@Test
	public void portalAreas() throws Exception {
		// Each area maps to its own property keys, such as gateway for GATEWAY_SERVLET, and an
		// unknown area maps to the empty string.
		assertEquals("landing_portal_authentication1", manager.getPortalThreshold1("AUTHENTICATION"));
		assertEquals("landing_portal_gateway2", manager.getPortalThreshold2("GATEWAY_SERVLET"));
		assertEquals("landing_baseline_pageloading", manager.getPortalResponseTime("PAGE_LOADING"));
		assertEquals("", manager.getPortalThreshold1("OTHER"));

		server(5221, "pmarea");
		// MODEL_BUILDING is area type 6 and reads PORTALSTATS, so its one 80 ms sample from 7
		// minutes back fills one slot, the rest stay 0, and the sum is 80.
		Container.execute("insert into PORTALSTATS values (5221, 6, 80, 1, '" + ago(7, 0) + "')");
		Properties properties = new Properties();
		properties.setProperty("landing_portal_model1", "1");
		properties.setProperty("landing_portal_model2", "2");
		properties.setProperty("landing_baseline_model", "60");
		ServerGroup group = new ServerGroup();
		group.setPortalProperties(properties);
		group.setBaselineType(3);
		PortalDataBean bean = new PortalDataBean();
		bean.setServerId(5221);
		bean.setPortalType(6);
		bean.setPortalName("MODEL_BUILDING");
		long sum = 0;
		long[] trend = manager.getPortalTrendData(group, bean).getResponseTimeHistory();
		for (int i = 0; i < 12; i++) {
			sum += trend[i];
		}
		assertEquals(80, sum);
	}
}
