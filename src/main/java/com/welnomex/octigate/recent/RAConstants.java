/*
 * Defines the integer codes and lookup tables shared by the recent-activity classes: metric codes
 * 0 to 8, duration codes, comparison-field codes and sort-order codes. The metric code lines up
 * with position in six parallel arrays: display names, units, and four arrays of SQL text. Each
 * SQL entry aggregates one metric for one probe over a half-open time window, CURRENT_TIME >=
 * start and < stop. Its three placeholders take, in order, the probe id, the window start and the
 * window stop. RAComparator and RADataSet implement this interface, so they use the COMPARE_ and
 * SORT_ codes unqualified.
 */
package com.welnomex.octigate.recent;

/**
 * Class that contains a set of constants used by the
 * Recent Activity code.
 */
public interface RAConstants {

    /**
     * Represents no value chosen from selection list
     */
    public static final int METRIC_NONE = -1;

    /**
     * Metric Constants
     */
    public static final int METRIC_JVM_CPU = 0;
    /**
     * Codes run 0 to 8 without gaps, and entry N of every array below belongs to code N. Adding or
     * reordering a metric therefore means editing all six arrays at the same position. METRIC_NONE
     * (-1) is outside every array's bounds.
     */
    public static final int METRIC_JVM_HEAP_SIZE = 1;
    /**
     * Its queries SUM REQ_COUNT per bucket rather than averaging it, giving total requests in each
     * hour or minute.
     */
    public static final int METRIC_NUM_REQUESTS = 2;
    /**
     * Its queries compute a request-weighted mean, SUM(AVG_RES_TIME*REQ_COUNT)/SUM(REQ_COUNT). For
     * example, rows of (100 ms, 2 requests) and (40 ms, 8 requests) give (200+320)/10 = 52 ms, not
     * 70. When a bucket has no requests, the divisor becomes 1, so the result is 0 rather than a
     * division by zero.
     */
    public static final int METRIC_AVG_RESPONSE_TIME = 3;
    /**
     * Its queries average SESSION_COUNT per bucket, so a bucket's value is the mean of its
     * samples, not their total.
     */
    public static final int METRIC_ACTIVE_SESSIONS = 4;
    /**
     * Its queries average SYS_PAGE_RATE per bucket from MEMORY_DATA, like codes 0, 1 and 4.
     */
    public static final int METRIC_SYS_PAGE_RATE = 5;
    /**
     * This and codes 7 and 8 read from GC_DATA, while codes 0 to 5 read from MEMORY_DATA. The GC
     * count is summed per bucket.
     */
    public static final int METRIC_NUM_GC = 6;
    /**
     * Its queries sum TOTAL_GC_TIME per bucket, so the value is the total collection time in that
     * hour or minute.
     */
    public static final int METRIC_TOTAL_GC_TIME = 7;
    /**
     * Its queries weight AVG_HEAP_SIZE by GC_COUNT, just as response time is weighted by request
     * count. For example, (200 MB, 1 GC) and (100 MB, 3 GCs) give (200+300)/4 = 125 MB. The
     * divisor is replaced by 1 when a bucket has no collections.
     */
    public static final int METRIC_AVG_HEAP_AFTER_GC = 8;

    /**
     * This holds the display label for each metric code, so METRIC_NAMES[3] is the label for
     * METRIC_AVG_RESPONSE_TIME. Its length of nine must match the number of metric codes.
     */
    public static final String[] METRIC_NAMES =
            new String[] {"JVM CPU",
                          "JVM Heap Size",
                          "# of Requests",
                          "Avg. Response Time",
                          "Active Sessions",
                          "System Paging Rate",
                          "# of GC's",
                          "Total GC Time",
                          "Avg. Heap Size After Garbage Collection"};

