package com.welnomex.octigate.overview;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Session bean that reads web server chart data.
 *
 */
public class WSManagerBean implements SessionBean {

    // Copyright notice.
    private static final String copyright =
         "Licensed Materials - Property of Example Vendor\n" +
         "5724-L62\n" +
         "\n" +
         "(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n" +
         "\n" +
         "US Government Users Restricted Rights - Use, duplication or\n" +
         "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n" +
         "\n" +
         "@(#)36   1.2   octigate.ejb/src/java/com/welnomex/octigate/overview/WSManagerBean.java, am_octigate.ejb, claret, 20050427010014 3/1/05 19:24:38\n" +
         "\n" +
         "(c) 2003 Sample Software Ltd.\n" +
         "All Rights Reserved\n" ;

    // EJB session bean context.
    private SessionContext _context;

    // Private database object.
    private DbAccess _dba;

    // Logging handle.
    private static Log _log = new Log(WSManagerBean.class);


    /**
     * Creates a session Bean
     *
     * @exception  NamingException
     * @exception  EJBException  Failed to create session bean.
     */
    public void ejbCreate()
        throws NamingException, EJBException
    {
        // Both finder methods use _dba, so they rely on ejbCreate having run first.
        _dba = new DbAccessContainer();
    }


    /**
     * Activate this bean instance.
     *
     * @exception  EJBException  Failed to activate session bean.
     */
    public void ejbActivate() throws EJBException {}


    /**
     * Passivate this bean instance.
     *
     * @exception  EJBException  Failed to passivate session bean.
     */
    public void ejbPassivate() throws EJBException {}


    /**
     * Remove this bean instance.
     *
     * @exception  EJBException  Failed to remove session bean.
     */
    public void ejbRemove() throws EJBException {}


    /**
     * Set the session context.
     *
     * @param  ctx               Session context.
     * @exception  EJBException  Failed to set session context.
     */
    public void setSessionContext(SessionContext ctx) throws EJBException {
        _context = ctx;
    }

    /**
     * Loads the chart data of the last hour for a server.
     *
     * @param serverId
     * @return
     * @throws SQLException
     */
    public WSChartData findWSByServerId(int serverId) 
    	throws SQLException{
        
        // When true, the time filter is dropped and every row of the server is read.
        boolean debug=false;

        String sql="select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, "+
                 "IP_HOST, PORT from WEBSERVERCHARTDATA "+
                 "where SERVERID = ? "+
                 "and CURRENTTIME >= ? and CURRENTTIME < ? "+
                 "order by CURRENTTIME";

		if (debug) sql="select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, "+
						"IP_HOST, PORT from WEBSERVERCHARTDATA "+
						"where SERVERID = ? "+
						"order by CURRENTTIME";

        DbPreparedStatement pstmt = _dba.prepareStatement(sql);

        Timestamp qryStart=null;
        Timestamp qryStop=null;
        
        // query window: the hour before the current minute
        Calendar c = Calendar.getInstance();
        // Example: at 10:37:45.500 the stop is 10:37:00 and the start is 09:37:00. The range is
        // half-open, so rows stamped exactly at the stop minute are left out.
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND,0);
        qryStop = new Timestamp(c.getTime().getTime());
        
        c.add(Calendar.MINUTE, -60);
        qryStart = new Timestamp(c.getTime().getTime());
        
        //set params
        pstmt.setInt(1, serverId);

        // Bindings must match the query chosen above. The debug query has only one placeholder, so
        // parameters 2 and 3 are bound only when debug is off.
        if (!debug){
          pstmt.setTimestamp(2, qryStart);
          pstmt.setTimestamp(3, qryStop);
        }
        
        ResultSet rs = null;
        try {
            rs = pstmt.executeQuery();
            // WSChartData(rs) leaves startStamp null, so the query start is set explicitly. Chart
            // consumers then see the window start, not the time of the first row.
            WSChartData webServer = new WSChartData(rs);
            webServer.setStartStamp(qryStart);
            return webServer;
        } finally {
            if (rs != null) rs.close();
            pstmt.close();
        }
    }
    /**
     * Loads the chart data of the last hour for a host and port.
     *
     * @param ip
     * @param port
     * @return
     * @throws SQLException
     */
    
    public WSChartData findWSByIpPort(String ip, int port) 
		throws SQLException{
		System.out.println(".in WS Mgr bean");

		String sql="select SERVERID, CURRENTTIME, REQPERSEC, BYTESPERSEC, BYTESPERREQ, "+
			 "IP_HOST, PORT from WEBSERVERCHARTDATA "+
			 "where IP_HOST = ? "+
			 "and PORT = ? "+
			 "and CURRENTTIME >= ? and CURRENTTIME < ? "+
			 "order by CURRENTTIME";
		
		DbPreparedStatement pstmt = _dba.prepareStatement(sql);

        Timestamp qryStart=null;
        Timestamp qryStop=null;

		int increment=10;
		int iterations=48;
		
		// query window: the hour before the current minute
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		c.set(Calendar.SECOND,0);
		qryStop = new Timestamp(c.getTime().getTime());
		
		c.add(Calendar.MINUTE, -60);
		qryStart = new Timestamp(c.getTime().getTime());
		
		increment=12;
		iterations=60;
		//set params
		pstmt.setString(1, ip);
		pstmt.setInt(2, port);
		pstmt.setTimestamp(3, qryStart);
		pstmt.setTimestamp(4, qryStop);
		ResultSet rs = null;
		try {
			rs = pstmt.executeQuery();
			WSChartData webServer = new WSChartData(rs);
			webServer.setStartStamp(qryStart);
			return webServer;
		} finally {
			if (rs != null) rs.close();
			pstmt.close();
		}
	}


  /**
   * Utility method to load classes by name.
   *
   * It converts the normally checked ClassNotFoundException to a
   * NoClassDefFoundError (which is an Error and therefore is not checked).
   *
   * @param className Name of the class to be loaded.
   * @return The loaded class.
   */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
