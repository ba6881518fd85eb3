/*
 * Reads one request's recorded trace out of the database and turns it into lists of beans for
 * display: per-type summaries, components ranked by response or CPU time, a full entry and exit
 * trace, a depth-limited drilldown, a breadcrumb trail of enclosing records, and trace
 * completeness and size. Each query method builds its SQL by string concatenation, choosing tables
 * by record source code: PAR reads REQUEST plus METHOD, TRAP reads TRAP_METHOD_DETAIL, and IMS_PAR
 * reads IMSEVENTS. It then gets its own connection through getDbAccess, binds the request id and
 * any sequence or depth bounds, and maps each row by column position. Display texts come from
 * joins on TEXTSTRING by id, and isCics adds a separate platform lookup that picks the type
 * written for METHOD rows. Queue and invoke records of types 24 to 27 become GpsRecordBeans, and
 * getGpsDestination runs one more query per record to find their destinations.
 */
package com.welnomex.octigate.method;

import com.welnomex.common.database.DbAccess;
import com.welnomex.model.AsyncMessageEvent;
import com.welnomex.octigate.common.StatelessSessionBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * Stateless session bean whose query methods keep nothing between calls; every result is rebuilt
 * from the database on each call and returned as a raw ArrayList of beans.
 */
public class MethodTraceHelperBean extends StatelessSessionBean {
    private int seq;
    private int offset;
    private ArrayList samTrace;

    /**
     * Closes without complaint: a null result set is skipped and an SQLException from close is
     * dropped, so a finally block can call it without replacing the method's own return value or
     * exception.
     */
    private void closeResultSet(ResultSet result) {
        try {
            if (result != null) {
                result.close();
            }
        } catch (SQLException ignore) {
        }
    }

