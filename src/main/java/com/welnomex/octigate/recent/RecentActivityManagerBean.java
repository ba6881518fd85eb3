package com.welnomex.octigate.recent;

import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * Session bean behind RecentActivityManager: the recent-activity chart of one probe, one metric
 * and optionally a comparison metric, hourly over the last 48 hours or by minute over the last 60
 * minutes or a given range, from the queries in RAConstants.
 */
public class RecentActivityManagerBean extends StatelessSessionBean implements RAConstants {

    private static Log _log = new Log(RecentActivityManagerBean.class);

    public RADataSet getDataSet(String probeId, int duration, int metric1) throws EJBException {
        return getDataSet(probeId, duration, metric1, METRIC_NONE);
    }

    /**
     * DURATION_LAST_48_HOURS covers the 48 whole hours before the current hour; the other
     * durations the 60 whole minutes before the current minute, as the overview charts do.
     */
    public RADataSet getDataSet(String probeId, int duration, int metric1, int metric2)
            throws EJBException {
        boolean hourly = (duration == DURATION_LAST_48_HOURS);
        Calendar c = Calendar.getInstance();
        c.setTime(truncate(new Date(), hourly));
        Date stopDate = c.getTime();
        c.add(hourly ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, hourly ? -48 : -60);
        return getDataSet(probeId, duration, metric1, metric2, c.getTime(), stopDate);
    }

    public RADataSet getDataSet(String probeId, int duration, int metric1, Date startDate,
                                Date stopDate) throws EJBException {
        return getDataSet(probeId, duration, metric1, METRIC_NONE, startDate, stopDate);
    }

    /**
     * One RAData for each hour (DURATION_LAST_48_HOURS) or minute (the other durations) from
     * startDate inclusive to stopDate exclusive that has samples, in time order. Its time index
     * counts the periods from the one startDate falls in. metric2 METRIC_NONE means no comparison.
     */
    public RADataSet getDataSet(String probeId, int duration, int metric1, int metric2,
                                Date startDate, Date stopDate) throws EJBException {
        boolean hourly = (duration == DURATION_LAST_48_HOURS);
        String[] queries;
        if (getDbAccess().usingOracle()) {
            queries = hourly ? ORA_SQL_48_HOUR : ORA_SQL_60_MINUTE;
        } else {
            queries = hourly ? SQL_48_HOUR : SQL_60_MINUTE;
        }
        HashMap periods = new HashMap();
        try {
            readPeriods(queries[metric1], true, probeId, startDate, stopDate, hourly, periods);
            if (metric2 != METRIC_NONE) {
                readPeriods(queries[metric2], false, probeId, startDate, stopDate, hourly, periods);
            }
        } catch (SQLException e) {
            _log.error("ERROR", e);
            throw new EJBException(e.toString());
        }
        ArrayList data = new ArrayList(periods.values());
        Collections.sort(data, new RAComparator(COMPARE_DATE, SORT_ASCENDING));

        RADataSet dataSet = new RADataSet();
        dataSet.setProbeId(probeId);
        dataSet.setDuration(duration);
        dataSet.setMetric1(metric1);
        dataSet.setMetric2(metric2);
        dataSet.setStartDate(startDate);
        dataSet.setStopDate(stopDate);
        dataSet.setData(data);
        dataSet.setHasComparison(metric2 != METRIC_NONE);
        return dataSet;
    }

    /**
     * Runs one query and puts each row's value into the RAData of its period (keyed by time
     * index), as the primary or the comparison value, making the RAData if there is none yet.
     */
    private void readPeriods(String sql, boolean primary, String probeId, Date startDate,
                             Date stopDate, boolean hourly, HashMap periods) throws SQLException {
        long period = hourly ? 3600000L : 60000L;
        long base = truncate(startDate, hourly).getTime();
        DbPreparedStatement pstmt = getDbAccess().prepareStatement(sql);
        try {
            pstmt.setString(1, probeId);
            pstmt.setTimestamp(2, new Timestamp(startDate.getTime()));
            pstmt.setTimestamp(3, new Timestamp(stopDate.getTime()));
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // Averages come back as decimals on some databases, so every value is rounded
                int value = (int) Math.round(rs.getDouble(1));
                Date periodStart = truncate(rs.getTimestamp(2), hourly);
                Integer timeIndex = new Integer((int) ((periodStart.getTime() - base) / period));
                RAData raData = (RAData) periods.get(timeIndex);
                if (raData == null) {
                    raData = new RAData();
                    raData.setPeriodStart(periodStart);
                    raData.setPeriodStop(new Date(periodStart.getTime() + period));
                    raData.setTimeIndex(timeIndex.intValue());
                    periods.put(timeIndex, raData);
                }
                if (primary) {
                    raData.setPrimaryValue(value);
                } else {
                    raData.setComparisonValue(value);
                }
            }
            rs.close();
        } finally {
            pstmt.close();
        }
    }

    /**
     * The start of the hour (or minute) that time falls in, in the server's time zone.
     */
    private static Date truncate(Date time, boolean hourly) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        if (hourly) {
            c.set(Calendar.MINUTE, 0);
        }
        return c.getTime();
    }
}
