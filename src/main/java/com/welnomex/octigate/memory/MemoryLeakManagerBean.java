/*
 * Serves the remote heap-report operations against a database reached through dbAgent_, which
 * ejbCreate builds and every data method then uses. Reports are registered in HEAP_REPORT with an
 * ID drawn from a sequence. Their comparison summary is read from HEAP_COMP and their per-class
 * heap rows from HEAP_DATA, and deleteID clears a report from all three tables. SQL errors leave
 * as EJBException. The row readers turn column objects into Java values, and their number handling
 * depends on whether the database is Oracle.
 */
package com.welnomex.octigate.memory;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.DbRowSet;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.DbAccessContainer;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class MemoryLeakManagerBean
    implements SessionBean {
  private static final String copyright =
      "(c) 2003 Example Corp.\nAll Rights Reserved\n";

  /**
   * Sequence key used by the no-argument getReportID, so plain report IDs come from the
   * HEAP_REPORT sequence.
   */
  private static final String HEAP_REPORT = "HEAP_REPORT";

  /**
   * Set in ejbCreate and null before it, so a data method called earlier throws
   * NullPointerException.
   */
  private DbAccess dbAgent_ = null;

  private SessionContext context_ = null;
  private static Log _log =
      new Log(com.welnomex.octigate.memory.MemoryLeakManagerBean.class);

  public MemoryLeakManagerBean() {
  }

  /**
   * Needed by the EJB container.
   * @param ctx SessionContext passed from the container
   * @throws EJBException
   */
  public void setSessionContext(SessionContext ctx) throws EJBException {
    context_ = ctx;
  }

  /**
   * Builds the database access object; a NamingException is rethrown as EJBException so that bean
   * creation fails.
   */
  public void ejbCreate() throws EJBException {
    try {
      dbAgent_ = new DbAccessContainer();
    }
    catch (NamingException ne) {
      throw new EJBException(ne.toString());
    }
  }

  public void ejbActivate() throws EJBException {
  }

  public void ejbPassivate() throws EJBException {
  }

  public void ejbRemove() throws EJBException {
  }

  /**
   * Runs a parameterized query on HEAP_COMP, turns every row into a HeapCompData, and returns only
   * the first, or null when no row matches. The finally block closes the statement even when the
   * query throws; if the extra close after a normal run fails, that failure is ignored.
   */
  public HeapCompData getHeapCompData(String reportID) throws EJBException {

    String sql = "SELECT * FROM HEAP_COMP WHERE ID = ?";
    ArrayList result = null;
    DbPreparedStatement pstmt = null;
    try {
      pstmt = dbAgent_.prepareStatement(sql);
      pstmt.setString(1, reportID);
      ResultSet rowSet = pstmt.executeQuery();
      result = getHeapCompList(rowSet);
      rowSet.close();
      pstmt.close();
    }
    catch (SQLException se) {
      se.printStackTrace();
      throw new EJBException(se.toString());
    }
    finally {
      try {
        if (pstmt != null) pstmt.close();
      }
      catch (SQLException ignore) {
      }
    }

    if (result != null && result.size() > 0) {
      return (HeapCompData) result.get(0);
    }
    else {
      return null;
    }
  }

  public HeapData[] getHeapData(String reportID, int heapType) throws EJBException {
    // The ID is escaped and quoted, while heapType is an int and goes in unquoted; for ID ab'c and
    // type 2 the clause reads ID = 'ab''c' AND HEAP_TYPE = 2.
    String sql = "SELECT * FROM HEAP_DATA WHERE ID = \'" + escapeSql(reportID) + "\'" +
        " AND HEAP_TYPE = " + heapType;
    HeapData[] result = null;
    try {
      DbRowSet rowSet = dbAgent_.getRowSet(sql);
      result = getHeapData(rowSet);
    }
    catch (RemoteException re) {
      throw new EJBException(re.toString());
    }
    catch (SQLException se) {
      throw new EJBException(se.toString());
    }
    return result;
  }

  /**
   * Sizes the array from the row set's row count and fills it in cursor order. Numeric columns go
   * through getIntValue and getLongValue, so NULL numbers become 0. Any failure, including a
   * ClassCastException from a column of an unexpected type, is rethrown as RemoteException
   * carrying the original message.
   */
  private HeapData[] getHeapData(DbRowSet rowSet) throws
      RemoteException {
    if (rowSet == null) {
      return null;
    }
    HeapData[] result = new HeapData[rowSet.getRowCount()];
    try {
      int i = 0;
      rowSet.first();
      while (rowSet.next()) {
        String reportID = (String) rowSet.getObject("ID");
        int heapType = getIntValue(rowSet.getObject("HEAP_TYPE"));
        String clsName = (String) rowSet.getObject("CLASSNAME");
        long objCnt = getLongValue(rowSet.getObject("NUMBER_INST"));
        long totalSize = getLongValue(rowSet.getObject("TOTAL_SIZE"));
        result[i++] = new HeapData(reportID, heapType, clsName, objCnt,
                                   totalSize);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      throw new RemoteException(e.getMessage());
    }
    return result;
  }

  /**
   * Walks the cursor to the end and builds one HeapCompData per row. The ID column is read as an
   * int and turned into decimal text, so an ID of 42 yields "42". Both timestamps are replaced by
   * each row's values.
   */
  private ArrayList getHeapCompList(ResultSet rowSet) throws SQLException {
    if (rowSet == null) {
      return null;
    }
    ArrayList result = new ArrayList();
    int i = 0;

    Date h1Time = new Date();
    Date h2Time = new Date();

    while (rowSet.next()) {
      String reportID = String.valueOf(rowSet.getInt("ID"));
      String probeID = rowSet.getString("PROBEID");
      h1Time = rowSet.getTimestamp("HEAP1_TIME");
      long h1Size = rowSet.getLong("HEAP1_SIZE");
      long h1Obj = rowSet.getLong("HEAP1_OBJ");
      int h1Stat = rowSet.getInt("HEAPCOMP1STATUS");
      h2Time = rowSet.getTimestamp("HEAP2_TIME");
      long h2Size = rowSet.getLong("HEAP2_SIZE");
      long h2Obj = rowSet.getLong("HEAP2_OBJ");
      int h2Stat = rowSet.getInt("HEAPCOMP2STATUS");

      result.add(new HeapCompData(reportID, probeID, h1Time, h1Size, h1Obj,
                                  h1Stat, h2Time, h2Size, h2Obj, h2Stat));
    }
    return result;
  }

  /**
   * Returns 0 for SQL NULL. Under Oracle any Number is accepted and narrowed to long; on other
   * databases the object must be a Long, or the cast throws ClassCastException.
   */
  private long getLongValue(Object obj) throws SQLException {
    if (obj == null) {
      return 0;
    }
    if (dbAgent_.usingOracle()) {
      return ( (Number) obj).longValue();
    }
    else {
      return ( (Long) obj).longValue();
    }
  }

  /**
   * Same rule as getLongValue for int: under Oracle any Number is cut down with intValue, and
   * elsewhere the object must be an Integer.
   */
  private int getIntValue(Object obj) throws SQLException {
    if (obj == null) {
      return 0;
    }
    if (dbAgent_.usingOracle()) {
      return ( (Number) obj).intValue();
    }
    else {
      return ( (Integer) obj).intValue();
    }
  }

  /**
   * Null counts as false; a non-null value must be a Boolean.
   */
  private boolean getBooleanValue(Object obj) {
    if (obj == null) {
      return false;
    }
    return ( (Boolean) obj).booleanValue();
  }

  // Doubles single quotes so the value can be embedded in a quoted SQL literal.
  private static String escapeSql(String value) {
    if (value == null) {
      return null;
    }
    // For it's the result is it''s. A null value stays null, and string concatenation then writes
    // the text null into the query.
    return value.replace("'", "''");
  }

  /**
   * Inserts without a column list, so the four values must follow HEAP_REPORT's column order:
   * report ID, probe ID, the current server time, and the duration.
   */
  public void enrollReportID(String reportID, String probeID, long duration) throws EJBException {

    DbAccess dba = this.dbAgent_;
    DbPreparedStatement stmt = null;
    try {
      String sql = "insert into HEAP_REPORT values(?,?,?,?)";
      stmt = dba.prepareStatement(sql);
      stmt.setString(1, reportID);
      stmt.setString(2, probeID);
      stmt.setTimestamp(3, new java.sql.Timestamp(System.currentTimeMillis()));
      stmt.setLong(4, duration);
      stmt.executeUpdate();
      stmt.close();
    }
    catch (SQLException se) {
      throw new EJBException(se.toString());
    }
    finally {
      try {
        if (stmt != null) stmt.close();
      }
      catch (SQLException ignore) {
      }
    }
  }

  /**
   * Removes the report from HEAP_REPORT, then HEAP_COMP, then HEAP_DATA, each with its own
   * statement. If one delete throws, the later ones do not run. The variable is reused, so finally
   * closes only the statement created last.
   */
  public void deleteID(String reportID) throws EJBException {
    DbAccess dba = dbAgent_;
    DbPreparedStatement stmt = null;
    try {
      String sql = "DELETE FROM HEAP_REPORT WHERE REPORTID=?";
      stmt = dba.prepareStatement(sql);
      stmt.setString(1, reportID);
      stmt.executeUpdate();
      stmt.close();
      sql = "DELETE FROM HEAP_COMP WHERE ID=?";
      stmt = dba.prepareStatement(sql);
      stmt.setString(1, reportID);
      stmt.executeUpdate();
      stmt.close();
      sql = "DELETE FROM HEAP_DATA WHERE ID=?";
      stmt = dba.prepareStatement(sql);
      stmt.setString(1, reportID);
      stmt.executeUpdate();
      stmt.close();
    }
    catch (SQLException se) {
      throw new EJBException(se.toString());
    }
    finally {
      try {
        if (stmt != null) stmt.close();
      }
      catch (SQLException ignore) {
      }
    }
  }

  public String getReportID() throws EJBException {

    return this.getReportID(HEAP_REPORT);
  }

  /**
   * Each call asks a new SequenceGen for the next key under the given name and returns it as
   * decimal text, so a next key of 17 gives "17".
   */
  public String getReportID(String reportIDKey) throws EJBException {
    DbAccess dba = dbAgent_;
    SequenceGen gen;
    String reportID = null;
    try {
      gen = new SequenceGen(dba, reportIDKey);
      reportID = (new Integer(gen.getNextKey())).toString();
      return reportID;
    }
    catch (SQLException se) {
      throw new EJBException(se.toString());
    }
  }

  /**
   * Returns every REPORTID in HEAP_REPORT, or null when the row set is null.
   */
  public ArrayList getAllReports() throws EJBException {

    String sql = "SELECT * FROM HEAP_REPORT";
    ArrayList result = new ArrayList();
    try {
      DbRowSet rowSet = dbAgent_.getRowSet(sql);

      result = getAllID(rowSet);
      return result;
    }
    catch (SQLException se) {
      throw new EJBException(se.toString());
    }
  }

  /**
   * Calls first on the row set before looping on next, then collects each REPORTID as a String in
   * cursor order.
   */
  private ArrayList getAllID(DbRowSet rowSet) {
    if (rowSet == null) {
      return null;
    }
    ArrayList result = new ArrayList();
    int i = 0;
    rowSet.first();
    while (rowSet.next()) {
      String reportID = (String) rowSet.getObject("REPORTID");
      result.add(reportID);
    }
    return result;
  }

  /**
   * Reads the probe that enrollReportID stored for this report, escaping the ID before quoting it
   * into the SQL. The row set is positioned with first and then next before the read, the same
   * pattern the other row-set readers use.
   */
  public String getProbeID(String reportID) throws EJBException {
    String probeid = "";
    String sql =
        "SELECT PROBEID FROM HEAP_REPORT WHERE REPORTID= \'" + escapeSql(reportID) + "\'";
    try {
      DbRowSet rowSet = dbAgent_.getRowSet(sql);
      rowSet.first();
      rowSet.next();
      probeid = (String) rowSet.getObject("PROBEID");
    }
    catch (SQLException se) {
      throw new EJBException(se.toString());
    }
    return probeid;
  }

}