    /**
     * Same quiet close for statements; the finally blocks call it after the result set is closed
     * and before the connection is closed.
     */
    private void closePreparedStatement(PreparedStatement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException ignore) {
        }
    }

    private void closeConnection(Connection conn) {
        try {
            // isClosed is checked first so a connection that is already closed is left alone; any
            // SQLException, including one from isClosed itself, is dropped.
            if ((conn != null) && !conn.isClosed()) {
                conn.close();
            }
        } catch (SQLException swallow) {
        }
    }

    public MethodTraceHelperBean() {
        super();
    }

    /**
     * Record source codes passed in by callers. The query methods here build SQL only for
     * PAR_RECORD_SOURCE, TRAP_RECORD_SOURCE and IMS_PAR_RECORD_SOURCE; getMethodTrace,
     * getMethodTraceForDepth and getBreadCrumbTrail are the ones that accept IMS_PAR.
     */
    public static final int SAD_RECORD_SOURCE = 7000,
            PAR_RECORD_SOURCE = 7001,
            TRAP_RECORD_SOURCE = 7002,
            SAM_PAR_RECORD_SOURCE = 7003,
            SAM_INFLIGHT_RECORD_SOURCE = 7004,
            IMS_INFLIGHT_RECORD_SOURCE = 7005,
            IMS_PAR_RECORD_SOURCE = 7006;

    /**
     * PROGRAM_TYPE_PLACEHOLDER is written into the SQL as the literal type of METHOD rows when
     * isCics is true for the request.
     */
    public static final int PROGRAM_TYPE_PLACEHOLDER = 999,
            SQL_REQUEST_TYPE_PLACEHOLDER = 998;

    /**
     * getNestingSummary
     *
     * @param recordSource int
     * @param myRequestId int
     * @param myEntrySeq int
     * @param myExitSeq int
     * @return ArrayList
     * @throws EJBException
     */
    public ArrayList getNestingSummary(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq)
            throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        // ret starts empty, so when no row matches the caller gets an empty list rather than null.
        ArrayList ret = new ArrayList();

        try {
            //-- An SQL statement to retrieve the request record information
            if (recordSource == PAR_RECORD_SOURCE) {
                // PAR source gives one row per REQUEST_TYPE among the request's records whose
                // range lies inside [myEntrySeq, myExitSeq] with both ends inclusive, so passing a
                // record's own entry and exit sequence counts that record as well. Each row holds
                // the count and the average response and CPU time.
                sql = "SELECT ";
                sql += "REQUEST_TYPE, ";
                sql += "COUNT(REQUEST_TYPE), ";
                sql += "AVG(RESPONSE_TIME), ";
                sql += "AVG(CPU_TIME) ";
                sql += "FROM REQUEST ";
                sql += "WHERE ";
                sql += "REQUEST_ID = ? AND ";
                sql += "ENTRY_SEQ >= ? AND ";
                sql += "EXIT_SEQ <= ? AND ";
                // The excluded types are written into the SQL text as literals; only the request
                // id and the two bounds are bound parameters, three placeholders in both branches.
                sql += "REQUEST_TYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ", ";
                sql += 24 + ", ";
                sql += 25 + ", ";
                sql += 27 + ", ";
                sql += 26 + ") ";
                sql += "GROUP BY REQUEST_TYPE";
            } else if (recordSource == TRAP_RECORD_SOURCE) {
                // TRAP source reads only TYPE 0 rows of the thread TH_ID and groups them by
                // SUBTYPE; each average is taken over exit minus entry, clock for response and CPU
                // for CPU time.
                sql = "SELECT ";
                sql += "SUBTYPE, ";
                sql += "COUNT(SUBTYPE), ";
                sql += "AVG(EXIT_CLOCK - ENTRY_CLOCK), ";
                sql += "AVG(EXIT_CPU - ENTRY_CPU) ";
                sql += "FROM TRAP_METHOD_DETAIL ";
                sql += "WHERE ";
                sql += "TYPE = 0 AND ";
                sql += "TH_ID = ? AND ";
                sql += "ENTRY_SEQ >= ? AND ";
                sql += "EXIT_SEQ <= ? AND ";
                sql += "SUBTYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ", ";
                sql += 24 + ", ";
                sql += 25 + ", ";
                sql += 27 + ", ";
                sql += 26 + ") ";
                sql += "GROUP BY SUBTYPE";
            }

            //-- Execute the query
            DbAccess dba = getDbAccess();
            conn = dba.getDbConn();
            // On databases other than Oracle the connection is switched to READ UNCOMMITTED, so
            // the read does not wait on rows that other transactions are still writing and may see
            // their uncommitted values; on Oracle the connection's default isolation is kept.
            if (!dba.usingOracle()) {
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }
            pstmt = conn.prepareStatement(sql);
            // The bind order must follow the placeholders in the SQL: request id, lower sequence
            // bound, upper sequence bound.
            pstmt.setInt(1, myRequestId);
            pstmt.setInt(2, myEntrySeq);
            pstmt.setInt(3, myExitSeq);
            rs = pstmt.executeQuery();

            //-- Setup our return object
            NestingSummaryBean nsb;

            //-- Harvest the data
            while (rs.next()) {
                nsb = new NestingSummaryBean();
                nsb.setEventType(rs.getInt(1));
                nsb.setCount(rs.getInt(2));
                // Response time is divided with integer arithmetic, so an average of 12,345 gives
                // 12; CPU is divided as a double, so 1,250,000 gives 1.25.
                nsb.setAvgResponse(rs.getLong(3) / 1000L);
                nsb.setAvgCpu(rs.getDouble(4) / 1000000D);
                ret.add(nsb);
            }
            return ret;
        } catch (Exception e) {
            // Every failure, whether from SQL, the driver or a bean setter, goes to
            // throwException; if that returns, the caller gets an empty list.
            throwException(e);
            ret = new ArrayList();
            return ret;
        } finally {
            // Resources are closed in reverse order of opening. Each helper accepts null, so a
            // failure before a resource was created still reaches the later closes.
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    /**
     * getSlowestComponents
     *
     * @param recordSource int
     * @param myRequestId int
     * @param myEntrySeq int
     * @param myExitSeq int
     * @return ArrayList
     * @throws EJBException
     */
    public ArrayList getSlowestComponents(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq)
            throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ArrayList ret = new ArrayList();

        try {
            //-- An SQL statement to retrieve the request record information
            if (recordSource == PAR_RECORD_SOURCE) {
                // PAR source lists each qualifying REQUEST record, using the same inclusive window
                // and excluded types as getNestingSummary, with its request name, app name and URL
                // texts, slowest response time first.
                sql = "SELECT ";
                sql += "r.REQUEST_TYPE, ";
                sql += "r.DEPTH, ";
                sql += "r.RESPONSE_TIME, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ ";
                // These are inner joins, so a record whose APPNAME_ID, REQUESTNAME_ID or URL_ID
                // has no TEXTSTRING row is left out of the ranking.
                sql += "FROM REQUEST r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.APPNAME_ID = an.ID AND ";
                sql += "r.REQUESTNAME_ID = rn.ID AND ";
                sql += "r.URL_ID = un.ID AND ";
                sql += "r.REQUEST_ID = ? AND ";
                sql += "r.ENTRY_SEQ >= ? AND ";
                sql += "r.EXIT_SEQ <= ? AND ";
                sql += "r.REQUEST_TYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ", ";
                sql += 24 + ", ";
                sql += 25 + ", ";
                sql += 27 + ", ";
                sql += 26 + ") ";
                sql += "ORDER BY r.RESPONSE_TIME DESC";
            } else if (recordSource == TRAP_RECORD_SOURCE) {
                // TRAP source uses DESC1, DESC2 and DESC3 in the name, app and URL positions,
                // computes the time as exit minus entry clock, and repeats that expression in
                // ORDER BY; only TYPE 0 rows are ranked.
                sql = "SELECT ";
                sql += "r.SUBTYPE, ";
                sql += "r.DEPTH, ";
                sql += "(r.EXIT_CLOCK - r.ENTRY_CLOCK), ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ ";
                sql += "FROM TRAP_METHOD_DETAIL r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.TYPE = 0 AND ";
                sql += "r.DESC1 = rn.ID AND ";
                sql += "r.DESC2 = an.ID AND ";
                sql += "r.DESC3 = un.ID AND ";
                sql += "r.TH_ID = ? AND ";
                sql += "r.ENTRY_SEQ >= ? AND ";
                sql += "r.EXIT_SEQ <= ? AND ";
                sql += "r.SUBTYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ", ";
                sql += 24 + ", ";
                sql += 25 + ", ";
                sql += 27 + ", ";
                sql += 26 + ") ";
                sql += "ORDER BY (r.EXIT_CLOCK - r.ENTRY_CLOCK) DESC";
            }

            //-- Execute the query
            DbAccess dba = getDbAccess();
            conn = dba.getDbConn();
            if (!dba.usingOracle()) {
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, myRequestId);
            pstmt.setInt(2, myEntrySeq);
            pstmt.setInt(3, myExitSeq);
            rs = pstmt.executeQuery();

            //-- Setup our return object
            SlowComponentBean scb;
            // Rank starts at 1 and follows result order, so the slowest row is rank 1. Rows with
            // equal times get consecutive ranks in whatever order the database returns them.
            int i = 1;

            //-- Harvest the data
            while (rs.next()) {
                scb = new SlowComponentBean();
                scb.setRank(i++);
                // Columns are read by position: 1 type, 2 depth, 3 time, 4 to 6 texts, 7 and 8
                // entry and exit sequence. Both SELECT lists must keep this order.
                scb.setDepth(rs.getInt(2));
                scb.setType(rs.getInt(1));
                scb.setText1(rs.getString(4));
                scb.setText2(rs.getString(5));
                scb.setText3(rs.getString(6));
                // Integer division again, so a time of 987,654 gives 987.
                scb.setTime(rs.getLong(3) / 1000L);
                scb.setEntrySeq(rs.getInt(7));
                scb.setExitSeq(rs.getInt(8));
                ret.add(scb);
            }
            return ret;
        } catch (Exception e) {
            throwException(e);
            ret = new ArrayList();
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    /**
     * getSlowestResponseTime
     *
     * @param recordSource int
     * @param myRequestId int
     * @param myEntrySeq int
     * @param myExitSeq int
     * @return ArrayList
     * @throws EJBException
     */
    public ArrayList getSlowestResponseTime(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq)
            throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ArrayList ret = new ArrayList();

        try {
            //-- An SQL statement to retrieve the request record information
            if (recordSource == PAR_RECORD_SOURCE) {
                // Unlike getSlowestComponents, these bounds are strict, so the record whose own
                // entry and exit sequence are passed is left out and only what runs inside it is
                // ranked. With bounds 10 and 90, a record from 10 to 90 is excluded and one from
                // 11 to 89 is kept.
                sql = "SELECT ";
                sql += "r.REQUEST_TYPE, ";
                sql += "r.DEPTH, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                sql += "r.RESPONSE_TIME, ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ ";
                sql += "FROM REQUEST r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.APPNAME_ID = an.ID AND ";
                sql += "r.REQUESTNAME_ID = rn.ID AND ";
                sql += "r.URL_ID = un.ID AND ";
                sql += "r.REQUEST_ID = ? AND ";
                sql += "r.ENTRY_SEQ > ? AND ";
                sql += "r.EXIT_SEQ < ? AND ";
                sql += "r.REQUEST_TYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ", ";
                sql += 24 + ", ";
                sql += 25 + ", ";
                sql += 27 + ", ";
                sql += 26 + ") ";
                // UNION adds METHOD rows under the same eight columns: the type is a literal,
                // class and method names fill the first two texts and the third text is empty.
                // UNION also drops rows that are identical in every column.
                sql += "UNION ";
                sql += "SELECT ";
                // isCics runs its own platform query on its own connection before this method
                // opens one. A CICS request labels its method rows PROGRAM_TYPE_PLACEHOLDER; any
                // other platform, or a failed lookup, uses MethodTraceBean.REQUEST_TYPE_METHOD.
                if(isCics(myRequestId)) sql += PROGRAM_TYPE_PLACEHOLDER + ", ";
                else sql += MethodTraceBean.REQUEST_TYPE_METHOD + ", ";
                sql += "m.DEPTH, ";
                sql += "cn.TEXTSTRING, ";
                sql += "mn.TEXTSTRING, ";
                sql += "'', ";
                sql += "m.RESPONSE_TIME, ";
                sql += "m.ENTRY_SEQ, ";
                sql += "m.EXIT_SEQ ";
                sql += "FROM METHOD m, TEXTSTRING cn, TEXTSTRING mn ";
                sql += "WHERE ";
                sql += "m.CLASSNAME_ID = cn.ID AND ";
                sql += "m.METHODNAME_ID = mn.ID AND ";
                sql += "m.REQUEST_ID = ? AND ";
                sql += "m.ENTRY_SEQ > ? AND ";
                sql += "m.EXIT_SEQ < ? ";
                // ORDER BY 6 sorts by column position, so both halves of the UNION are ordered
                // together on their time column.
                sql += "ORDER BY 6 DESC ";
                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                // Six parameters: the request id and the strict bounds for the REQUEST half, then
                // the same three for the METHOD half.
                pstmt.setInt(1, myRequestId);
                pstmt.setInt(2, myEntrySeq);
                pstmt.setInt(3, myExitSeq);
                pstmt.setInt(4, myRequestId);
                pstmt.setInt(5, myEntrySeq);
                pstmt.setInt(6, myExitSeq);
            } else if (recordSource == TRAP_RECORD_SOURCE) {
                // sql is still empty here, so these appends make up the whole statement. The TRAP
                // ranking takes every TYPE, not only TYPE 0, and gives TYPE 1 rows event type 0
                // and all others their SUBTYPE.
                sql += "SELECT ";
                sql += "CASE WHEN r.TYPE = 1 THEN 0 ELSE r.SUBTYPE END REQUEST_TYPE, ";
                sql += "r.DEPTH, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                // The computed columns take the PAR column names, but the reading loop below goes
                // by position only.
                sql += "r.EXIT_CLOCK - r.ENTRY_CLOCK RESPONSE_TIME, ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ ";
                sql += "FROM TRAP_METHOD_DETAIL r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.DESC1 = rn.ID AND ";
                sql += "r.DESC2 = an.ID AND ";
                sql += "r.DESC3 = un.ID AND ";
                sql += "r.TH_ID = ? AND ";
                sql += "r.ENTRY_SEQ > ? AND ";
                sql += "r.EXIT_SEQ < ? AND ";
                sql += "r.SUBTYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ", ";
                sql += 24 + ", ";
                sql += 25 + ", ";
                sql += 27 + ", ";
                sql += 26 + ") ";
                sql += "ORDER BY 6 DESC ";
                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                pstmt.setInt(1, myRequestId);
                pstmt.setInt(2, myEntrySeq);
                pstmt.setInt(3, myExitSeq);
            }

            // pstmt is set only by the PAR and TRAP branches; for any other record source it is
            // null here, so the call throws NullPointerException and the catch passes it to
            // throwException.
            rs = pstmt.executeQuery();

            //-- Setup our return object
            SlowComponentBean scb;
            int i = 1;

            //-- Harvest the data
            while (rs.next()) {
                scb = new SlowComponentBean();
                scb.setRank(i++);
                scb.setDepth(rs.getInt(2));
                scb.setType(rs.getInt(1));
                scb.setText1(rs.getString(3));
                scb.setText2(rs.getString(4));
                scb.setText3(rs.getString(5));
                // The time in column 6 is divided with integer arithmetic, so 4,200,999 gives
                // 4,200.
                scb.setTime(rs.getLong(6) / 1000L);
                scb.setEntrySeq(rs.getInt(7));
                scb.setExitSeq(rs.getInt(8));
                ret.add(scb);
            }
            return ret;
        } catch (Exception e) {
            throwException(e);
            ret = new ArrayList();
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
        // This method returns the empty list after the finally block instead of inside the catch,
        // which gives callers the same result as the other query methods.
        return ret;
    }

    /**
     * getSlowestCpu
     *
     * @param recordSource int
     * @param myRequestId int
     * @param myEntrySeq int
     * @param myExitSeq int
     * @return ArrayList
     * @throws EJBException
     */
    public ArrayList getSlowestCpu(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq)
            throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ArrayList ret = new ArrayList();

        try {
            //-- An SQL statement to retrieve the request record information
            if (recordSource == PAR_RECORD_SOURCE) {
                // Same shape as getSlowestResponseTime, with strict bounds and a UNION of METHOD
                // rows, but column 6 holds CPU time and drives the descending order.
                sql = "SELECT ";
                sql += "r.REQUEST_TYPE, ";
                sql += "r.DEPTH, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                sql += "r.CPU_TIME, ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ ";
                sql += "FROM REQUEST r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.APPNAME_ID = an.ID AND ";
                sql += "r.REQUESTNAME_ID = rn.ID AND ";
                sql += "r.URL_ID = un.ID AND ";
                sql += "r.REQUEST_ID = ? AND ";
                sql += "r.ENTRY_SEQ > ? AND ";
                sql += "r.EXIT_SEQ < ? AND ";
                sql += "r.REQUEST_TYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ", ";
                sql += 24 + ", ";
                sql += 25 + ", ";
                sql += 27 + ", ";
                sql += 26 + ") ";
                sql += "UNION ";
                sql += "SELECT ";
                // As in getSlowestResponseTime, this extra platform query picks the literal type
                // of the METHOD rows.
                if(isCics(myRequestId)) sql += PROGRAM_TYPE_PLACEHOLDER + ", ";
                else sql += MethodTraceBean.REQUEST_TYPE_METHOD + ", ";
                sql += "m.DEPTH, ";
                sql += "cn.TEXTSTRING, ";
                sql += "mn.TEXTSTRING, ";
                sql += "'', ";
                sql += "m.CPU_TIME, ";
                sql += "m.ENTRY_SEQ, ";
                sql += "m.EXIT_SEQ ";
                sql += "FROM METHOD m, TEXTSTRING cn, TEXTSTRING mn ";
                sql += "WHERE ";
                sql += "m.CLASSNAME_ID = cn.ID AND ";
                sql += "m.METHODNAME_ID = mn.ID AND ";
                sql += "m.REQUEST_ID = ? AND ";
                sql += "m.ENTRY_SEQ > ? AND ";
                sql += "m.EXIT_SEQ < ? ";
                sql += "ORDER BY 6 DESC ";
                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                pstmt.setInt(1, myRequestId);
                pstmt.setInt(2, myEntrySeq);
                pstmt.setInt(3, myExitSeq);
                pstmt.setInt(4, myRequestId);
                pstmt.setInt(5, myEntrySeq);
                pstmt.setInt(6, myExitSeq);
            } else if (recordSource == TRAP_RECORD_SOURCE) {
                // sql starts empty, so these appends form the whole TRAP statement. The CPU column
                // is EXIT_CPU minus ENTRY_CPU, and every TYPE is included, with TYPE 1 mapped to
                // event type 0.
                sql += "SELECT ";
                sql += "CASE WHEN r.TYPE = 1 THEN 0 ELSE r.SUBTYPE END REQUEST_TYPE, ";
                sql += "r.DEPTH, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                sql += "r.EXIT_CPU - r.ENTRY_CPU CPU_TIME, ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ ";
                sql += "FROM TRAP_METHOD_DETAIL r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.DESC1 = rn.ID AND ";
                sql += "r.DESC2 = an.ID AND ";
                sql += "r.DESC3 = un.ID AND ";
                sql += "r.TH_ID = ? AND ";
                sql += "r.ENTRY_SEQ > ? AND ";
                sql += "r.EXIT_SEQ < ? AND ";
                sql += "r.SUBTYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ", ";
                sql += 24 + ", ";
                sql += 25 + ", ";
                sql += 27 + ", ";
                sql += 26 + ") ";
                sql += "ORDER BY 6 DESC ";
                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                pstmt.setInt(1, myRequestId);
                pstmt.setInt(2, myEntrySeq);
                pstmt.setInt(3, myExitSeq);
            }
            // Any record source other than PAR or TRAP leaves pstmt null, which ends in
            // throwException through the resulting NullPointerException.
            rs = pstmt.executeQuery();

            //-- Setup our return object
            SlowComponentBean scb;
            int i = 1;

            //-- Harvest the data
            while (rs.next()) {
                scb = new SlowComponentBean();
                scb.setRank(i++);
                scb.setDepth(rs.getInt(2));
                scb.setType(rs.getInt(1));
                scb.setText1(rs.getString(3));
                scb.setText2(rs.getString(4));
                scb.setText3(rs.getString(5));
                // CPU keeps its fraction, as in the summary and trace methods: 2,500,000 gives 2.5.
                scb.setTime(rs.getDouble(6) / 1000000D);
                scb.setEntrySeq(rs.getInt(7));
                scb.setExitSeq(rs.getInt(8));
                ret.add(scb);
            }
            return ret;
        } catch (Exception e) {
            throwException(e);
            ret = new ArrayList();
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    /**
     * getMethodTrace
     *
     * @param recordSource int
     * @param requestId int
     * @return ArrayList
     * @throws EJBException
     */
    public ArrayList getMethodTrace(int recordSource, int requestId) throws EJBException {
        // The two-argument form traces without merging SAM queue records.
        return getMethodTrace(recordSource, requestId, false);
    }

    /**
     * getMethodTrace
     *
     * @param recordSource int
     * @param myRequestId int
     * @param isSam boolean
     * @return ArrayList
     * @throws EJBException
     */
    public ArrayList getMethodTrace(int recordSource, int myRequestId, boolean isSam) throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ArrayList ret = new ArrayList();

        try {
            //-- An SQL statement to retrieve the request record information
            if (recordSource == IMS_PAR_RECORD_SOURCE) {
                // IMS_PAR source gives one AsyncMessageEvent per IMSEVENTS row of the request,
                // with ten name columns resolved through TEXTSTRING and sorted by start time. The
                // REQUEST join keeps only rows with ENTRY_SEQ 0. The IMSTHREADS join repeats an
                // event once for each thread row of the request.
                sql = "SELECT ";
                sql += "e.EVENTTYPE, ";
                sql += "e.STARTTIME, ";
                sql += "e.MAINFLAG, ";
                sql += "e.TRFLAG, ";
                sql += "did.TEXTSTRING, ";
                sql += "tid.TEXTSTRING, ";
                sql += "nlid.TEXTSTRING, ";
                sql += "dmsn.TEXTSTRING, ";
                sql += "e.DESTSID, ";
                sql += "smsn.TEXTSTRING, ";
                sql += "e.SOURCESID, ";
                sql += "ek.TEXTSTRING, ";
                sql += "e.STATUSCODE, ";
                sql += "tcid.TEXTSTRING, ";
                sql += "tpn.TEXTSTRING, ";
                sql += "mn.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                sql += "e.MESSAGEID, ";
                sql += "e.MESSAGECONTROLID, ";
                sql += "e.USERDATAID, ";
                sql += "e.STATEDATAID, ";
                sql += "e.PROBEID, ";
                sql += "t.THREADID ";
                sql += "FROM ";
                sql += "IMSEVENTS e, ";
                sql += "TEXTSTRING did, ";
                sql += "TEXTSTRING tid, ";
                sql += "TEXTSTRING nlid, ";
                sql += "TEXTSTRING dmsn, ";
                sql += "TEXTSTRING smsn, ";
                sql += "TEXTSTRING ek, ";
                sql += "TEXTSTRING tcid, ";
                sql += "TEXTSTRING tpn, ";
                sql += "TEXTSTRING mn, ";
                sql += "TEXTSTRING un, ";
                sql += "IMSTHREADS t, ";
                sql += "REQUEST r ";
                sql += "WHERE ";
                sql += "e.DESTINATIONID = did.ID AND ";
                sql += "e.TERMINALID = tid.ID AND ";
                sql += "e.NETWORKLUID = nlid.ID AND ";
                sql += "e.DESTMSNAMEID = dmsn.ID AND ";
                sql += "e.SOURCEMSNAMEID = smsn.ID AND ";
                sql += "e.ERRORKEYID = ek.ID AND ";
                sql += "e.TRANSACTIONCODEID = tcid.ID AND ";
                sql += "e.TPIPENAMEID = tpn.ID AND ";
                sql += "e.MEMBERNAMEID = mn.ID AND ";
                sql += "e.USERID = un.ID AND ";
                // Only the request id is bound; the equalities that follow tie the REQUEST and
                // IMSTHREADS rows to that same request.
                sql += "e.REQUESTID = ? AND ";
                sql += "r.ENTRY_SEQ = 0 AND ";
                sql += "e.REQUESTID = r.REQUEST_ID AND ";
                sql += "e.REQUESTID = t.REQUESTID ";
                sql += "ORDER BY e.STARTTIME";

                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                pstmt.setInt(1, myRequestId);
                rs = pstmt.executeQuery();

                //-- Setup our return object
                AsyncMessageEvent event;

                while (rs.next()) {
                    event = new AsyncMessageEvent();
                    event.setRequestType(rs.getInt(1));
                    // Timestamp milliseconds are multiplied by 1000, so a time of 1,700 ms is
                    // stored as 1,700,000.
                    event.setWallClock(rs.getTimestamp(2).getTime() * 1000L);
                    event.setFlags(rs.getInt(3));
                    event.setTRFlags(rs.getInt(4));
                    event.setDestinationName(rs.getString(5));
                    event.setOriginatingTerminalName(rs.getString(6));
                    event.setNetworkQualifiedLUNAME(rs.getString(7));
                    event.setDestinationMSNAME(rs.getString(8));
                    event.setDestinationSID(rs.getInt(9));
                    event.setSourceMSNAME(rs.getString(10));
                    event.setSourceSID(rs.getInt(11));
                    event.setErrorKey(rs.getString(12));
                    event.setStatusCode(rs.getString(13));
                    event.setTransactionCode(rs.getString(14));
                    event.setTPIPEName(rs.getString(15));
                    event.setMemberName(rs.getString(16));
                    event.setUserID(rs.getString(17));
                    // Columns 18 to 21 are read as raw bytes; columns 22 and 23, PROBEID and
                    // THREADID, are read as strings for the octigate and tag ids.
                    event.setMessageData(rs.getBytes(18));
                    event.setMessageControlInformation(rs.getBytes(19));
                    event.setUserData(rs.getBytes(20));
                    event.setStateData(rs.getBytes(21));
                    event.setOctigateID(rs.getString(22));
                    event.setTagID(rs.getString(23));
                    ret.add(event);
                }
                //-- Close the resultset and statement
                closeResultSet(rs);
                closePreparedStatement(pstmt);
                // Nulling these keeps the finally block from closing the event query's objects a
                // second time, and lets it close the SAM query's objects if that query runs. The
                // connection stays open so the SAM query can reuse it.
                rs = null;
                pstmt = null;

                //-- Queue records are only merged in for SAM traces
                if(isSam) {
                    // The first half returns types 25, 26 and 27 at their ENTRY_SEQ with flag 0.
                    // The second half returns type 25 again at its EXIT_SEQ with flag 1. Column 5
                    // is the record's sequence.
                    sql = "SELECT ";
                    sql += "r.REQUEST_ID, ";
                    sql += "r.REQUEST_TYPE, ";
                    sql += "an.TEXTSTRING, ";
                    sql += "un.TEXTSTRING, ";
                    sql += "r.ENTRY_SEQ, ";
                    sql += "0 ";
                    sql += "FROM ";
                    sql += "REQUEST r, TEXTSTRING an, TEXTSTRING un ";
                    sql += "WHERE ";
                    sql += "r.APPNAME_ID = an.ID AND ";
                    sql += "r.URL_ID = un.ID AND ";
                    sql += "r.REQUEST_TYPE IN (";
                    sql += 25 + ", ";
                    sql += 26 + ", ";
                    sql += 27 + ") AND ";
                    sql += "r.REQUEST_ID = ? ";
                    sql += "UNION ";
                    sql += "SELECT ";
                    sql += "r.REQUEST_ID, ";
                    sql += "r.REQUEST_TYPE, ";
                    sql += "an.TEXTSTRING, ";
                    sql += "un.TEXTSTRING, ";
                    sql += "r.EXIT_SEQ, ";
                    sql += "1 ";
                    sql += "FROM ";
                    sql += "REQUEST r, TEXTSTRING an, TEXTSTRING un ";
                    sql += "WHERE ";
                    sql += "r.APPNAME_ID = an.ID AND ";
                    sql += "r.URL_ID = un.ID AND ";
                    sql += "r.REQUEST_TYPE = " + 25 + " AND ";
                    sql += "r.REQUEST_ID = ?";
                    // Prepared on the connection still open from the event query; both
                    // placeholders take the request id, one for each half of the UNION.
                    pstmt = conn.prepareStatement(sql);
                    pstmt.setInt(1, myRequestId);
                    pstmt.setInt(2, myRequestId);

                    rs = pstmt.executeQuery();
                    GpsRecordBean exitBean = null;
                    ArrayList tempArray = (ArrayList) ret.clone(); //-- Keep the events so the queue records can go first
                    // After clearing, ret gathers the leading queue records first; the saved
                    // events and then the exit record are appended after the loop.
                    ret.clear();
                    while (rs.next()) {
                        // Rows are told apart by REQUEST_TYPE in column 2. The UNION has no ORDER
                        // BY, so rows arrive in the database's order.
                        switch (rs.getInt(2)) {
                            //-- Queues
                            case 25:
                                GpsRecordBean receive = new GpsRecordBean();
                                receive.setSeq(rs.getInt(5));
                                receive.setType("RECEIVE");
                                // A flag-0 RECEIVE is an entry side: it points right and goes
                                // before the events. A flag-1 RECEIVE is the exit side and is held
                                // to be added last.
                                if (rs.getInt(6) == 0) {
                                    receive.setPointsRight(true);
                                    receive.setAlignsRight(false);
                                    receive.setToken(rs.getString(3));
                                    // getGpsDestination opens a separate connection and runs its
                                    // own query for every queue record, while this method's
                                    // connection stays open.
                                    receive.setDestinations(getGpsDestination(myRequestId, rs.getString(3), 25));
                                    ret.add(receive);
                                } else {
                                    receive.setPointsRight(false);
                                    receive.setAlignsRight(false);
                                    receive.setToken(rs.getString(3));
                                    receive.setDestinations(getGpsDestination(myRequestId, rs.getString(3), 25));
                                    exitBean = receive;
                                }
                                break;
                            case 26:
                                GpsRecordBean put = new GpsRecordBean();
                                put.setSeq(rs.getInt(5));
                                put.setType("PUT");
                                put.setQueueName(rs.getString(4));
                                put.setPointsRight(false);
                                put.setAlignsRight(false);
                                put.setToken(rs.getString(3));
                                put.setDestinations(getGpsDestination(myRequestId, rs.getString(3), 26, rs.getString(4)));
                                // A PUT is held in exitBean too, replacing any RECEIVE exit or PUT
                                // already held, so only the last one read is appended at the end.
                                // For example, a RECEIVE exit row followed by a PUT row leaves
                                // only the PUT.
                                exitBean = put;
                                break;
                            case 27:
                                GpsRecordBean get = new GpsRecordBean();
                                get.setSeq(rs.getInt(5));
                                get.setType("GET");
                                get.setQueueName(rs.getString(4));
                                get.setPointsRight(true);
                                get.setAlignsRight(false);
                                get.setToken(rs.getString(3));
                                get.setDestinations(getGpsDestination(myRequestId, rs.getString(3), 27, rs.getString(4)));
                                // A GET points right and is listed with the leading queue records,
                                // ahead of the events.
                                ret.add(get);
                                break;
                        }
                    }
                    //-- Append the saved events after the queue records
                    for (int i = 0; i < tempArray.size(); i++) {
                        ret.add(tempArray.get(i));
                    }
                    if (exitBean != null) //-- The exit record goes last
                    {
                        ret.add(exitBean);
                    }
                }
                // For IMS the list holds AsyncMessageEvent objects and, with SAM, GpsRecordBean
                // objects as well, so its elements are of more than one type.
                return ret;
            } else {
                //-- An SQL statement to retrieve the request record information
                if (recordSource == PAR_RECORD_SOURCE) {
                    // PAR source reads every REQUEST record of the request, with no sequence
                    // window, plus its METHOD rows through the UNION. Each row carries both the
                    // entry and the exit clock and CPU, so the loop below can make an entry item
                    // and an exit item from a single row.
                    sql = "SELECT ";
                    sql += "r.ENTRY_SEQ, ";
                    sql += "r.EXIT_SEQ, ";
                    sql += "r.DEPTH, ";
                    sql += "r.REQUEST_TYPE, ";
                    sql += "rn.TEXTSTRING, ";
                    sql += "an.TEXTSTRING, ";
                    sql += "un.TEXTSTRING, ";
                    sql += "r.ENTRY_CLOCK, ";
                    sql += "r.EXIT_CLOCK, ";
                    sql += "r.ENTRY_CPU, ";
                    sql += "r.EXIT_CPU ";
                    sql += "FROM REQUEST r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un ";
                    sql += "WHERE ";
                    sql += "r.REQUEST_ID = ? AND ";
                    sql += "r.APPNAME_ID = an.ID AND ";
                    sql += "r.REQUESTNAME_ID = rn.ID AND ";
                    sql += "r.URL_ID = un.ID AND ";
                    sql += "r.REQUEST_TYPE NOT IN (";
                    sql += 4 + ", ";
                    sql += 6 + ", ";
                    // Without SAM, types 24 to 27 are excluded as in the other queries. With SAM
                    // only 4, 6 and 7 are excluded, so queue and invoke records reach the loop and
                    // become GPS items.
                    if(!isSam) {
                        sql += 7 + ", ";
                        sql += 24 + ", ";
                        sql += 25 + ", ";
                        sql += 27 + ", ";
                        sql += 26 + ") ";
                    } else {
                        sql += 7 + ") ";
                    }
                    sql += "UNION ";
                    sql += "SELECT ";
                    sql += "m.ENTRY_SEQ, ";
                    sql += "m.EXIT_SEQ, ";
                    sql += "m.DEPTH, ";
                    // This platform lookup decides the literal type of the METHOD rows, as in the
                    // ranking methods.
                    if(isCics(myRequestId)) sql += PROGRAM_TYPE_PLACEHOLDER + ", ";
                    else sql += MethodTraceBean.REQUEST_TYPE_METHOD + ", ";
                    sql += "cn.TEXTSTRING, ";
                    sql += "mn.TEXTSTRING, ";
                    sql += "'', ";
                    sql += "m.ENTRY_CLOCK, ";
                    sql += "m.EXIT_CLOCK, ";
                    sql += "m.ENTRY_CPU, ";
                    sql += "m.EXIT_CPU ";
                    sql += "FROM METHOD m, TEXTSTRING cn, TEXTSTRING mn ";
                    sql += "WHERE ";
                    sql += "m.REQUEST_ID = ? AND ";
                    sql += "m.CLASSNAME_ID = cn.ID AND ";
                    sql += "m.METHODNAME_ID = mn.ID";

                    //-- Execute the query
                    DbAccess dba = getDbAccess();
                    conn = dba.getDbConn();
                    if (!dba.usingOracle()) {
                        conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                    }
                    pstmt = conn.prepareStatement(sql);
                    // One parameter per UNION half, both the request id. There is no ORDER BY, so
                    // the list follows the database's row order and each item carries its own
                    // sequence number.
                    pstmt.setInt(1, myRequestId);
                    pstmt.setInt(2, myRequestId);
                } else if (recordSource == TRAP_RECORD_SOURCE) {
                    // TRAP source reads every record of the thread and maps TYPE 1 to type 0.
                    // SUBTYPE 24 to 27 is always excluded here, so the GPS cases in the loop never
                    // match a TRAP row.
                    sql = "SELECT ";
                    sql += "r.ENTRY_SEQ, ";
                    sql += "r.EXIT_SEQ, ";
                    sql += "r.DEPTH, ";
                    sql += "CASE WHEN r.TYPE = 1 THEN 0 ELSE r.SUBTYPE END, ";
                    sql += "rn.TEXTSTRING, ";
                    sql += "an.TEXTSTRING, ";
                    sql += "un.TEXTSTRING, ";
                    sql += "r.ENTRY_CLOCK, ";
                    sql += "r.EXIT_CLOCK, ";
                    sql += "r.ENTRY_CPU, ";
                    sql += "r.EXIT_CPU ";
                    sql += "FROM TRAP_METHOD_DETAIL r, TEXTSTRING an, TEXTSTRING rn, TEXTSTRING un ";
                    sql += "WHERE ";
                    sql += "TH_ID = ? AND ";
                    sql += "r.DESC1 = rn.ID AND ";
                    sql += "r.DESC2 = an.ID AND ";
                    sql += "r.DESC3 = un.ID AND ";
                    sql += "r.SUBTYPE NOT IN (";
                    sql += 4 + ", ";
                    sql += 6 + ", ";
                    sql += 7 + ", ";
                    sql += 24 + ", ";
                    sql += 25 + ", ";
                    sql += 27 + ", ";
                    sql += 26 + ") ";
                    //-- Execute the query
                    DbAccess dba = getDbAccess();
                    conn = dba.getDbConn();
                    if (!dba.usingOracle()) {
                        conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                    }
                    pstmt = conn.prepareStatement(sql);
                    pstmt.setInt(1, myRequestId);
                }

                // Any record source other than IMS_PAR, PAR or TRAP leaves pstmt null here, and
                // the NullPointerException ends in throwException.
                rs = pstmt.executeQuery();

                int seq = 0;

                //-- Setup our return object
                MethodTraceBean entry;

                //-- Harvest the data
                while (rs.next()) {
                    // An ENTRY_SEQ of -1 marks a record with no entry side, the same marker
                    // isTraceComplete counts, so no entry item is made for it. Any other row adds
                    // an entry item here and then checks its exit side below.
                    if (rs.getInt(1) != -1) {
                        // Types 24 to 27 become GpsRecordBeans. On the entry side an INVOKE or PUT
                        // points right and aligns right, a RECEIVE points right without aligning
                        // right, and a GET points left and aligns right. Each one runs a
                        // destination query keyed by the app name in column 6.
                        switch (rs.getInt(4)) {
                            case 24:
                                GpsRecordBean invoke = new GpsRecordBean();
                                invoke.setSeq(rs.getInt(1));
                                invoke.setType("INVOKE");
                                invoke.setPointsRight(true);
                                invoke.setAlignsRight(true);
                                invoke.setToken(rs.getString(6));
                                invoke.setDestinations(getGpsDestination(myRequestId,rs.getString(6),24));
                                ret.add(invoke);
                                break;
                            case 25:
                                GpsRecordBean receive = new GpsRecordBean();
                                receive.setSeq(rs.getInt(1));
                                receive.setType("RECEIVE");
                                receive.setPointsRight(true);
                                receive.setAlignsRight(false);
                                receive.setToken(rs.getString(6));
                                receive.setDestinations(getGpsDestination(myRequestId,rs.getString(6),25));
                                ret.add(receive);
                                break;
                            case 26:
                                GpsRecordBean put = new GpsRecordBean();
                                put.setSeq(rs.getInt(1));
                                put.setType("PUT");
                                // For PUT and GET the queue name is the URL text in column 7,
                                // which getGpsDestination also uses to mark destinations whose URL
                                // is a different queue as dubious.
                                put.setQueueName(rs.getString(7));
                                put.setPointsRight(true);
                                put.setAlignsRight(true);
                                put.setToken(rs.getString(6));
                                put.setDestinations(getGpsDestination(myRequestId,rs.getString(6),26,rs.getString(7)));
                                ret.add(put);
                                break;
                            case 27:
                                GpsRecordBean get = new GpsRecordBean();
                                get.setSeq(rs.getInt(1));
                                get.setType("GET");
                                get.setQueueName(rs.getString(7));
                                get.setPointsRight(false);
                                get.setAlignsRight(true);
                                get.setToken(rs.getString(6));
                                get.setDestinations(getGpsDestination(myRequestId,rs.getString(6),27,rs.getString(7)));
                                ret.add(get);
                                break;
                            default:
                                // Any other type becomes an entry MethodTraceBean at the row's
                                // depth, carrying its event type and all three texts.
                                entry = new MethodTraceBean();
                                entry.setSeq(new Integer(rs.getInt(1)));
                                entry.setDepth(rs.getInt(3));
                                entry.setMethodTypeId(MethodTraceBean.METHOD_ENTRY_TYPE);
                                entry.setEventTypeId(rs.getInt(4));
                                entry.setText1(rs.getString(5));
                                entry.setText2(rs.getString(6));
                                entry.setText3(rs.getString(7));
                                // The entry item takes ENTRY_CLOCK and ENTRY_CPU, columns 8 and
                                // 10, scaled as in the summaries: a clock of 9,000,500 gives 9,000
                                // and a CPU value of 3,000,000 gives 3.0.
                                entry.setElapsedClock(rs.getLong(8) / 1000L);
                                entry.setElapsedCpu(rs.getDouble(10) / 1000000D);
                                // Only entry items are checked for the SAM_FAILURE marker in the
                                // third text; exit items never set samFailed.
                                if ("SAM_FAILURE".equals(entry.getText3())) entry.setSamFailed(true);
                                ret.add(entry);
                                break;
                        }
                    }

                    // The exit side uses EXIT_SEQ and is skipped when it is -1, so a record with
                    // only an entry adds a single item.
                    if (rs.getInt(2) != -1) {
                        switch (rs.getInt(4)) {
                            case 24:
                                GpsRecordBean invoke = new GpsRecordBean();
                                invoke.setSeq(rs.getInt(2));
                                invoke.setType("INVOKE");
                                // The INVOKE exit points left, where its entry item points right;
                                // both align right.
                                invoke.setPointsRight(false);
                                invoke.setAlignsRight(true);
                                invoke.setToken(rs.getString(6));
                                invoke.setDestinations(getGpsDestination(myRequestId,rs.getString(6),24));
                                ret.add(invoke);
                                break;
                            case 25:
                                GpsRecordBean receive = new GpsRecordBean();
                                receive.setSeq(rs.getInt(2));
                                receive.setType("RECEIVE");
                                receive.setPointsRight(false);
                                receive.setAlignsRight(false);
                                receive.setToken(rs.getString(6));
                                receive.setDestinations(getGpsDestination(myRequestId,rs.getString(6),25));
                                ret.add(receive);
                                break;
                            // PUT and GET add only their entry item; their exit side adds nothing.
                            case 26:
                            case 27:
                                break;
                            default:
                                MethodTraceBean exit = new MethodTraceBean();
                                exit.setSeq(new Integer(rs.getInt(2)));
                                exit.setDepth(rs.getInt(3));
                                exit.setMethodTypeId(MethodTraceBean.METHOD_EXIT_TYPE);
                                exit.setEventTypeId(rs.getInt(4));
                                exit.setText1(rs.getString(5));
                                exit.setText2(rs.getString(6));
                                exit.setText3(rs.getString(7));
                                // Exit items take EXIT_CLOCK and EXIT_CPU, columns 9 and 11, with
                                // the same scaling as the entry side.
                                exit.setElapsedClock(rs.getLong(9) / 1000L);
                                exit.setElapsedCpu(rs.getDouble(11) / 1000000D);
                                ret.add(exit);
                                break;
                        }
                    }
                }
                // A complete record gives two items: a method row with sequences 3 and 8 adds an
                // entry item at 3 and an exit item at 8.
                return ret;
            }
        } catch (Exception e) {
            throwException(e);
            ret = new ArrayList();
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    /**
     * getMethodTraceForDepth
     *
     * @param recordSource int
     * @param myRequestId int
     * @param myEntrySeq int
     * @param myExitSeq int
     * @param myDepth int
     * @return ArrayList
     * @throws EJBException
     */
    public ArrayList getMethodTraceForDepth(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq, int myDepth)
            throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ArrayList ret = new ArrayList();

        try {
            //-- An SQL statement to retrieve the request record information
            if (recordSource == PAR_RECORD_SOURCE || recordSource == IMS_PAR_RECORD_SOURCE) {
                // PAR and IMS_PAR both read REQUEST and METHOD here. A record is kept when its
                // range lies inside [myEntrySeq, myExitSeq], both ends inclusive, and its depth is
                // at most myDepth. For example, bounds 10 and 90 with depth 2 return every record
                // between them at depth 2 or less. Types 24 to 27 are kept; only 4, 6 and 7 are
                // excluded.
                sql = "SELECT ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ, ";
                sql += "r.DEPTH, ";
                sql += "r.REQUEST_TYPE, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                sql += "r.ENTRY_CLOCK, ";
                sql += "r.EXIT_CLOCK, ";
                sql += "r.ENTRY_CPU, ";
                sql += "r.EXIT_CPU ";
                sql += "FROM REQUEST r, TEXTSTRING rn, TEXTSTRING an, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.REQUEST_ID = ? AND ";
                sql += "r.ENTRY_SEQ >= ? AND ";
                sql += "r.EXIT_SEQ <= ? AND ";
                sql += "r.DEPTH <= ? AND ";
                sql += "r.APPNAME_ID = an.ID AND ";
                sql += "r.REQUESTNAME_ID = rn.ID AND ";
                sql += "r.URL_ID = un.ID AND ";
                sql += "r.REQUEST_TYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ") ";
                sql += "UNION ";
                sql += "SELECT ";
                sql += "m.ENTRY_SEQ, ";
                sql += "m.EXIT_SEQ, ";
                sql += "m.DEPTH, ";
                // The platform lookup again sets the literal type of the METHOD rows.
                if(isCics(myRequestId)) sql += PROGRAM_TYPE_PLACEHOLDER + ", ";
                else sql += MethodTraceBean.REQUEST_TYPE_METHOD + ", ";
                sql += "cn.TEXTSTRING, ";
                sql += "mn.TEXTSTRING, ";
                sql += "'', ";
                sql += "m.ENTRY_CLOCK, ";
                sql += "m.EXIT_CLOCK, ";
                sql += "m.ENTRY_CPU, ";
                sql += "m.EXIT_CPU ";
                sql += "FROM METHOD m, TEXTSTRING cn, TEXTSTRING mn ";
                sql += "WHERE ";
                sql += "m.REQUEST_ID = ? AND ";
                sql += "m.ENTRY_SEQ >= ? AND ";
                sql += "m.EXIT_SEQ <= ? AND ";
                sql += "m.DEPTH <= ? AND ";
                sql += "m.CLASSNAME_ID = cn.ID AND ";
                sql += "m.METHODNAME_ID = mn.ID ";
                // ORDER BY 1 sorts the merged rows by entry sequence, so the order numbers below
                // follow that sequence.
                sql += "ORDER BY 1";

                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                // Eight parameters: request id, lower bound, upper bound and depth, once for each
                // half of the UNION.
                pstmt.setInt(1, myRequestId);
                pstmt.setInt(2, myEntrySeq);
                pstmt.setInt(3, myExitSeq);
                pstmt.setInt(4, myDepth);
                pstmt.setInt(5, myRequestId);
                pstmt.setInt(6, myEntrySeq);
                pstmt.setInt(7, myExitSeq);
                pstmt.setInt(8, myDepth);
            } else if (recordSource == TRAP_RECORD_SOURCE) {
                // TRAP keeps every TYPE, maps TYPE 1 to type 0, and applies the same inclusive
                // window and depth limit, excluding only SUBTYPE 4, 6 and 7.
                sql = "SELECT ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ, ";
                sql += "r.DEPTH, ";
                sql += "CASE WHEN r.TYPE = 1 THEN 0 ELSE r.SUBTYPE END, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING, ";
                sql += "r.ENTRY_CLOCK, ";
                sql += "r.EXIT_CLOCK, ";
                sql += "r.ENTRY_CPU, ";
                sql += "r.EXIT_CPU ";
                sql += "FROM TRAP_METHOD_DETAIL r, TEXTSTRING rn, TEXTSTRING an, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "TH_ID = ? AND ";
                sql += "ENTRY_SEQ >= ? AND ";
                sql += "EXIT_SEQ <= ? AND ";
                sql += "DEPTH <= ? AND ";
                sql += "r.DESC1 = rn.ID AND ";
                sql += "r.DESC2 = an.ID AND ";
                sql += "r.DESC3 = un.ID AND ";
                sql += "r.SUBTYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ") ";
                sql += "ORDER BY 1";

                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                pstmt.setInt(1, myRequestId);
                pstmt.setInt(2, myEntrySeq);
                pstmt.setInt(3, myExitSeq);
                pstmt.setInt(4, myDepth);
            }

            // pstmt is null for any other record source, and that failure ends in throwException.
            rs = pstmt.executeQuery();

            //-- Setup our return object
            DrilldownEntryBean entry;

            //-- Harvest the data
            int i = 0;
            while (rs.next()) {
                entry = new DrilldownEntryBean();
                // Order numbers start at 0, unlike the ranks of the slowest lists, which start at
                // 1.
                entry.setOrder(i++);
                entry.setDepth(rs.getInt(3));
                entry.setEntrySeq(rs.getInt(1));
                entry.setExitSeq(rs.getInt(2));
                entry.setEventType(rs.getInt(4));
                entry.setText1(rs.getString(5));
                entry.setText2(rs.getString(6));
                entry.setText3(rs.getString(7));
                // Each duration is exit minus entry before scaling: clocks of 2,000,000 and
                // 2,750,000 give 750, and CPU values of 1,000,000 and 1,500,000 give 0.5.
                entry.setResTime((rs.getLong(9) - rs.getLong(8)) / 1000L);
                entry.setCpuTime((rs.getDouble(11) - rs.getDouble(10)) / 1000000D);
                ret.add(entry);
            }
            return ret;
        } catch (Exception e) {
            throwException(e);
            ret = new ArrayList();
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    /**
     * getBreadCrumbTrail
     *
     * @param recordSource int
     * @param myRequestId int
     * @param myEntrySeq int
     * @param myExitSeq int
     * @param myDepth int
     * @return ArrayList
     * @throws EJBException
     */
    public ArrayList getBreadCrumbTrail(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq, int myDepth)
            throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ArrayList ret = new ArrayList();

        try {
            //-- An SQL statement to retrieve the request record information
            if (recordSource == PAR_RECORD_SOURCE || recordSource == IMS_PAR_RECORD_SOURCE) {
                // The comparisons run the other way from the drilldown: a record qualifies when
                // its range encloses [myEntrySeq, myExitSeq], starting at or before the entry and
                // ending at or after the exit. With bounds 50 and 80, a record from 10 to 100
                // qualifies and one from 60 to 70 does not. The record that owns those bounds
                // encloses itself, so it is included.
                sql = "SELECT ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ, ";
                sql += "r.DEPTH, ";
                sql += "r.REQUEST_TYPE, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING ";
                sql += "FROM REQUEST r, TEXTSTRING rn, TEXTSTRING an, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.REQUEST_ID = ? AND ";
                sql += "r.ENTRY_SEQ <= ? AND ";
                sql += "r.EXIT_SEQ >= ? AND ";
                sql += "r.DEPTH <= ? AND ";
                sql += "r.APPNAME_ID = an.ID AND ";
                sql += "r.REQUESTNAME_ID = rn.ID AND ";
                sql += "r.URL_ID = un.ID AND ";
                sql += "r.REQUEST_TYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ") ";
                sql += "UNION ";
                sql += "SELECT ";
                sql += "m.ENTRY_SEQ, ";
                sql += "m.EXIT_SEQ, ";
                sql += "m.DEPTH, ";
                // METHOD rows here always use MethodTraceBean.REQUEST_TYPE_METHOD; this query has
                // no CICS lookup.
                sql += MethodTraceBean.REQUEST_TYPE_METHOD + ", ";
                sql += "cn.TEXTSTRING, ";
                sql += "mn.TEXTSTRING, ";
                sql += "'' ";
                sql += "FROM METHOD m, TEXTSTRING cn, TEXTSTRING mn ";
                sql += "WHERE ";
                sql += "m.REQUEST_ID = ? AND ";
                sql += "m.ENTRY_SEQ <= ? AND ";
                sql += "m.EXIT_SEQ >= ? AND ";
                sql += "m.DEPTH <= ? AND ";
                sql += "m.CLASSNAME_ID = cn.ID AND ";
                sql += "m.METHODNAME_ID = mn.ID ";
                // ORDER BY 3 sorts by depth, so the enclosing records come shallowest first; no
                // clock or CPU column is selected.
                sql += "ORDER BY 3";

                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                pstmt.setInt(1, myRequestId);
                pstmt.setInt(2, myEntrySeq);
                pstmt.setInt(3, myExitSeq);
                pstmt.setInt(4, myDepth);
                pstmt.setInt(5, myRequestId);
                pstmt.setInt(6, myEntrySeq);
                pstmt.setInt(7, myExitSeq);
                pstmt.setInt(8, myDepth);

            } else if (recordSource == TRAP_RECORD_SOURCE) {
                // sql is still empty, so these appends form the TRAP statement, which uses the
                // same enclosing rule and depth limit and maps TYPE 1 to type 0.
                sql += "SELECT ";
                sql += "r.ENTRY_SEQ, ";
                sql += "r.EXIT_SEQ, ";
                sql += "r.DEPTH, ";
                sql += "CASE WHEN r.TYPE = 1 THEN 0 ELSE r.SUBTYPE END, ";
                sql += "rn.TEXTSTRING, ";
                sql += "an.TEXTSTRING, ";
                sql += "un.TEXTSTRING ";
                sql += "FROM TRAP_METHOD_DETAIL r, TEXTSTRING rn, TEXTSTRING an, TEXTSTRING un ";
                sql += "WHERE ";
                sql += "r.TH_ID = ? AND ";
                sql += "r.ENTRY_SEQ <= ? AND ";
                sql += "r.EXIT_SEQ >= ? AND ";
                sql += "r.DEPTH <= ? AND ";
                sql += "r.DESC1 = rn.ID AND ";
                sql += "r.DESC2 = an.ID AND ";
                sql += "r.DESC3 = un.ID AND ";
                sql += "r.SUBTYPE NOT IN (";
                sql += 4 + ", ";
                sql += 6 + ", ";
                sql += 7 + ") ";
                sql += "ORDER BY 3";
                //-- Execute the query
                DbAccess dba = getDbAccess();
                conn = dba.getDbConn();
                if (!dba.usingOracle()) {
                    conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
                pstmt = conn.prepareStatement(sql);
                pstmt.setInt(1, myRequestId);
                pstmt.setInt(2, myEntrySeq);
                pstmt.setInt(3, myExitSeq);
                pstmt.setInt(4, myDepth);
            }
            // For any other record source pstmt is null, and the call fails into throwException.
            rs = pstmt.executeQuery();

            //-- Setup our return object
            BreadCrumbBean bcb = new BreadCrumbBean();
            //-- Put a top-level crumb at the start of the trail
            bcb.setEntrySeq(-1);
            // The top crumb spans -1 to 999999999, so it encloses every range whose sequences fall
            // between those values, and its depth and type of -1 mark it as the added root rather
            // than a stored record.
            bcb.setExitSeq(999999999);
            bcb.setDepth(-1);
            bcb.setType(-1);
            bcb.setText1("");
            bcb.setText2("");
            bcb.setText3("");
            // The root crumb is added before the loop, so a successful call returns at least one
            // crumb even when no record encloses the bounds.
            ret.add(bcb);

            //-- Harvest the data
            while (rs.next()) {
                bcb = new BreadCrumbBean();
                bcb.setEntrySeq(rs.getInt(1));
                bcb.setExitSeq(rs.getInt(2));
                bcb.setDepth(rs.getInt(3));
                bcb.setType(rs.getInt(4));
                bcb.setText1(rs.getString(5));
                bcb.setText2(rs.getString(6));
                bcb.setText3(rs.getString(7));
                ret.add(bcb);
            }
            return ret;
        } catch (Exception e) {
            throwException(e);
            ret = new ArrayList();
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    /**
     * isTraceComplete
     *
     * @param requestId int
     * @return boolean
     * @throws EJBException
     */
    public boolean isTraceComplete(int requestId)
            throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        boolean ret = false;

        try {
            //-- Count the records with a missing entry or exit
            sql = "SELECT ";
            // This always reads TRAP_METHOD_DETAIL by TH_ID, whatever source the request came
            // from; COUNT(r.ENTRY_SEQ) includes the -1 rows because -1 is not null.
            sql += "COUNT(r.ENTRY_SEQ) ";
            sql += "FROM TRAP_METHOD_DETAIL r ";
            sql += "WHERE ";
            sql += "(r.ENTRY_SEQ = -1 OR r.EXIT_SEQ = -1) AND ";
            sql += "r.TH_ID = ? ";

            //-- Execute the query
            DbAccess dba = getDbAccess();
            conn = dba.getDbConn();
            if (!dba.usingOracle()) {
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, requestId);
            rs = pstmt.executeQuery();
            // An aggregate COUNT with no GROUP BY always returns one row, so the unchecked next is
            // enough.
            rs.next();
            // The trace is complete only when no row is missing a side: a count of 0 gives true
            // and a count of 3 gives false.
            ret = 0 == rs.getInt(1);
            return ret;
        } catch (Exception e) {
            throwException(e);
            // If throwException returns, false is returned, so an error reads the same as an
            // incomplete trace.
            ret = false;
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    /**
     * getTraceSize
     *
     * @param recordSource int
     * @param requestId int
     * @return int
     * @throws EJBException
     */
    public int getTraceSize(int recordSource, int requestId) throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        int ret = 0;

        try {
            //-- Count the trap records of the request
            sql = "SELECT ";
            // COUNT(r.ENTRY_SEQ) leaves out rows whose ENTRY_SEQ is null, but counts rows marked
            // -1.
            sql += "COUNT(r.ENTRY_SEQ) ";
            sql += "FROM TRAP_METHOD_DETAIL r ";
            sql += "WHERE ";
            sql += "r.TH_ID = ? ";

            //-- Execute the query
            DbAccess dba = getDbAccess();
            conn = dba.getDbConn();
            if (!dba.usingOracle()) {
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, requestId);
            rs = pstmt.executeQuery();
            rs.next();
            //-- One entry and one exit per record
            ret = rs.getInt(1) * 2;
            // For example, 40 rows give 80, including rows that lack one side.
            return ret;
        } catch (Exception e) {
            throwException(e);
            ret = 0;
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    /**
     * equals is called on the literal, so a null platform gives false, and the match is exact and
     * case-sensitive. Each call runs getTracePlatform's query on a fresh connection.
     */
    public boolean isCics(int requestId) throws EJBException {
        return "CICS".equals(getTracePlatform(requestId));
    }

    /**
     * Same exact comparison as isCics, with its own platform query on each call.
     */
    public boolean isIMS(int requestId) throws EJBException {
        return "IMS".equals(getTracePlatform(requestId));
    }

    public String getTracePlatform(int requestId) throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        String ret = "";

        try {
            //-- Look up the platform of the server that recorded the request
            sql = "SELECT ";
            // REQUEST.PROBEID is matched to PROBES.ID, and PROBES.PROBEID then links to
            // SERVERS.PROBEID, so the two probe columns serve as different keys in the join.
            sql += "s.APPS_PLATFORM ";
            sql += "FROM SERVERS s, PROBES p, REQUEST r ";
            sql += "WHERE ";
            sql += "r.PROBEID = p.ID AND ";
            sql += "p.PROBEID = s.PROBEID AND ";
            sql += "r.REQUEST_ID = ? ";

            //-- Execute the query
            DbAccess dba = getDbAccess();
            conn = dba.getDbConn();
            if (!dba.usingOracle()) {
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, requestId);
            rs = pstmt.executeQuery();
            // The result of next is not checked: with no matching row, reading column 1 fails in
            // the driver and goes to throwException, and with several rows the first is used.
            rs.next();
            ret = rs.getString(1);
            return ret;
        } catch (Exception e) {
            throwException(e);
            // An empty string on failure makes both isCics and isIMS return false.
            ret = "";
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    public String getServerName(int requestId) throws EJBException {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        String ret = "";

        try {
            //-- Look up the name of the server that recorded the request
            sql = "SELECT ";
            // Trailing blanks are trimmed from both parts before they are joined with a dot, so
            // values of 'adm  ' and 'node1' give adm.node1; || is the SQL concatenation operator.
            sql += "rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER) ";
            sql += "FROM SERVERS s, PROBES p, REQUEST r ";
            sql += "WHERE ";
            sql += "r.PROBEID = p.ID AND ";
            sql += "p.PROBEID = s.PROBEID AND ";
            sql += "r.REQUEST_ID = ? ";

            //-- Execute the query
            DbAccess dba = getDbAccess();
            conn = dba.getDbConn();
            if (!dba.usingOracle()) {
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }
            pstmt = conn.prepareStatement(sql);
            pstmt.setInt(1, requestId);
            rs = pstmt.executeQuery();
            // As in getTracePlatform, a missing row fails on read and goes to throwException, and
            // with several rows the first is used.
            rs.next();
            ret = rs.getString(1);
            return ret;
        } catch (Exception e) {
            throwException(e);
            ret = "";
            return ret;
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

    //-- Private methods
    private ArrayList getGpsDestination(int myRequestId, String myToken, int myType) {
        // An empty queue name leaves strictQueues false, so INVOKE and RECEIVE destinations are
        // never marked dubious.
        return getGpsDestination(myRequestId,myToken,myType,"");
    }

    private ArrayList getGpsDestination(int myRequestId, String myToken, int myType, String queueName) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String sql = "";
        ArrayList ret = new ArrayList();
        // strictQueues is true only for PUT and GET calls that pass a non-empty queue name; only
        // then is each destination's dubious flag set.
        boolean strictQueues = (queueName.length() > 0);

        try {
            sql = "SELECT ";
            // The query finds other records (rr) of types 24 to 27 that share the app name id of
            // some record of the given request, have a different request id, differ from myType in
            // type, and carry the token as their app name text. DISTINCT collapses the repeats
            // that arise when several records of the request share that app name.
            sql += "DISTINCT rr.REQUEST_ID, ";
            sql += "rtrim(s.ADMIN_SERVER) || '.' || rtrim(s.APP_SERVER), ";
            sql += "s.APPS_PLATFORM, ";
            sql += "s.PLATFORM, ";
            //-- Quotes in the queue name are doubled so it stays a literal
            sql += "CASE WHEN un.TEXTSTRING = '"+queueName.replace("'", "''")+"' THEN 1 ELSE 0 END ";
            // Column 5 compares each destination's URL text with the queue name; a name such as
            // O'Q enters the SQL as 'O''Q'.
            sql += "FROM REQUEST rr, REQUEST r, TEXTSTRING an, TEXTSTRING un, PROBES p, SERVERS s ";
            sql += "WHERE ";
            sql += "rr.APPNAME_ID = r.APPNAME_ID and ";
            sql += "rr.REQUEST_ID != r.REQUEST_ID and ";
            // Because the type must differ from myType, a PUT finds GET, RECEIVE and INVOKE
            // records but not other PUTs, and the same holds for each type.
            sql += "rr.REQUEST_TYPE != ? and ";
            sql += "rr.PROBEID = p.ID and ";
            sql += "p.PROBEID = s.PROBEID and ";
            sql += "rr.APPNAME_ID = an.ID and ";
            sql += "rr.URL_ID = un.ID and ";
            sql += "r.REQUEST_ID = ? and ";
            sql += "an.TEXTSTRING = ? and ";
            sql += "rr.REQUEST_TYPE IN ("+27+", "+26+", "+25+", "+24+") and ";
            // Blank app names never match, so a record with an empty or all-blank app name gets no
            // destinations.
            sql += "length(rtrim(an.TEXTSTRING)) != 0 ";

            //-- Execute the query
            DbAccess dba = getDbAccess();
            conn = dba.getDbConn();
            if (!dba.usingOracle()) {
                conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }

            pstmt = conn.prepareStatement(sql);
            // The binding order follows the placeholders: type, request id, then the token.
            pstmt.setInt(1, myType);
            pstmt.setInt(2, myRequestId);
            pstmt.setString(3, myToken);

            rs = pstmt.executeQuery();

            //-- Setup our object to store the destination data pieces
            GpsDestination dest;

            //-- Retrieve the destinations
            while(rs.next()) {
                dest = new GpsDestination();
                dest.setServerName(rs.getString(2));
                dest.setAppsPlatform(rs.getString(3));
                dest.setPlatform(rs.getString(4));
                dest.setHasTarget(true);
                // The target is the other request's id written as text, so 4711 becomes "4711".
                dest.setTargetUoE(String.valueOf(rs.getInt(1)));
                // dubious is true when the destination's URL differs from the queue name; without
                // a queue name the flag is left at the bean's default.
                if(strictQueues) dest.setDubious(rs.getInt(5)==0);
                ret.add(dest);
            }
            return ret;
        } catch (Exception e) {
            // If throwException returns, the record gets an empty destination list, and the trace
            // still gets built around it.
            throwException(e);
            return new ArrayList();
        } finally {
            closeResultSet(rs);
            closePreparedStatement(pstmt);
            closeConnection(conn);
        }
    }

}