    /**
     * Select statements used to retrieve data from the database
     */
    public static final String[] SQL_48_HOUR =
            new String[] {"SELECT AVG(m.JVM_CPU), MIN(m.CURRENT_TIME), " +
                                    "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                    "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                    "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                    "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.JVM_HEAP_SIZE), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.REQ_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.AVG_RES_TIME * m.REQ_COUNT) / " +
                                  "(CASE SUM(m.REQ_COUNT) WHEN 0 THEN 1 ELSE SUM(m.REQ_COUNT) END), " +
                                  "MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.SESSION_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.SYS_PAGE_RATE), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.GC_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.TOTAL_GC_TIME), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.AVG_HEAP_SIZE * m.GC_COUNT) / " +
                                  "(CASE SUM(m.GC_COUNT) WHEN 0 THEN 1 ELSE SUM(m.GC_COUNT) END), " +
                                  "MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)"};
    /**
     * Each entry matches the same position in SQL_48_HOUR except codes 3 and 8. There the
     * zero-divisor guard uses Oracle's DECODE(SUM(x), 0, 1, SUM(x)) in place of the CASE
     * expression, with the same result. A change to any query must be made in both arrays.
     */
    public static final String[] ORA_SQL_48_HOUR =
            new String[] {"SELECT AVG(m.JVM_CPU), MIN(m.CURRENT_TIME), " +
                                    "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                    "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                    "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                    "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.JVM_HEAP_SIZE), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.REQ_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.AVG_RES_TIME * m.REQ_COUNT) / " +
                                  "(DECODE(SUM(m.REQ_COUNT), 0, 1, SUM(m.REQ_COUNT))), " +
                                  "MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.SESSION_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.SYS_PAGE_RATE), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.GC_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.TOTAL_GC_TIME), MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.AVG_HEAP_SIZE * m.GC_COUNT) / " +
                                  "(DECODE(SUM(m.GC_COUNT), 0, 1, SUM(m.GC_COUNT))), " +
                                  "MIN(m.CURRENT_TIME), " +
                                  "m.DOYVALUE, m.HOURVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.DOYVALUE, " +
                                  "m.HOURVALUE ORDER BY MIN(m.CURRENT_TIME)"};
    /**
     * Each entry groups rows by HOURVALUE and MINUTEVALUE, giving one row per minute. The 48-hour
     * queries group by DOYVALUE and HOURVALUE, giving one row per hour. Since day is not part of
     * this key, each row is one distinct minute only when the bound window spans less than a day.
     * Every result row is (aggregate value, earliest CURRENT_TIME in the bucket, hour, minute),
     * ordered by that earliest time, so readers relying on column position depend on this order.
     */
    public static final String[] SQL_60_MINUTE =
            new String[] {"SELECT AVG(m.JVM_CPU), MIN(m.CURRENT_TIME), " +
                                    "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                    "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                    "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                    "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.JVM_HEAP_SIZE), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.REQ_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.AVG_RES_TIME * m.REQ_COUNT) / " +
                                  "(CASE SUM(m.REQ_COUNT) WHEN 0 THEN 1 ELSE SUM(m.REQ_COUNT) END), " +
                                  "MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.SESSION_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.SYS_PAGE_RATE), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.GC_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.TOTAL_GC_TIME), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.AVG_HEAP_SIZE * m.GC_COUNT) / " +
                                  "(CASE SUM(m.GC_COUNT) WHEN 0 THEN 1 ELSE SUM(m.GC_COUNT) END), " +
                                  "MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)"};
    /**
     * This is the Oracle form of SQL_60_MINUTE. It differs only at codes 3 and 8, where DECODE
     * replaces CASE for the zero-divisor guard, and the two arrays must be kept in step.
     */
    public static final String[] ORA_SQL_60_MINUTE =
            new String[] {"SELECT AVG(m.JVM_CPU), MIN(m.CURRENT_TIME), " +
                                    "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                    "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                    "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                    "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.JVM_HEAP_SIZE), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.REQ_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.AVG_RES_TIME * m.REQ_COUNT) / " +
                                  "(DECODE(SUM(m.REQ_COUNT), 0, 1, SUM(m.REQ_COUNT))), " +
                                  "MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.SESSION_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT AVG(m.SYS_PAGE_RATE), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM MEMORY_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.GC_COUNT), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.TOTAL_GC_TIME), MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)",
                          "SELECT SUM(m.AVG_HEAP_SIZE * m.GC_COUNT) / " +
                                  "(DECODE(SUM(m.GC_COUNT), 0, 1, SUM(m.GC_COUNT))), " +
                                  "MIN(m.CURRENT_TIME), " +
                                  "m.HOURVALUE, m.MINUTEVALUE FROM GC_DATA m " +
                                  "WHERE m.PROBEID = ? AND m.CURRENT_TIME >= ? " +
                                  "AND m.CURRENT_TIME < ? GROUP BY m.HOURVALUE, " +
                                  "m.MINUTEVALUE ORDER BY MIN(m.CURRENT_TIME)"};
    /**
     * These are unit suffixes per metric code in the same order as METRIC_NAMES. The count-style
     * metrics (requests, active sessions, GC count) carry an empty string.
     */
    public static final String[] METRIC_UNITS = 
            new String[]{"%",
                         "MB",
                         "",
                         "ms",
                         "",
                         "page/sec",
                         "",
                         "ms",
                         "MB"};
                         
    /**
     * Constants used to represent the duration
     */
    public static final int DURATION_LAST_48_HOURS = 0;
    /**
     * These are distinct small codes for RADataSet's duration field. Unlike the metric codes, no
     * array in this interface is indexed by them.
     */
    public static final int DURATION_LAST_60_MINS = 1;
    public static final int DURATION_CUSTOM_60_MINS = 2;      

    /**
     * Used for identifying which data field to compare.
     */
    public static final int COMPARE_PRIMARY = 0;
    /**
     * RAComparator compares primaryValue for COMPARE_PRIMARY and comparisonValue for
     * COMPARE_SECONDARY. RADataSet's min and max helpers use exactly these two codes.
     */
    public static final int COMPARE_SECONDARY = 1;
    /**
     * RAComparator's default field is this code, but its compare method treats any value other
     * than 0 or 1 the same way, ordering by periodStart through Date.compareTo.
     */
    public static final int COMPARE_DATE = 2;
    
    /**
     * Used for designating sort order
     */
    public static final int SORT_ASCENDING = 0;
    /**
     * RAComparator multiplies its result by 1 only for SORT_ASCENDING and by -1 for any other
     * value. For example, comparing primary values 5 and 9 yields -1 ascending and 1 descending.
     */
    public static final int SORT_DESCENDING = 1;

}
