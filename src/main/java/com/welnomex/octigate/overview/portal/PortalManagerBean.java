/*
 * Serves portal and portlet monitoring figures for one server from the portaloverview and
 * portalstats tables, as an EJB session bean whose ejbCreate sets up the database accessor that
 * every querying method shares. Each query method takes its time window from the current clock
 * floored to the whole minute. It picks the SQL text for the dialect the accessor reports, binds
 * server id, window and usually a type, and turns the rows into PortalData, PortalSummaryData or a
 * filled-in PortalDataBean. getPortalTrendData splits the last hour into twelve 5-minute slots and
 * pairs them with baseline slots from a rolling range, a fixed range or configured properties. The
 * three name-mapping methods supply the property keys. Failures in the main work are printed and
 * rethrown as EJBException, and the query methods close their statements and result sets in
 * finally.
 */
package com.welnomex.octigate.overview.portal;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.servergroup.ServerGroup;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class PortalManagerBean implements SessionBean {

	public static final String COPYRIGHT =
   		 "Licensed Materials - Property of Example Vendor\n\n" +
   		 "\n" +
   		 "(C) Copyright Example Vendor 2005 All Rights Reserved.\n" +
   		 "\n" +
   		 "US Government Users Restricted Rights - Use, duplication or\n" +
   		 "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n" +
   		 "\n" +
   		 "@(#)"+
   		"31   1.9   octigate.ejb/src/java/com/welnomex/octigate/overview/portal/PortalManagerBean.java, am_octigate.ejb, claret, 20050427010014 4/21/05 17:08:46"+
   		 "\n";

	private static final String copyright =
   		"(c) 2004 Acme Software Inc.\n" + "All Rights Reserved\n";

	/**
	 * Picks the column processPortalData reads: PROCESS_RT stores avgRT as the 60-minute response
	 * time, and any other value stores exeCount as the 60-minute count.
	 */
	private static final int PROCESS_RT = 1;
	private static final int PROCESS_TP = 2;
	/**
	 * FOR_60 makes processPortalStatsData create one PortalData per type; FOR_5 only updates
	 * entries already in the map, so the FOR_60 pass has to run first on the same map.
	 */
	private static final int FOR_60 = 1;
	private static final int FOR_5 = 2;
	/**
	 * Averages averagetime per nameid for one server and type, keeps the five highest averages,
	 * then joins textstring to turn each nameid into a display name. Placeholders bind in the
	 * order server id, window start (exclusive), window stop (inclusive), type.
	 */
	private String worstRTSql =
	    "select pn.textstring name, \n" + 
	    "       v1.avgRT avgRT \n" +
	    "from textstring pn, \n" + 
	    "     (select po.nameid nameid, \n" + 
	    "             avg(po.averagetime) avgRT \n" + 
	    "      from portaloverview po, \n" + 
	    "           servers s, \n" + 
	    "           probes p \n" + 
	    "      where po.probeid = p.id \n" + 
	    "        and p.probeid = s.probeid \n" + 
	    "        and s.serverid = ? \n" + 
	    "        and po.currenttime > ? \n" + 
	    "        and po.currenttime <= ? \n" + 
	    "        and po.type = ? \n" + 
	    "      group by po.nameid \n" + 
	    "      order by avgRT desc \n"+ 
	    "      fetch first 5 rows only) as v1 \n" + 
	    "where pn.id = v1.nameid \n" + 
	    "order by avgRT desc";

	
	/**
	 * Oracle form of worstRTSql with the same placeholders: the ordered inline view v1 is cut with
	 * rownum < 6, which keeps its first five rows because the ordering happens inside v1 before
	 * rownum is applied.
	 */
	private String worstRTSqlOracle =
		"select pn.textstring name, \n" + 
		"       v2.avgRT avgRT \n" +
		"from textstring pn, \n" + 
		"     (select v1.nameid nameid, \n" +
		"             v1.avgRT avgRT \n" +
		"      from (select po.nameid nameid, \n" + 
		"                   avg(po.averagetime) avgRT \n" + 
		"            from portaloverview po, \n" + 
		"                 servers s, \n" + 
		"                 probes p \n" + 
		"            where po.probeid = p.id \n" + 
		"              and p.probeid = s.probeid \n" + 
		"              and s.serverid = ? \n" + 
		"              and po.currenttime > ? \n" + 
		"              and po.currenttime <= ? \n" + 
		"              and po.type = ? \n" + 
		"            group by po.nameid \n" + 
		"            order by avgRT desc) v1 \n" +
		"      where rownum < 6) v2 \n" + 
		"where pn.id = v2.nameid \n" + 
		"order by avgRT desc";
 
 
 
	/**
	 * Same shape and placeholders as worstRTSql, but ranks nameids by the summed count column, so
	 * the five busiest names come back, largest first.
	 */
	private String topTPSql =
		"select pn.textstring name, \n" + 
		"       v1.exeCount exeCount \n" +
		"from textstring pn, \n" + 
		"     (select po.nameid nameid, \n" + 
		"             sum(po.count) exeCount \n" + 
		"      from portaloverview po, \n" + 
		"           servers s, \n" + 
		"           probes p \n" + 
		"      where po.probeid = p.id \n" + 
		"        and p.probeid = s.probeid \n" + 
		"        and s.serverid = ? \n" + 
		"        and po.currenttime > ? \n" + 
		"        and po.currenttime <= ? \n" + 
		"        and po.type = ? \n" + 
		"      group by po.nameid \n" + 
		"      order by exeCount desc \n" +   
		"      fetch first 5 rows only) as v1 \n" + 
		"where pn.id = v1.nameid \n" + 
		"order by exeCount desc";
	
	/**
	 * Oracle form of topTPSql, limited to five rows by rownum < 6 over the already ordered inner
	 * view.
	 */
	private String topTPSqlOracle = 
		"select pn.textstring name, \n" + 
		 "       v2.exeCount exeCount \n" +
		"from textstring pn, \n" + 
		"     (select v1.nameid nameid, \n" +
		"             v1.exeCount exeCount \n" +
		"      from (select po.nameid nameid, \n" + 
		"                   sum(po.count) exeCount \n" + 
		"            from portaloverview po, \n" + 
		"                 servers s, \n" + 
		"                 probes p \n" + 
		"            where po.probeid = p.id \n" + 
		"              and p.probeid = s.probeid \n" + 
		"              and s.serverid = ? \n" + 
		"              and po.currenttime > ? \n" + 
		"              and po.currenttime <= ? \n" + 
		"              and po.type = ? \n" + 
		"            group by po.nameid \n" + 
		"            order by exeCount desc) v1 \n" +  		
		"      where rownum < 6) v2 \n" + 
		"where pn.id = v2.nameid \n" + 
		"order by exeCount desc";	
		
	/**
	 * Groups portalstats rows by type rather than by name, giving one average response time and
	 * one total count per type. It has only three placeholders, server id, start (exclusive) and
	 * stop (inclusive), and the same text is used for every dialect.
	 */
	private String portalStatsSql = 
		"select ps.type type, \n" + 
		"       avg(ps.averagetime) avgRT, \n" + 
		"       sum(ps.count) exeCount \n" + 
		"from portalstats ps, \n" + 
		"     servers s, \n" + 
		"     probes p  \n" + 
		"where ps.probeid = p.id \n" + 
		"  and p.probeid = s.probeid \n" + 
		"  and s.serverid = ? \n" + 
		"  and ps.currenttime > ? \n" + 
		"  and ps.currenttime <= ? \n" + 
		"group by ps.type \n";  
		
	/**
	 * Returns every name for the server and type in the window, with no row limit, each with its
	 * average response time and total count, ordered by name. Placeholders match worstRTSql.
	 */
	private String portalSummarySql =
		"select pn.textstring name, \n" + 
		"       v1.avgRT avgRT, \n" + 
		"       v1.exeCount \n" + 
		"from textstring pn, \n" + 
		"     (select po.nameid nameid, \n" + 
		"             avg(po.averagetime) avgRT, \n" + 
		"             sum(po.count) exeCount \n" + 
		"      from portaloverview po, \n" + 
		"           servers s, \n" + 
		"           probes p \n" + 
		"      where po.probeid = p.id \n" + 
		"        and p.probeid = s.probeid \n" + 
		"        and s.serverid = ? \n" + 
		"        and po.currenttime > ? \n" + 
		"        and po.currenttime <= ? \n" + 
		"        and po.type = ? \n" + 
		"      group by po.nameid \n" + 
		"      order by nameid) as v1 \n" +   
		"where pn.id = v1.nameid \n" + 
		"order by name"; 
		
	/**
	 * Differs from portalSummarySql only in leaving out the as keyword before the derived-table
	 * alias.
	 */
	private String portalSummarySqlOracle =
		"select pn.textstring name, \n" + 
		"       v1.avgRT avgRT, \n" + 
		"       v1.exeCount \n" + 
		"from textstring pn, \n" + 
		"     (select po.nameid nameid, \n" + 
		"             avg(po.averagetime) avgRT, \n" + 
		"             sum(po.count) exeCount \n" + 
		"      from portaloverview po, \n" + 
		"           servers s, \n" + 
		"           probes p \n" + 
		"      where po.probeid = p.id \n" + 
		"        and p.probeid = s.probeid \n" + 
		"        and s.serverid = ? \n" + 
		"        and po.currenttime > ? \n" + 
		"        and po.currenttime <= ? \n" + 
		"        and po.type = ? \n" + 
		"      group by po.nameid \n" + 
		"      order by nameid) v1 \n" +   
		"where pn.id = v1.nameid \n" + 
		"order by name"; 
	private SessionContext context;
	/**
	 * Created in ejbCreate and used by every method that runs a query, including the dialect check
	 * that picks the SQL text.
	 */
	private DbAccess dba;

	public void ejbCreate() throws NamingException, EJBException {
		dba = new DbAccessContainer();
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		this.context = ctx;
	}

	/**
	 * Fills portalBean with twelve 5-minute response-time averages for the last hour, a matching
	 * baseline array and two thresholds, and returns that same bean. The portal name picks the
	 * table and the property keys, and the server group picks the baseline kind and supplies the
	 * properties.
	 */
	public PortalDataBean getPortalTrendData(ServerGroup serverGroup, PortalDataBean portalBean)
	throws EJBException {
		// Index 0 is the oldest 5-minute slot of the hour and index 11 the newest.
		long[] responseTimeHistory = new long[12];
		long[] baselineHistory = new long[12];
		// Keys are slot numbers 0 to 11 as Integer, values the averages as Long; a slot with no
		// row stays absent until the arrays are filled.
		Hashtable rsHash = new Hashtable();
		Hashtable baselineHash = new Hashtable();
		
		String responseTimeSQL = "";
		String oraResponseTimeSQL = "";
		
		DbPreparedStatement responseTimeStmt = null;
		DbPreparedStatement rollingBaselineStmt = null;
		DbPreparedStatement fixedBaselineStmt = null;
		ResultSet responseTimeRS = null;
		ResultSet baselineRS = null;
		
		Properties portalProperties = serverGroup.getPortalProperties();
		String portalName = portalBean.getPortalName();		
		
		try {

			// Only these two names read the per-name portaloverview table; every other name reads
			// portalstats. Both branches build the same query shape.
			if (portalName.equals("PORTAL_PAGES") || portalName.equals("PORTLETS") ) {
				// Groups rows into bucket numbers 0 to 11 by minute of the hour divided by 5.
				// Unlike the field queries, the start here is inclusive and the stop exclusive,
				// and the placeholders bind start, stop, server id and type in that order.
				responseTimeSQL = "SELECT MINUTE(po.CURRENTTIME)/5 " + "\"" + "TIMEINTERVAL" + "\"" + 
				", AVG(po.AVERAGETIME) " + "\"" + "RESPONSETIME" + "\"" + " " +
				"FROM portaloverview po, " +
				"probes p, " +
				"servers s " +
				"WHERE po.PROBEID = p.ID " +
		        "AND p.PROBEID = s.PROBEID " +
		        "AND po.CURRENTTIME >= ? " +
		        "AND po.CURRENTTIME < ? " +
		        "AND s.SERVERID = ? " +
		        "AND po.TYPE = ? " +
		        "GROUP BY MINUTE(po.CURRENTTIME)/5";
				// Oracle form: the minute comes from to_char with mi, and trunc turns both the
				// bucket and the average into whole numbers, so column 1 is the bucket and column
				// 2 the average.
				oraResponseTimeSQL = "SELECT trunc(to_number(to_char(po.CURRENTTIME, 'mi')/5)), trunc(AVG(po.AVERAGETIME)) " +
				"FROM portaloverview po, " +
				"probes p, " +
				"servers s " +
				"WHERE po.PROBEID = p.ID " +
		        "AND p.PROBEID = s.PROBEID " +
		        "AND po.CURRENTTIME >= ? " +
		        "AND po.CURRENTTIME < ? " +
		        "AND s.SERVERID = ? " +
		        "AND po.TYPE = ? " +
		        "GROUP BY trunc(to_number(to_char(po.CURRENTTIME, 'mi')/5))";
			} else {
				responseTimeSQL = "SELECT MINUTE(ps.CURRENTTIME)/5 " + "\"" + "TIMEINTERVAL" + "\"" +
				", AVG(ps.AVERAGETIME) " + "\"" + "RESPONSETIME" + "\"" + " " +
				"FROM portalstats ps, " +
				"probes p, " +
				"servers s " +
				"WHERE ps.PROBEID = p.ID " +
		        "AND p.PROBEID = s.PROBEID " +
		        "AND ps.CURRENTTIME >= ? " +
		        "AND ps.CURRENTTIME < ? " +
		        "AND s.SERVERID = ? " +
		        "AND ps.TYPE = ? " +
		        "GROUP BY MINUTE(ps.CURRENTTIME)/5";
				oraResponseTimeSQL = "SELECT trunc(to_number(to_char(ps.CURRENTTIME, 'mi')/5)), trunc(AVG(ps.AVERAGETIME)) " +
				"FROM portalstats ps, " +
				"probes p, " +
				"servers s " +
				"WHERE ps.PROBEID = p.ID " +
		        "AND p.PROBEID = s.PROBEID " +
		        "AND ps.CURRENTTIME >= ? " +
		        "AND ps.CURRENTTIME < ? " +
		        "AND s.SERVERID = ? " +
		        "AND ps.TYPE = ? " +
		        "GROUP BY trunc(to_number(to_char(ps.CURRENTTIME, 'mi')/5))";
			}
			
			//set timestamp range from last full minute to last 60 minutes
			Calendar c60 = Calendar.getInstance();
			// Zeroing seconds and milliseconds makes the stop the current whole minute; the start
			// is 60 minutes before it, so the window covers exactly twelve 5-minute spans.
			c60.set(Calendar.MILLISECOND, 0);
			c60.set(Calendar.SECOND, 0);
			Timestamp qry60Stop = new Timestamp(c60.getTime().getTime());
			c60.add(Calendar.MINUTE, -60);
			Timestamp qry60Start = new Timestamp(c60.getTime().getTime());
			
			//execute the database query that will get response time values
			if (dba.usingOracle()) {
				responseTimeStmt = dba.prepareStatement(oraResponseTimeSQL);
			} else {
				responseTimeStmt = dba.prepareStatement(responseTimeSQL);
			}
			// Binding follows the trend query's placeholder order, which puts the timestamps
			// before the server id.
			responseTimeStmt.setTimestamp(1, qry60Start);
			responseTimeStmt.setTimestamp(2, qry60Stop);
			responseTimeStmt.setInt(3, portalBean.getServerId());
			responseTimeStmt.setInt(4, portalBean.getPortalType());
			responseTimeRS = responseTimeStmt.executeQuery();
			
			// Maps the minute-of-hour buckets onto slots 0..11 in time order. startMinute is the
			// first bucket that starts inside the window. Buckets at or above it become bucket -
			// startMinute, and lower ones, which fall in the next hour, bucket + 12 - startMinute.
			// For a window starting at 09:37, minute is 37 and startMinute 8, so bucket 10 (minutes
			// 50-54) goes to slot 2, bucket 3 (minutes 15-19) to slot 7 and bucket 7 (09:37-09:39
			// and 10:35-10:36) to slot 11. For one starting at 09:35, startMinute is 7, so bucket 7
			// (09:35-09:39) goes to slot 0 and bucket 6 (10:30-10:34) to slot 11.
			int minute = qry60Start.getMinutes();
			// A start at minute 0 gives startMinute 0, so each bucket keeps its own number as its
			// slot. Minutes 56 to 59 give 12, so every bucket takes the +12 branch and again keeps
			// its own number.
			int startMinute = (minute + 4) / 5;
			while (responseTimeRS.next()) {

				// Buckets below startMinute belong to the later part of the window, after the hour
				// has turned.
				if (startMinute > responseTimeRS.getInt(1)) {
					rsHash.put(new Integer(responseTimeRS.getInt(1) + 12 - startMinute), new Long(responseTimeRS.getLong(2)));
				} else {
					rsHash.put(new Integer(responseTimeRS.getInt(1) - startMinute), new Long(responseTimeRS.getLong(2)));
				}
			}
			// Closing here and setting both to null lets the same variables be reused and keeps
			// finally from closing them again.
			responseTimeRS.close();
			responseTimeRS = null;
			responseTimeStmt.close();
			responseTimeStmt = null;
			
			// get the baseline values
			if (serverGroup.getBaselineType() == 1) {
				//if the baseline is rolling average, then retrieve baseline values the same way as the response times
				Calendar cRolling = Calendar.getInstance();
				// Same flooring as the response-time window, so the rolling range ends at the same
				// whole minute.
				cRolling.set(Calendar.MILLISECOND, 0);
				cRolling.set(Calendar.SECOND, 0);
				Timestamp qryRollingStop = new Timestamp(cRolling.getTime().getTime());
				// For a duration of 7 the range reaches back 7 days, and each bucket averages that
				// 5-minute span over all hours of those days.
				cRolling.add(Calendar.DAY_OF_YEAR, -serverGroup.getBaselineDuration());
				Timestamp qryRollingStart = new Timestamp(cRolling.getTime().getTime());

				if (dba.usingOracle()) {
					rollingBaselineStmt = dba.prepareStatement(oraResponseTimeSQL);
				} else {
					rollingBaselineStmt = dba.prepareStatement(responseTimeSQL);
				}
				rollingBaselineStmt.setTimestamp(1, qryRollingStart);
				rollingBaselineStmt.setTimestamp(2, qryRollingStop);
				rollingBaselineStmt.setInt(3, portalBean.getServerId());
				rollingBaselineStmt.setInt(4, portalBean.getPortalType());
				baselineRS = rollingBaselineStmt.executeQuery();
				while (baselineRS.next()) {
					// Keys are the slots of rsHash for the same minutes. Each value averages that
					// 5-minute slot across every hour of the last baselineDuration days.
					baselineHash.put(new Integer((baselineRS.getInt(1) + 12 - startMinute) % 12), new Long(baselineRS.getLong(2)));
				}
				baselineRS.close();
				baselineRS = null;
				rollingBaselineStmt.close();
				rollingBaselineStmt = null;

			} else if (serverGroup.getBaselineType() == 2) {
				//the baseline is a fixed data range so get the average response time for this date range
				if (dba.usingOracle()) {
					fixedBaselineStmt = dba.prepareStatement(oraResponseTimeSQL);
				} else {
					fixedBaselineStmt = dba.prepareStatement(responseTimeSQL);
				}
				// Both dates come from the server group as millisecond values; the stop stays
				// exclusive and the start inclusive as in the trend query.
				Timestamp qryFixedStop = new Timestamp(serverGroup.getBaselineEndDate());
				Timestamp qryFixedStart = new Timestamp(serverGroup.getBaselineStartDate());
				fixedBaselineStmt.setTimestamp(1, qryFixedStart);
				fixedBaselineStmt.setTimestamp(2, qryFixedStop);
				fixedBaselineStmt.setInt(3, portalBean.getServerId());
				fixedBaselineStmt.setInt(4, portalBean.getPortalType());
				baselineRS = fixedBaselineStmt.executeQuery();
				while (baselineRS.next()) {
					// The % 12 folds both branches used for rsHash into one expression: with
					// startMinute 8, bucket 10 gives 14 % 12 = 2 and bucket 3 gives 7 % 12 = 7,
					// the same slots the response times use.
					baselineHash.put(new Integer((baselineRS.getInt(1) + 12 - startMinute) % 12), new Long(baselineRS.getLong(2)));
				}
				baselineRS.close();
				baselineRS = null;
				fixedBaselineStmt.close();
				fixedBaselineStmt = null;

			} else if (serverGroup.getBaselineType() == 3) {
				//the baseline is user input. Values for the baselines will be in the portal properties.
				for (int i=0; i <= 11; i++) {
					// One configured value, found by the key from getPortalResponseTime, is copied
					// into all twelve slots. A missing or non-numeric property makes parseLong
					// throw, which ends in the EJBException below.
					baselineHash.put(new Integer(i), new Long(Long.parseLong(portalProperties.getProperty(getPortalResponseTime(portalName)))));
				}
			}
			// put results into the arrays

			for (int i=11; i >= 0; i--) {
				// A slot with no row, or every baseline slot when the baseline type is not 1, 2 or
				// 3, becomes 0 in the arrays.
				Long responseValue = (Long)rsHash.get(new Integer(i));
				Long baselineValue = (Long)baselineHash.get(new Integer(i));

				if (responseValue == null) {
					responseTimeHistory[i] = 0;
				} else {
					responseTimeHistory[i] = ((Long)rsHash.get(new Integer(i))).longValue();
				}
				if (baselineValue == null) {
					baselineHistory[i] = 0;
				} else {
					baselineHistory[i] = ((Long)baselineHash.get(new Integer(i))).longValue();
				}
			}

			// Threshold keys come from the two mapping methods; a missing or non-numeric property
			// makes parseInt throw, and nothing is stored in the bean after that point.
			portalBean.setThreshold1(Integer.parseInt(portalProperties.getProperty(getPortalThreshold1(portalName))));
			portalBean.setThreshold2(Integer.parseInt(portalProperties.getProperty(getPortalThreshold2(portalName))));
			portalBean.setBaselineHistory(baselineHistory);
			portalBean.setResponseTimeHistory(responseTimeHistory);

		} catch (Exception e) {
			e.printStackTrace();
			// Only the exception text is passed on; the original exception is not attached to the
			// EJBException.
			throw new EJBException(e.toString());
		}
		finally {
			
			// Each close has its own try, so a null reference or a close that fails is ignored and
			// the remaining resources are still closed. Resources closed in the main flow were
			// already set to null.
			try {
				responseTimeRS.close();
			} catch (Exception ignore) {}
			try {
				responseTimeStmt.close();
			} catch (Exception ignore) {}
			try {
				baselineRS.close();
			} catch (Exception ignore) {}
			try {
				rollingBaselineStmt.close();
			} catch (Exception ignore) {}
			try {
				fixedBaselineStmt.close();
			} catch (Exception ignore) {}
		}

		return portalBean;

	}
	
	/**
	 * Maps each of the seven known portal names to the property key for its first threshold; any
	 * other name yields an empty key.
	 */
	public String getPortalThreshold1(String portalName) {
		String portalThreshold = "";
		if (portalName.equals("GATEWAY_SERVLET")) {
			portalThreshold = "landing_portal_gateway1";
		} else if (portalName.equals("AUTHENTICATION")) {
			portalThreshold = "landing_portal_authentication1";
		} else if (portalName.equals("MODEL_BUILDING")) {
			portalThreshold = "landing_portal_model1";
		} else if (portalName.equals("PORTAL_PAGES")) {
			portalThreshold = "landing_portal_portalpages1";
		} else if (portalName.equals("AUTHORIZATION")) {
			portalThreshold = "landing_portal_authorization1";
		} else if (portalName.equals("PORTLETS")) {
			portalThreshold = "landing_portal_portlets1";
		} else if (portalName.equals("PAGE_LOADING")) {
			portalThreshold = "landing_portal_pageloading1";
		}
		return portalThreshold;
	}

	/**
	 * Same seven names as getPortalThreshold1, mapped to the keys ending in 2 for the second
	 * threshold; other names yield an empty key.
	 */
	public String getPortalThreshold2(String portalName) {
		String portalThreshold = "";
		if (portalName.equals("GATEWAY_SERVLET")) {
			portalThreshold = "landing_portal_gateway2";
		} else if (portalName.equals("AUTHENTICATION")) {
			portalThreshold = "landing_portal_authentication2";
		} else if (portalName.equals("MODEL_BUILDING")) {
			portalThreshold = "landing_portal_model2";
		} else if (portalName.equals("PORTAL_PAGES")) {
			portalThreshold = "landing_portal_portalpages2";
		} else if (portalName.equals("AUTHORIZATION")) {
			portalThreshold = "landing_portal_authorization2";
		} else if (portalName.equals("PORTLETS")) {
			portalThreshold = "landing_portal_portlets2";
		} else if (portalName.equals("PAGE_LOADING")) {
			portalThreshold = "landing_portal_pageloading2";
		}
		return portalThreshold;
	}
	
	/**
	 * Maps the seven known portal names to the property keys of their user-entered baseline
	 * response time, read when the baseline type is 3; other names yield an empty key.
	 */
	public String getPortalResponseTime(String portalName) {
		String portalResponseTime = "";
		if (portalName.equals("GATEWAY_SERVLET")) {
			portalResponseTime = "landing_baseline_gateway";
		} else if (portalName.equals("AUTHENTICATION")) {
			portalResponseTime = "landing_baseline_authentication";
		} else if (portalName.equals("MODEL_BUILDING")) {
			portalResponseTime = "landing_baseline_model";
		} else if (portalName.equals("PORTAL_PAGES")) {
			portalResponseTime = "landing_baseline_portalpages";
		} else if (portalName.equals("AUTHORIZATION")) {
			portalResponseTime = "landing_baseline_authorization";
		} else if (portalName.equals("PORTLETS")) {
			portalResponseTime = "landing_baseline_portlets";
		} else if (portalName.equals("PAGE_LOADING")) {
			portalResponseTime = "landing_baseline_pageloading";
		}
		return portalResponseTime;
	}	
	
	/**
	 * Returns one PortalData holding two five-slot arrays for portal pages over the last hour: the
	 * highest average response times and the highest counts. Both queries are prepared and run
	 * before either result set is read, so both stay open until finally.
	 */
	public PortalData getPortalPagesData(int serverId) throws EJBException {
		PortalData portalData = new PortalData();
		
		//set timestamp range from last full minute to last 60 minutes
		Calendar c60 = Calendar.getInstance();
		// Both windows end at the current whole minute: 60 and 5 minutes back.
		c60.set(Calendar.MILLISECOND, 0);
		c60.set(Calendar.SECOND, 0);
		Timestamp qry60Stop = new Timestamp(c60.getTime().getTime());
		c60.add(Calendar.MINUTE, -60);
		Timestamp qry60Start = new Timestamp(c60.getTime().getTime());
		//set timestamp range from last full minute to last 5 minutes
		Calendar c5 = Calendar.getInstance();
		c5.set(Calendar.MILLISECOND, 0);
		c5.set(Calendar.SECOND, 0);
		Timestamp qry5Stop = new Timestamp(c5.getTime().getTime());
		c5.add(Calendar.MINUTE, -5);
		Timestamp qry5Start = new Timestamp(c5.getTime().getTime());
		DbPreparedStatement worstRTPStmt = null;
		DbPreparedStatement topTPPStmt = null;
		ResultSet worstRTPRS = null;
		ResultSet topTPPRS = null;
		try {
			// The dialect decides only the row-limiting form; placeholders and columns are the
			// same in both texts.
			if (dba.usingOracle()) {
				worstRTPStmt = dba.prepareStatement(worstRTSqlOracle);
			} else {
				worstRTPStmt = dba.prepareStatement(worstRTSql);
			}
			// serverId is bound to the s.serverid placeholder. Type 1 is used here and 2 in
			// getPortletsData.
			worstRTPStmt.setInt(1, serverId);
			worstRTPStmt.setTimestamp(2, qry60Start);
			worstRTPStmt.setTimestamp(3, qry60Stop);
			worstRTPStmt.setInt(4, 1);			
			worstRTPRS = worstRTPStmt.executeQuery();
			
			if (dba.usingOracle()) {
				topTPPStmt = dba.prepareStatement(topTPSqlOracle);
			} else {
				topTPPStmt = dba.prepareStatement(topTPSql);
	
			}
			topTPPStmt.setInt(1, serverId);
			topTPPStmt.setTimestamp(2, qry60Start);
			topTPPStmt.setTimestamp(3, qry60Stop);
			topTPPStmt.setInt(4, 1);			
			topTPPRS = topTPPStmt.executeQuery();
			// processPortalData fills at most five slots, so slots past the number of returned
			// rows stay null.
			PortalData[] worstPortalRTData = new PortalData[5];
			PortalData[] topPortalTPData = new PortalData[5];
			
			// The same processor serves both lists; the flag decides whether avgRT or exeCount is
			// copied.
			processPortalData(worstRTPRS, worstPortalRTData, PROCESS_RT);
			processPortalData(topTPPRS, topPortalTPData, PROCESS_TP);
			
			portalData.setPortalRTData(worstPortalRTData);
			portalData.setPortalTPData(topPortalTPData);

			
		} catch (Exception e) {
			e.printStackTrace();
			throw new EJBException(e.toString());
		}
		finally {
			// All four closes share one try, so the first close that throws skips the rest and its
			// EJBException replaces any exception already on its way out.
			try {				
	    		if (worstRTPStmt != null) { worstRTPStmt.close(); }
	    		if (topTPPStmt != null) { topTPPStmt.close(); }
	    		if (worstRTPRS != null) { worstRTPRS.close(); }
	    		if (topTPPRS != null) { topTPPRS.close(); }
			}
			catch (Exception e3) {
				e3.printStackTrace();
				throw new EJBException(e3.toString());
			}
		}
		return portalData;
		
		
	}
	
	
	/**
	 * Same flow as getPortalPagesData, but binds type 2 and stores the results through the portlet
	 * setters on the returned PortalData.
	 */
	public PortalData getPortletsData(int serverId) throws EJBException {
		PortalData portalData = new PortalData();
		
		//set timestamp range from last full minute to last 60 minutes
		Calendar c60 = Calendar.getInstance();
		c60.set(Calendar.MILLISECOND, 0);
		c60.set(Calendar.SECOND, 0);
		Timestamp qry60Stop = new Timestamp(c60.getTime().getTime());
		c60.add(Calendar.MINUTE, -60);
		Timestamp qry60Start = new Timestamp(c60.getTime().getTime());
		//set timestamp range from last full minute to last 5 minutes
		Calendar c5 = Calendar.getInstance();
		c5.set(Calendar.MILLISECOND, 0);
		c5.set(Calendar.SECOND, 0);
		Timestamp qry5Stop = new Timestamp(c5.getTime().getTime());
		c5.add(Calendar.MINUTE, -5);
		Timestamp qry5Start = new Timestamp(c5.getTime().getTime());
		DbPreparedStatement worstRTPLStmt = null;
		DbPreparedStatement topTPPLStmt = null;
		ResultSet worstRTPLRS = null;
		ResultSet topTPPLRS = null;
		try {		
			if (dba.usingOracle()) {
				worstRTPLStmt = dba.prepareStatement(worstRTSqlOracle);
			} else {
				worstRTPLStmt = dba.prepareStatement(worstRTSql);
			}
			worstRTPLStmt.setInt(1, serverId);
			worstRTPLStmt.setTimestamp(2, qry60Start);
			worstRTPLStmt.setTimestamp(3, qry60Stop);	
			// Type 2 selects portlet rows in the same tables that type 1 uses for portal pages.
			worstRTPLStmt.setInt(4, 2);
			worstRTPLRS = worstRTPLStmt.executeQuery();
			
			if (dba.usingOracle()) {
				topTPPLStmt = dba.prepareStatement(topTPSqlOracle);
			} else {
				topTPPLStmt = dba.prepareStatement(topTPSql);
			}
			topTPPLStmt.setInt(1, serverId);
			topTPPLStmt.setTimestamp(2, qry60Start);
			topTPPLStmt.setTimestamp(3, qry60Stop);	
			topTPPLStmt.setInt(4, 2);
			topTPPLRS = topTPPLStmt.executeQuery();
			PortalData[] worstPortletRTData = new PortalData[5];
			PortalData[] topPortletTPData = new PortalData[5];
			
			processPortalData(worstRTPLRS, worstPortletRTData, PROCESS_RT);
			processPortalData(topTPPLRS, topPortletTPData, PROCESS_TP);
			
			portalData.setPortletRTData(worstPortletRTData);
			portalData.setPortletTPData(topPortletTPData);
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			throw new EJBException(e.toString());
		}
		finally {
			try { 
	    		if (worstRTPLStmt != null) { worstRTPLStmt.close(); }
	    		if (topTPPLStmt != null) { topTPPLStmt.close(); }
	    		if (worstRTPLRS != null) { worstRTPLRS.close(); }
	    		if (topTPPLRS != null) { topTPPLRS.close(); }
							
			}
			catch (Exception e3) {
				e3.printStackTrace();
				throw new EJBException(e3.toString());
			}
		}
		return portalData;
	}
	
	/**
	 * Returns a PortalData whose map holds, per portalstats type, averages and counts for both the
	 * last 60 and the last 5 minutes, each type's figures in one PortalData.
	 */
	public PortalData getPortalStatsData(int serverId) throws EJBException {
		PortalData portalData = new PortalData();

		//	set timestamp range from last full minute to last 60 minutes
		Calendar c60 = Calendar.getInstance();
		c60.set(Calendar.MILLISECOND, 0);
		c60.set(Calendar.SECOND, 0);
		Timestamp qry60Stop = new Timestamp(c60.getTime().getTime());
		c60.add(Calendar.MINUTE, -60);
		Timestamp qry60Start = new Timestamp(c60.getTime().getTime());
		//set timestamp range from last full minute to last 5 minutes
		Calendar c5 = Calendar.getInstance();
		c5.set(Calendar.MILLISECOND, 0);
		c5.set(Calendar.SECOND, 0);
		Timestamp qry5Stop = new Timestamp(c5.getTime().getTime());
		c5.add(Calendar.MINUTE, -5);
		Timestamp qry5Start = new Timestamp(c5.getTime().getTime());
		DbPreparedStatement portalStats60Stmt = null;
		DbPreparedStatement portalStats5Stmt = null;
		ResultSet portalStats60RS = null;
		ResultSet portalStats5RS = null;
		try {
			// portalStatsSql has no row limit, so one text serves every dialect and no dialect
			// check is made.
			portalStats60Stmt = dba.prepareStatement(portalStatsSql);

			portalStats60Stmt.setInt(1, serverId);
			portalStats60Stmt.setTimestamp(2, qry60Start);
			portalStats60Stmt.setTimestamp(3, qry60Stop);
			portalStats60RS = portalStats60Stmt.executeQuery();
			// The same SQL is prepared a second time and bound to the 5-minute window.
			portalStats5Stmt = dba.prepareStatement(portalStatsSql);
			portalStats5Stmt.setInt(1, serverId);
			portalStats5Stmt.setTimestamp(2, qry5Start);
			portalStats5Stmt.setTimestamp(3, qry5Stop);
			portalStats5RS = portalStats5Stmt.executeQuery();
			// Keyed by type as Integer; each value is the PortalData for that type.
			Hashtable portalStatsData = new Hashtable();

			// The 60-minute pass must run first, because the 5-minute pass only updates entries it
			// creates.
			processPortalStatsData(portalStats60RS, portalStatsData, FOR_60);
			processPortalStatsData(portalStats5RS, portalStatsData, FOR_5);
			
			portalData.setPortalStatsData(portalStatsData);
			
			

		} catch (Exception e) {
			e.printStackTrace();
			throw new EJBException(e.toString());
		}
		
		finally {
			try {
	    		if (portalStats60Stmt != null) { portalStats60Stmt.close(); }
	    		if (portalStats5Stmt != null) { portalStats5Stmt.close(); }
	    		if (portalStats60RS != null) { portalStats60RS.close(); }
	    		if (portalStats5RS != null) { portalStats5RS.close(); }	
			}
			catch (Exception e4) {
				e4.printStackTrace();
				throw new EJBException(e4.toString());
			}
		}
		return portalData;
	}
	

	/**
	 * Copies up to five rows into fresh PortalData entries in result order, setting the name and
	 * either the 60-minute average or the 60-minute count. rs is read but not closed here; the
	 * caller closes it.
	 */
	private void processPortalData(ResultSet rs, PortalData[] portalData, int dataType)
	throws EJBException {

		try {
			int i = 0;
			// rs.next() runs before the bound check, so the cursor moves on to a sixth row before
			// the loop stops; the queries return at most five.
			while (rs.next() && (i < 5) ) {
				portalData[i] = new PortalData();
				portalData[i].setName(rs.getString("name"));
				// Any value other than PROCESS_RT is handled as a count.
				if (dataType == PROCESS_RT) {
					portalData[i].setAvgRT60(String.valueOf(rs.getLong("avgRT")));
				} else {
					portalData[i].setCount60(String.valueOf(rs.getInt("exeCount")));
				}
				
				i++;
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new EJBException(e.toString());
		}


	}
	
	/**
	 * In the FOR_60 pass each row creates and stores a PortalData for its type. In any other pass
	 * each row looks up that type's entry and adds the 5-minute average and count.
	 */
	private void processPortalStatsData(ResultSet rs, Hashtable portalStatsData, int time)
	throws EJBException {
		PortalData portalData = null;
		int type = 0;
		try {
			while (rs.next()) {
				type =  rs.getInt("type");
				if (time ==  FOR_60) {
					portalData = new PortalData();
					portalData.setAvgRT60(String.valueOf(rs.getLong("avgRT")));
					portalData.setCount60(String.valueOf(rs.getInt("exeCount")));
					portalStatsData.put(new Integer(type), portalData);
				} else {
					// The 5-minute window lies inside the 60-minute one, so its types are normally
					// already in the map. A missing type makes get return null and the setter call
					// throw, ending in EJBException.
					portalData = (PortalData)portalStatsData.get(new Integer(type));
					portalData.setAvgRT5(String.valueOf(rs.getLong("avgRT")));
					portalData.setCount5(String.valueOf(rs.getInt("exeCount")));
				
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new EJBException(e.toString());
		}
	}


	
	/**
	 * Type 1 selects portal page rows for the summary.
	 */
	public PortalSummaryData getPortalSummaryData (int serverId) throws EJBException {
		return processPortalSummaryData(serverId, 1);
	}
	
	/**
	 * Type 2 selects portlet rows for the summary.
	 */
	public PortalSummaryData getPortletSummaryData (int serverId) throws EJBException {
		return processPortalSummaryData(serverId, 2);
	}
	
	/**
	 * Builds one list per name holding name, 60-minute average, 60-minute count, then the 5-minute
	 * average and count when the name also has rows in the last 5 minutes. A name with no 5-minute
	 * rows keeps a three-element list.
	 */
	private PortalSummaryData processPortalSummaryData (int serverId, int type) throws EJBException {
		PortalSummaryData portalSummaryData = new PortalSummaryData();
		ArrayList portalSummaryDataList =  new ArrayList();
		//set timestamp range from last full minute to last 60 minutes
		Calendar c60 = Calendar.getInstance();
		c60.set(Calendar.MILLISECOND, 0);
		c60.set(Calendar.SECOND, 0);
		Timestamp qry60Stop = new Timestamp(c60.getTime().getTime());
		c60.add(Calendar.MINUTE, -60);
		Timestamp qry60Start = new Timestamp(c60.getTime().getTime());
		//set timestamp range from last full minute to last 5 minutes
		Calendar c5 = Calendar.getInstance();
		c5.set(Calendar.MILLISECOND, 0);
		c5.set(Calendar.SECOND, 0);
		Timestamp qry5Stop = new Timestamp(c5.getTime().getTime());
		c5.add(Calendar.MINUTE, -5);
		Timestamp qry5Start = new Timestamp(c5.getTime().getTime());
		DbPreparedStatement query60Stmt = null;
		DbPreparedStatement query5Stmt = null;
		ResultSet query60RS = null;
		ResultSet query5RS = null;
	
		try {
	
			// The summary texts differ only in the derived-table alias form, so the dialect check
			// just picks the text.
			if (dba.usingOracle()) {
				query60Stmt = dba.prepareStatement(portalSummarySqlOracle);
			} else {
				query60Stmt = dba.prepareStatement(portalSummarySql);
			}
			query60Stmt.setInt(1, serverId);
			query60Stmt.setTimestamp(2, qry60Start);
			query60Stmt.setTimestamp(3, qry60Stop);
			query60Stmt.setInt(4, type);
			query60RS = query60Stmt.executeQuery();
			
			// The same SQL runs again with the 5-minute window; both result sets are open together
			// until finally.
			if (dba.usingOracle()) {
				query5Stmt = dba.prepareStatement(portalSummarySqlOracle);
			} else {
				query5Stmt = dba.prepareStatement(portalSummarySql);
			}
			query5Stmt.setInt(1, serverId);
			query5Stmt.setTimestamp(2, qry5Start);
			query5Stmt.setTimestamp(3, qry5Stop);
			query5Stmt.setInt(4, type);			
			query5RS = query5Stmt.executeQuery();
									
			Hashtable portalSummaryDataTable = new Hashtable();
			ArrayList queryData = null;
			String name = "";
			// Keyed by display name, so two nameids that share one text collapse into one entry,
			// and the later row replaces the earlier.
			while (query60RS.next()) {
				queryData = new ArrayList();
				name = query60RS.getString("name");
				queryData.add(name);
				queryData.add(String.valueOf(query60RS.getLong("avgRT")));
				queryData.add(String.valueOf(query60RS.getInt("exeCount")));
				portalSummaryDataTable.put(name, queryData);	
			}
			queryData = null;
			// Rows here only extend lists made by the 60-minute pass.
			while (query5RS.next()) {
				name = query5RS.getString("name");
				queryData = (ArrayList)portalSummaryDataTable.get(name);
				// A name with rows only in the 5-minute window has no list, so it is skipped and
				// does not appear in the summary.
				if (queryData != null) {
					queryData.add(String.valueOf(query5RS.getLong("avgRT")));
					queryData.add(String.valueOf(query5RS.getInt("exeCount")));
				}
			}
			
			// The list follows the Hashtable's enumeration order, which does not keep the name
			// order the query returned.
			Enumeration e = portalSummaryDataTable.elements();
			while (e.hasMoreElements()) {
				portalSummaryDataList.add(e.nextElement());
			}
			portalSummaryData.setDataObjList(portalSummaryDataList);
			// The list goes out with sort column 0, the name, and ascending order recorded
			// alongside it.
			portalSummaryData.setSortby(0);
			portalSummaryData.setSortOrder("asc");
			
		}catch (Exception e2) {
			e2.printStackTrace();
			throw new EJBException(e2.toString());
		}
		finally{
			// Result sets close before statements here. A failing close skips the rest and throws
			// an EJBException without printing the stack trace.
			try{
				if(query60RS!=null)query60RS.close();
				if(query5RS!=null)query5RS.close();
				if(query60Stmt!=null)query60Stmt.close();
				if(query5Stmt!=null)query5Stmt.close();
				
			}
			catch(Exception e3){
				throw new EJBException(e3.toString());
			}
		}
		return portalSummaryData;
	}
}
