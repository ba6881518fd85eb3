/*
 * Session bean that reads the last hour of MEMORY_DATA rows, including JVM CPU, heap size and
 * session count, and passes the result set to GroupChartData. getResponseTime returns either every
 * probe's rows or one probe's rows by exact id. getThruoghput matches probe ids by prefix and
 * reduces the time column to its minute. ejbCreate must create the DbAccess before either query
 * runs, and each query closes its result set and statement when done.
 */
package com.welnomex.octigate.overview.servergroup;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * <h3>Group Manager</h3>
 */
public class GroupManagerBean
	implements SessionBean
{
  // Attributes
  private static final String copyright
	= "(c) 2003-2004 Sample Vendor Inc.\nAll Rights Reserved\n";
	private SessionContext _context;
	/**
	 * Set in ejbCreate; both queries use it.
	 */
	private DbAccess _dba;
  private static Log  _log = new Log(GroupManagerBean.class);
	
  public GroupManagerBean() {
	}
	
	public void ejbCreate()
		throws NamingException, EJBException
	{
		_dba = new DbAccessContainer();
	}

	public void ejbActivate()
		throws EJBException
	{}

	public void ejbPassivate()
		throws EJBException
	{}
	
	public void ejbRemove()
		throws EJBException
	{}
	
	public void setSessionContext(SessionContext ctx)
		throws EJBException
	{
		_context = ctx;
	}
	
	/**
	 * @ejb:transaction type="Supports"
	 */
	public GroupChartData getResponseTime(String probeId)
		throws SQLException
	{
		
        //avg res TIME
        String sql = "select PROBEID, m.CURRENT_TIME, AVG_RES_TIME, REQ_COUNT, JVM_CPU, JVM_HEAP_SIZE, SESSION_COUNT " +
                     " from MEMORY_DATA m " +
                     "where m.CURRENT_TIME >= ? and m.CURRENT_TIME < ? ";
        // A null or empty probeId drops the probe filter and orders by probe, then time, so each
        // probe's rows stay together. Otherwise the id must match exactly.
        if(probeId == null || probeId.equals(""))
        	sql = sql + " order by probeid, m.current_time"; 
        else
        	sql = sql + " and PROBEID = ? order by m.CURRENT_TIME"; 
        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        java.sql.Timestamp qryStart = new java.sql.Timestamp(new Date().getTime());
        java.sql.Timestamp qryStop  = new java.sql.Timestamp(new Date().getTime());
        // Same one-hour window as in the other queries: it ends at the start of the current minute
        // and excludes that minute.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        qryStop = new java.sql.Timestamp(c.getTime().getTime());
        c.add(Calendar.MINUTE,-60);
        qryStart = new java.sql.Timestamp(c.getTime().getTime());
        // The timestamps are always parameters 1 and 2, so the optional probe id is bound third,
        // matching the placeholder order in the built SQL.
        pstmt.setTimestamp(1,qryStart);
        pstmt.setTimestamp(2, qryStop);
        // If probeid is not null
        if(probeId != null && !probeId.equals(""))
        	pstmt.setString(3, probeId);
        ResultSet rs = null;
        try {
            rs = pstmt.executeQuery();
            return new GroupChartData(rs);
        } finally {
            // Closing in finally releases resources even if GroupChartData or the query throws.
            if (rs != null) rs.close();
            pstmt.close();
        }
	}

	// Escapes single quotes for use inside an SQL string literal.
	public static String quotify(String text)
    {
        return StringUtil.replace(text, "'", "''");
    }
    /**
     * @ejb:transaction type="Supports"
     */
    public GroupChartData getThruoghput(String probeId) throws SQLException {
        // Unlike getResponseTime, column 2 here is only the minute of CURRENT_TIME, and PROBEID is
        // matched by prefix. The pattern is parameter 1, ahead of the two timestamps.
        String sql="select PROBEID, minute(m.CURRENT_TIME), AVG_RES_TIME, REQ_COUNT, JVM_CPU, JVM_HEAP_SIZE, SESSION_COUNT "+
            	            " from MEMORY_DATA m where PROBEID like ? and m.CURRENT_TIME >= ? and m.CURRENT_TIME < ? "+
                    
            	            "order by m.CURRENT_TIME";

        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        java.sql.Timestamp qryStart = new Timestamp(new Date().getTime());
        java.sql.Timestamp qryStop = new Timestamp(new Date().getTime());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        qryStop = new java.sql.Timestamp(c.getTime().getTime());
        c.add(Calendar.MINUTE, -60);
        qryStart = new java.sql.Timestamp(c.getTime().getTime());
        // A null probeId becomes the pattern "null%" through string concatenation, not a match on
        // all probes.
        pstmt.setString(1, probeId + "%");
        pstmt.setTimestamp(2,qryStart);
        pstmt.setTimestamp(3, qryStop);
        ResultSet rs = null;
        try {
            rs = pstmt.executeQuery();
            return new GroupChartData(rs);
        } finally {
            if (rs != null) rs.close();
            pstmt.close();
        }
    }
}
