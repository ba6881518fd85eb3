/*
 * Session bean that reads the last hour of MEMORY_DATA rows for probes whose id starts with a
 * given prefix and wraps them in ServerChartData. ejbCreate sets up the DbAccess that both query
 * methods use, so it must run before either is called. Each query binds the prefix pattern and a
 * time window, then runs the statement. It hands the open ResultSet to ServerChartData and closes
 * the result set and statement afterwards.
 */
package com.welnomex.octigate.overview.server;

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
 * <h3>Server Manager</h3>
 */
public class ServerManagerBean
	implements SessionBean
{
  // Attributes
  private static final String copyright
	= "(c) 2003 Sample Vendor Inc.\nAll Rights Reserved\n";
	private SessionContext _context;
	/**
	 * Created in ejbCreate and null until then; both queries use it.
	 */
	private DbAccess _dba;
  private static Log  _log = new Log(ServerManagerBean.class);
	
  public ServerManagerBean() {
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
	public ServerChartData getResponseTime(String probeId)
		throws SQLException
	{
      
        // Column 2 is the minute number of CURRENT_TIME, which ServerChartData stores as its
        // timestamp text. The LIKE makes probeId a prefix match.
        String sql = "select PROBEID, minute(m.CURRENT_TIME), AVG_RES_TIME, REQ_COUNT from MEMORY_DATA m where PROBEID like ?"+
                     " and m.CURRENT_TIME >= ? and m.CURRENT_TIME < ? order by m.CURRENT_TIME";
		
        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        java.sql.Timestamp qryStart = new java.sql.Timestamp(new Date().getTime());
        java.sql.Timestamp qryStop  = new java.sql.Timestamp(new Date().getTime());
        // The window ends at the start of the current minute and begins 60 minutes earlier. At
        // 10:37:42 it covers 09:37:00 up to, but excluding, 10:37:00, so the unfinished current
        // minute is left out.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND,0);
        c.set(Calendar.SECOND, 0);
        qryStop = new java.sql.Timestamp(c.getTime().getTime());
        c.add(Calendar.MINUTE,-60);
        qryStart = new java.sql.Timestamp(c.getTime().getTime());
        // Appending % turns the id into a prefix: "web" matches "web1" and "web2".
        pstmt.setString(1, probeId + "%");
        pstmt.setTimestamp(2,qryStart);
        pstmt.setTimestamp(3, qryStop);
        ResultSet rs = null;
        try {
            rs = pstmt.executeQuery();
            // ServerChartData reads all the rows it keeps before the finally block closes the
            // result set.
            return new ServerChartData(rs);
        } finally {
            // Closing in finally releases the result set and statement even when the query or the
            // row reading throws.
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
    public ServerChartData getThruoghput(String probeId)
            throws SQLException {

        // Same query, bindings and one-hour window as getResponseTime, so both methods return the
        // same data.
        String sql = "select PROBEID, minute(m. CURRENT_TIME), AVG_RES_TIME, REQ_COUNT from MEMORY_DATA m where PROBEID like ?"+
                     " and m.CURRENT_TIME >= ? and m.CURRENT_TIME < ? order by m.CURRENT_TIME";

        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        java.sql.Timestamp qryStart  = new Timestamp(new Date().getTime());
        java.sql.Timestamp qryStop = new Timestamp(new Date().getTime());
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        qryStop = new java.sql.Timestamp(c.getTime().getTime());
        c.add(Calendar.MINUTE,-60);
        qryStart = new java.sql.Timestamp(c.getTime().getTime());
        pstmt.setString(1, probeId + "%");
        pstmt.setTimestamp(2, qryStart);
        pstmt.setTimestamp(3,qryStop);
        ResultSet rs = null;
        try {
            rs = pstmt.executeQuery();
            return new ServerChartData(rs);
        } finally {
            if (rs != null) rs.close();
            pstmt.close();
        }
    }
}
