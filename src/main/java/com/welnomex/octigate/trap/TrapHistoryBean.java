package com.welnomex.octigate.trap;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.log.Log;
import com.welnomex.common.util.FileUtil;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.publish.trap.TrapConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
* Trap History Session Bean
*/
public class TrapHistoryBean
	implements SessionBean, TrapConstants, TrapUiConstants
{
	static public final String COPYRIGHT
	 	= "Licensed Materials - Property of Acme\n5724-L62\n\n\n(C) Copyright Acme Inc. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n@(#)08   1.4   octigate.ejb/src/java/com/welnomex/octigate/trap/TrapHistoryBean.java, am_octigate.ejb, claret, 20050427010014 2/10/05 18:14:37\n";

	private static final String copyright
	 	= "(c) 2002 Globex Ltd.\nAll Rights Reserved\n";
	/**
	 * Shared by every instance of this bean. It is 0 until init() sets DB_ORACLE or DB_DB2, and
	 * the paged getters pick their SQL dialect from it.
	 */
	private static int _dbType = 0;
	private static final int DB_ORACLE = 1;
	private static final int DB_DB2	   = 2;
	
	private SessionContext _context;
	private DbAccess _dba;
		
	/** logger */
	private static Log _log =
		new Log(TrapManagerBean.class);

	/**
	 * Sets the shared database type that decides which SQL dialect the paged queries use.
	 */
	private void init() {
		// _dbType is static, so ve.properties is read once for all bean instances. 0 means not yet
		// read. After an IOException it stays 0, and the next ejbCreate reads the file again.
		if(_dbType == 0){
			synchronized (TrapHistoryBean.class) {
				try {
					Properties properties = FileUtil.getProperties("ve.properties");
					// Any value of this property other than "N", ignoring case, selects Oracle.
					if(properties.getProperty("com.welnomex.octigate.database.ORACLE_8I").equalsIgnoreCase("N"))
						_dbType = DB_DB2;
					else
						_dbType = DB_ORACLE;
				} catch (IOException ie) {
					_log.error("ERROR", ie);
				}
			}
		}
	}
	
	// ========================================================================
	/**
	* Constructor
	*/
	public void ejbCreate() throws NamingException, EJBException {
		// Each bean instance holds its own DbAccess, and every statement in this class is prepared
		// through it.
		_dba = new DbAccessContainer();
		
		// init() must run before any business method, because every paged getter chooses between
		// the DB2 and Oracle queries from _dbType.
		init();
	}
		
	// ========================================================================
	/**
	* required by definition
	*/
	public void ejbActivate() throws EJBException {}

	// ========================================================================
	/**
	* reuqired by definition
	*/
	public void ejbPassivate() throws EJBException {}

	// ========================================================================
	/**
	* required by definition
	*/
	public void ejbRemove() throws EJBException {}
		
	// ========================================================================
	/**
	* required by definition
	*/
	public void setSessionContext(SessionContext ctx)
		throws EJBException
	{
		_context = ctx;
	}
	
	/* Unfilter History - START */
	
	/**
	* get total number of unfilter trap history entry
	* 
	* @return The total number of unfilter TrapHistory entry
	*/
	public int getUnfilterTrapHistoryCount () 
		throws EJBException
	{
		// Joins TRAPDEFS and SERVERS in the same way as the paged unfiltered queries. History rows
		// without a matching trap definition or server are therefore left out of the count, just
		// as they are left out of the pages.
		String SQL = 
			new StringBuffer().append("SELECT COUNT(TH.TRAPDEFS_ID)")
								.append(" FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S")
								.append(" WHERE TH.TRAPDEFS_ID = TD.TRAPDEFID")
								.append(" AND TH.PROBE_ID=S.PROBEID").toString();
				
		DbPreparedStatement pstmt = null;
		int totalCount = 0;
		try {
			pstmt = _dba.prepareStatement(SQL);
			ResultSet rs = pstmt.executeQuery();
			if(rs.next()) {
				totalCount = rs.getInt(1);
			} 
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return totalCount;
	}	
	
	/**
	* get unfiltered trap history 
	* 
	* @param startIndex
	*   : start index entry for the first result to retrieve
	* @param size
	*   : size of the range of result
	* @param sortDef
	*   : column to sort the result
	* @param sortDirection
	*   : sort on ascending or descending order
	* @return The sorted TrapHistory entries based on {startIndex, size}
	*/
	public ArrayList getUnfilterTrapHistory (int startIndex, int size, int sortDef, 
											 int sortDirection)
		throws EJBException
	{	
		ArrayList thList = null;
		try {
			// Any value other than DB_DB2 takes the Oracle path, including 0 when init() could not
			// read the properties file.
			if(_dbType == DB_DB2)
				thList = getUnfilterTrapHistoryDb2(startIndex, size, sortDef, sortDirection);
			else
				thList = getUnfilterTrapHistoryOracle(startIndex, size, sortDef, sortDirection);
		} catch (Throwable t) {
			throw new EJBException (t.toString());
		}
		return thList;
	}
	
	/* Unfilter History - END */
	
	/* Filtered by TrapId - START */
	
	/**
	* get total number of trap history based on Trap Id
	* 
	* @param trapId
	*   : trap id to filter
	* @return The total number of trap history entry specified by trap id
	*/
	public int getFilteredByTrapIdCount (int trapId)
		throws EJBException
	{	
		// Joins TRAPDEFS and SERVERS as the paged queries by trap id do, so the count covers the
		// rows the pages hold.
		String SQL = new StringBuffer().append(" SELECT COUNT(TH.TRAPDEFS_ID)")
									.append(" FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S WHERE TH.TRAPDEFS_ID = ? ")
									.append("AND TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID ")
									.toString();
		DbPreparedStatement pstmt = null;
		int totalCount = 0;
		ResultSet rs = null;
		try {
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, trapId);
			rs = pstmt.executeQuery();
			if(rs.next())
				totalCount = rs.getInt(1);
			
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return totalCount;
	}	
	
	/**
	* get trap history by trap id 
	* 
	* @param trapId
	*   : trap id to filter
	* @param startIndex
	*   : start index entry for the first result to retrieve
	* @param size
	*   : size of the range of result
	* @param sortDef
	*   : column to sort the result
	* @param sortDirection
	*   : sort on ascending or descending order
	* @return The sorted TrapHistory entries based on {startIndex, size}
	*/
	public ArrayList getFilteredByTrapId (int trapId, int startIndex, int size, 
							  		      int sortDef, int sortDirection)
		throws EJBException
	{
		ArrayList thList = null;
		try {
			if(_dbType == DB_DB2)
				thList = getFilteredByTrapIdDb2(trapId, startIndex, size, sortDef, sortDirection);
			else
				thList = getFilteredByTrapIdOracle(trapId, startIndex, size, sortDef, sortDirection);
		} catch (Throwable t) {
			throw new EJBException (t.toString());
		}
		return thList;
	}
	
	/* Filtered by TrapId - END */
	
	/* Filtered by ServerId - START */
	
	/**
	* get total number of trap history based on server id
	* 
	* @param serverId
	*   : server id to filter
	* @return The total number of trap history entry specified by server id
	*/
	public int getFilteredByServerIdCount (int serverId)
	  throws EJBException
	{
		// Limits the count to history from the probe ids of the given server. The TRAPDEFS join
		// leaves out rows whose trap definition is missing.
		String SQL = new StringBuffer().append(" SELECT COUNT(TH.TRAPDEFS_ID) FROM")
					.append(" TRAP_HISTORY TH, TRAPDEFS TD WHERE PROBE_ID IN  ( ")
					.append("SELECT PROBEID FROM SERVERS S WHERE S.SERVERID = ? ) ")
					.append("AND TH.TRAPDEFS_ID = TD.TRAPDEFID ")
					.toString();
		DbPreparedStatement pstmt = null;
		int totalCount = 0;
		ResultSet rs = null;
		try {
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, serverId);
			rs = pstmt.executeQuery();
			if(rs.next())
				totalCount = rs.getInt(1);
			
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return totalCount;
	}	
	
	/**
	* get trap history by server id 
	* 
	* @param serverId
	*   : server id to filter
	* @param startIndex
	*   : start index entry for the first result to retrieve
	* @param size
	*   : size of the range of result
	* @param sortDef
	*   : column to sort the result
	* @param sortDirection
	*   : sort on ascending or descending order
	* @return The sorted TrapHistory entries based on {startIndex, size}
	*/	
	public ArrayList getFilteredByServerId (int serverId, int startIndex, 
										    int size, int sortDef, int sortDirection)
		throws EJBException
	{
		ArrayList thList = null;
		try{
			if(_dbType == DB_DB2)
				thList = getFilteredByServerIdDb2(serverId, startIndex, size, sortDef, sortDirection);
			else
				thList = getFilteredByServerIdOracle(serverId, startIndex, size, sortDef, sortDirection);
		} catch (Throwable t) {
			throw new EJBException (t.toString());
		}
		return thList;
	}
	
	/* Filtered by ServerId - END */

	/* Filtered by Server And Trap Id - START */
	
	/**
	* get total number of trap history based on server and trap id
	* 
	* @param serverId
	*   : server id to filter
	* @param trapId
	*   : trap id to filter
	* @return The total number of trap history entry specified by server and trap id
	*/
	public int getFilteredByServerIdTrapIdCount (int serverId, int trapId)
		throws EJBException
	{
		// Trap id placeholder first, server id second. Callers bind in that order, whatever order
		// their parameters come in.
		String SQL = 
			new StringBuffer().append(" SELECT COUNT(TH.TRAPDEFS_ID) ")
								.append(" FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
								.append(" WHERE TH.TRAPDEFS_ID = ? AND TH.PROBE_ID = S.PROBEID ")
								.append("AND TH.TRAPDEFS_ID = TD.TRAPDEFID AND S.SERVERID = ? ")
								.toString();
		int totalCount = 0;
		DbPreparedStatement pstmt = null;
		try {
			pstmt = _dba.prepareStatement(SQL);
			// Bind order follows the placeholders: trap id first, then server id.
			pstmt.setInt(1, trapId);
			pstmt.setInt(2, serverId);
			ResultSet rs = pstmt.executeQuery();
			if(rs.next())
				totalCount = rs.getInt(1);
			
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return totalCount;
	}
	
	/**
	* get trap history based on server and trap id
	* 
	* @param serverId
	*   : server id to filter
	* @param trapId
	*   : trap id to filter
	* @param startIndex
	*   : start index entry for the first result to retrieve
	* @param size
	*   : size of the range of result
	* @param sortDef
	*   : column to sort the result
	* @param sortDirection
	*   : sort on ascending or descending order
	* @return The sorted TrapHistory entries based on {startIndex, size}
	*/	
	public ArrayList getFilteredByServerIdTrapId (int serverId, int trapId, int startIndex, 
										          int size, int sortDef, int sortDirection)
		throws EJBException
	{
		ArrayList thList = null;
		if(_dbType == DB_DB2)
			thList = getFilteredByServerIdTrapIdDb2(serverId, trapId, startIndex, size,
												    sortDef, sortDirection);
		else
			thList = getFilteredByServerIdTrapIdOracle(serverId, trapId, startIndex, size,
												   sortDef, sortDirection);

		return thList;
	}
	
	/* Filtered by Server And Trap Id - END */
	
	/* Filtered by GroupId - START */
	
	/**
	* get total number of trap history based on group id
	* 
	* @param groupId
	*   : group id to filter
	* @return The total number of trap history entry specified by group id
	*/
	public int getFilteredByGroupIdCount (int groupId)
		throws EJBException
	{
		// The nested IN first lists the servers mapped to the group in MAP_GR_SE, then their probe
		// ids. Because it filters with IN rather than a join, each history row is counted once
		// even if a server appears in the mapping more than once.
		String SQL = 
			new StringBuffer().append(" SELECT COUNT(TH.TRAPDEFS_ID) ")
								.append("FROM TRAP_HISTORY TH, TRAPDEFS TD ")
								.append("WHERE PROBE_ID IN  ( ")
								.append("SELECT PROBEID FROM SERVERS S WHERE S.SERVERID ")
								.append("IN ")
								.append("   (SELECT S2.SERVERID FROM SERVERS S2, MAP_GR_SE GS ")
								.append("    WHERE S2.SERVERID = GS.SERVERID AND GS.GROUPID = ? ")
								.append(") ) AND TH.TRAPDEFS_ID = TD.TRAPDEFID ")
								.toString();
		DbPreparedStatement pstmt = null;
		int totalCount = 0;
		ResultSet rs = null;
		try {
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, groupId);
			rs = pstmt.executeQuery();
			if(rs.next())
				totalCount = rs.getInt(1);
			
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return totalCount;
	}	
	
	/**
	* get trap history by group id 
	* 
	* @param groupId
	*   : group id to filter
	* @param startIndex
	*   : start index entry for the first result to retrieve
	* @param size
	*   : size of the range of result
	* @param sortDef
	*   : column to sort the result
	* @param sortDirection
	*   : sort on ascending or descending order
	* @return The sorted TrapHistory entries based on {startIndex, size}
	*/	
	public ArrayList getFilteredByGroupId (int groupId, int startIndex, 
										   int size, int sortDef, int sortDirection)
		throws EJBException
	{
		ArrayList thList = null;
		try {
			if(_dbType == DB_DB2)
				thList = getFilteredByGroupIdDb2(groupId, startIndex, size, 
												sortDef, sortDirection);
			else
				thList = getFilteredByGroupIdOracle(groupId, startIndex, size, 
												   sortDef, sortDirection);
		} catch (Throwable t) {
			throw new EJBException (t.toString());
		}
		return thList;
	}

	/* Filtered by GroupId - END */
	
	/* Filtered by Group And Trap Id - START */
	
	/**
	* get total number of trap history based on group and trap id
	* 
	* @param groupId
	*   : group id to filter
	* @param trapId
	*   : trap id to filter
	* @return The total number of trap history entry specified by group and trap id
	*/
	public int getFilteredByGroupIdTrapIdCount (int groupId, int trapId)
		throws EJBException
	{
		// Same group filter as getFilteredByGroupIdCount, narrowed to one trap id. The trap id
		// placeholder comes first.
		String SQL = 
			new StringBuffer().append(" SELECT COUNT(TH.TRAPDEFS_ID) ")
			.append("FROM TRAP_HISTORY TH, TRAPDEFS TD ")
			.append(" WHERE TH.TRAPDEFS_ID = ? AND TH.PROBE_ID IN  ( ")
			.append("SELECT PROBEID FROM SERVERS S WHERE S.SERVERID ")
			.append("IN ")
			.append("   (SELECT S2.SERVERID FROM SERVERS S2, MAP_GR_SE GS ")
			.append("    WHERE S2.SERVERID = GS.SERVERID AND GS.GROUPID = ? ")
			.append(") ) AND TH.TRAPDEFS_ID = TD.TRAPDEFID ")
			.toString();
			
		int totalCount = 0;
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = _dba.prepareStatement(SQL);
			// Bind order follows the placeholders: trap id first, then group id.
			pstmt.setInt(1, trapId);
			pstmt.setInt(2, groupId);
			rs = pstmt.executeQuery();
			if(rs.next())
				totalCount = rs.getInt(1);
			
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return totalCount;
	}
	
	/**
	* get trap history based on group and trap id
	* 
	* @param groupId
	*   : group id to filter
	* @param trapId
	*   : trap id to filter
	* @param startIndex
	*   : start index entry for the first result to retrieve
	* @param size
	*   : size of the range of result
	* @param sortDef
	*   : column to sort the result
	* @param sortDirection
	*   : sort on ascending or descending order
	* @return The sorted TrapHistory entries based on {startIndex, size}
	*/	
	public ArrayList getFilteredByGroupIdTrapId (int groupId, int trapId, int startIndex, 
										          int size, int sortDef, int sortDirection)
		throws EJBException
	{
		ArrayList thList = null;
		try {
			if(_dbType == DB_DB2)
				thList = getFilteredByGroupIdTrapIdDb2(groupId, trapId, startIndex, 
													  size, sortDef, sortDirection);
			else
				thList = getFilteredByGroupIdTrapIdOracle(groupId, trapId, startIndex, 
														 size, sortDef, sortDirection);
		} catch (Throwable t) {
			throw new EJBException (t.toString());
		}
		return thList;
	}
	
	/* Filtered by Group And Trap Id - END */
	

	/**
	* get trap history record for the specified trap history id
	* 
	* @param id
	*   : trap history id
	* @return The TrapHistoryData containing of all the information for 
	* 		  the specified TrapHistory Id
	*/	
	public TrapHistoryData getTrapHistory (int id)
		throws EJBException
	{
		
		String SQL = new StringBuffer().append(" SELECT TH.FIRE_TIME, TH.RES_TIME, ")
									.append("TH.CPU_TIME, TH.TRAPDEFS_ID, ")
									.append("TD.TRAPNAME, TH.SUPPRESSED, ")
									.append("TH.ACTION_TAKEN FROM TRAP_HISTORY TH, TRAPDEFS TD ")
									.append(" WHERE TH.ID = ? AND TD.TRAPDEFID = TH.TRAPDEFS_ID ")
									.toString();
		DbPreparedStatement pstmt = null;
		// Created before the query, so a TrapHistoryData object is returned even when nothing
		// matches.
		TrapHistoryData th = new TrapHistoryData();
		ResultSet rs = null;
		try {
			pstmt = _dba.prepareStatement(SQL);	
			pstmt.setInt(1, id);

			rs = pstmt.executeQuery();
			
			// Only the last row's values are kept. With no row for the id, the returned object
			// holds only its defaults, since setId is called inside the loop.
			while(rs.next()) {
				th.setId(id);
				th.setActionTime(rs.getTimestamp(1));
				// Here RES_TIME is column 2 and CPU_TIME is column 3, the reverse of their order
				// in the paged queries that getResult reads.
				long cpuTime = rs.getLong(3);
				long resTime = rs.getLong(2);
			
				// Same truncating scaling as getResult: 3,400,000 becomes 3 and 2,500 becomes 2.
				cpuTime = cpuTime / 1000000;
				resTime = resTime/ 1000;
				th.setResTime(resTime);
				th.setCpuTime(cpuTime);
				th.setTrapId(rs.getString(4));
				th.setTrapName(rs.getString(5));
				th.setSuppressed(rs.getString(6));
				th.setAction(rs.getInt(7));
			}
		} catch (Exception e) {
			_log.error("ERROR", e);
			e.printStackTrace();
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return th;
	}

	/**
	* delete the list of TrapHistory based on the ArrayList of TrapHistory Id
	* 
	* @param idList
	*   : ArrayList to hold TrapHistory@Id to be deleted
	* @return The true upon successfully deleting all the TrapHistory based on 
	 * 		 the incoming parameter, or
	 * 		 false upon getting an exception 
	*/
	public boolean deleteTrapHistory (ArrayList idList)
		throws EJBException
	{
		DbPreparedStatement pstmt = null;
		String SQL = " DELETE FROM TRAP_HISTORY WHERE ID = ? ";
		boolean result = false;
		try {
			pstmt = _dba.prepareStatement(SQL);
			
			// Each element must be a String holding a decimal int. Other element types throw
			// ClassCastException, and other text throws NumberFormatException. One DELETE runs per
			// id, and an id that matches no row deletes nothing.
			for(int i = 0; i < idList.size(); i ++) {
				pstmt.setInt(1, Integer.parseInt((String)idList.get(i)));
				pstmt.executeUpdate();
			}
			// Reached after every id has been processed. An empty list runs no statement and still
			// yields true.
			result = true;
		} catch  (Exception e) {
			_log.error("ERROR", e);
			result = false;
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
			return result;
		}
	}
	
	/**
	* get stack trace of the specified id
	* 
	* @param thId
	*   : the id of the trapHistory
	* @return The ArrayList to hold all the ordered stack trace of the specified trapHistory id
	*/
	public ArrayList getTrapHistoryStackTrace (int thId)
   		throws EJBException
	{
		
		// TEXTSTRING is joined twice, once for the class name and once for the method name of each
		// frame.
		String SQL = new StringBuffer().append(" SELECT ST.SEQ, CN.TEXTSTRING, MN.TEXTSTRING ")
								.append(" FROM TEXTSTRING CN, TEXTSTRING MN, TRAP_STACK_TRACE ST ")
								.append(" WHERE ST.TH_ID = ? AND CN.ID = ST.CLASS_ID AND ")
								.append("MN.ID = ST.METHOD_ID ORDER BY SEQ ASC").toString();
		
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, thId);
			
			rs = pstmt.executeQuery();
			while(rs.next()) {
				// Each entry is {SEQ, class name, method name}, all read as strings, in ascending
				// SEQ order.
				String[] trace = new String[3];
				trace[0] = rs.getString(1);
				trace[1] = rs.getString(2);
				trace[2] = rs.getString(3);
				result.add(trace);
			}	
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}
	
	/**
	* get thread dump of the specified id
	* 
	* @param trapHistoryId
	*   : the id of the trapHistory
	* @return The thread dump of the specified trapHistory id
	*/
	public String getTrapHistoryThreadDump (int trapHistoryId)
		throws EJBException
	{
		// A dump can be spread over several CLOB rows. Reading them in SEQ order and appending
		// each one rebuilds the full text.
		String SQL = new StringBuffer().append(" SELECT TH_DUMP FROM ")
									.append(" TRAP_THREAD_DUMP WHERE TH_ID = ?")
									.append(" ORDER BY SEQ ").toString();
		
		StringBuffer result = new StringBuffer();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		Clob clob = null;
		Reader reader = null;
		BufferedReader bReader = null;
		try {
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, trapHistoryId);
			
			rs = pstmt.executeQuery();
			while(rs.next()) {
				reader = rs.getClob(1).getCharacterStream();

				if(reader != null) {
					bReader = new BufferedReader(reader);
					int read;
					// Reads one character at a time to end of stream. Each CLOB is appended
					// directly after the previous one, with no separator.
					while ((read = bReader.read()) != -1) {
						result.append((char) read);
					}
					bReader.close();
				}
			}
		} catch (Exception e) {
			// Errors are logged here and not rethrown, so the caller receives whatever text was
			// read before the failure, possibly an empty string.
			e.printStackTrace();
			_log.error("ERROR", e);
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
			try {
				if (bReader != null) bReader.close();
			} catch (Exception e) {}
			return result.toString();
		}
	}
	
	/**
	* Trap name filter for trap history 
	* 
	* @return TrapNames The ArrayList to the list of TrapName filtered by trap history
	*/
	public ArrayList getTrapNames ()
		throws EJBException
	{
		// DISTINCT over the join lists only traps that have at least one history row, once for
		// each name and id pair.
		String SQL = 
			"SELECT DISTINCT t.TRAPNAME, t.TRAPDEFID FROM TRAPDEFS t, TRAP_HISTORY h WHERE t.TRAPDEFID = h.TRAPDEFS_ID";
			
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = _dba.prepareStatement(SQL);
			rs = pstmt.executeQuery();
			
			while(rs.next()) {
				// Each entry is {trap name, trap definition id}, both read as strings.
				String[] trapName = new String[2];
				trapName[0] = rs.getString(1);
				trapName[1] = rs.getString(2);
				result.add(trapName);
			}
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * The following methods are for mediation purpose only. 
	 * The client of TrapHistoryBean should not use the following methods directly.
	 */

	/*
	 * private method - to get the trap history by trap id for trap history 
	 * 
	 * @param trapId : trap id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on 
	 * 		   the incoming parameter
	 */
	private ArrayList getFilteredByTrapIdDb2(int trapId, int startIndex, int size, 
						  					  int sortDef, int sortDirection)
	{
		// The query is nested because a window function's value cannot be filtered in the WHERE of
		// the same SELECT. The inner SELECT numbers every matching row in the requested sort
		// order, and the outer SELECT keeps only the requested range, ordered by that number. SQL1
		// ends inside OVER(ORDER BY and SQL2 opens with the closing parenthesis, so the sort column
		// and direction must be appended to SQL1 before the two are joined.
		String SQL1 =
			  new StringBuffer().append(" SELECT * FROM (").append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROWNUMBER() OVER(ORDER BY ")
				.toString();
			
		// DB2 spelling: ROWNUMBER() and AS before the derived-table alias. The Oracle twin uses
		// ROW_NUMBER() and a bare alias, because Oracle does not accept AS before a table alias.
		String SQL2 = 	
			new StringBuffer().append(" ) As RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.TRAPDEFS_ID = ? AND TH.PROBE_ID = S.PROBEID AND ")
				.append("TH.TRAPDEFS_ID = TD.TRAPDEFID ) AS TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
			
		String SQL = null;

		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			// sortDef must be 1 to 5, because only these cases put a column after ORDER BY. The
			// column names are fixed literals, so no caller text enters the SQL.
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					// Sorting by name: rows with equal names are numbered in whatever order the
					// database returns them.
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			// Only 1 sorts ascending. Every other value sorts descending.
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();

			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, trapId);
			pstmt.setInt(2, startIndex);
			// Row numbers start at 1 and BETWEEN is inclusive, so startIndex is 1-based and the
			// upper bound is startIndex + size - 1. For example, startIndex 21 with size 10
			// selects rows 21 to 30. A size of 0 gives an upper bound below the lower one and so
			// no rows.
			pstmt.setInt(3, startIndex + size - 1);

			rs = pstmt.executeQuery();
			result = getResult(rs);

		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * private method - to get the trap history by trap id for trap history 
	 * 					(for Oracle Database)
	 * 
	 * @param trapId : trap id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on 
	 * 		   the incoming parameter
	 */
	private ArrayList getFilteredByTrapIdOracle(int trapId, int startIndex, int size, 
						  					  int sortDef, int sortDirection)
	{
		String SQL1 =
			  new StringBuffer().append(" SELECT * FROM (").append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROW_NUMBER() OVER(ORDER BY ")
				.toString();
			
		// Oracle spelling: ROW_NUMBER() and aliases without AS. The rest of the text must stay in
		// step with getFilteredByTrapIdDb2 so both databases return the same columns.
		String SQL2 = 	
			new StringBuffer().append(" ) RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.TRAPDEFS_ID = ? AND TH.PROBE_ID = S.PROBEID AND ")
				.append("TH.TRAPDEFS_ID = TD.TRAPDEFID ) TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
			
		String SQL = null;
	
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();

			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, trapId);
			pstmt.setInt(2, startIndex);
			pstmt.setInt(3, startIndex + size - 1);

			rs = pstmt.executeQuery();
			result = getResult(rs);

		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * private method - to get the unfilter trap history
	 * 
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Unfiltered Trap History based on the 
	 * 							incoming parameter
	 */
	private ArrayList getUnfilterTrapHistoryDb2(int startIndex, int size, int sortDef, int sortDirection)
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (")
				.append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROWNUMBER() OVER(ORDER BY ")
				.toString();
	
		// Same joins as getUnfilterTrapHistoryCount, so the count and the pages cover the same set
		// of rows.
		String SQL2 = 	
			new StringBuffer().append(" ) As RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.TRAPDEFS_ID = TD.TRAPDEFID AND TH.PROBE_ID = S.PROBEID ) AS TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
		
		String SQL = null;
	
		// thList stays null until getResult returns, while the filtered variants start with an
		// empty list.
		ArrayList thList = null;
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			//get the SQL statement
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();

			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, startIndex);
			pstmt.setInt(2, startIndex + size - 1);

			rs = pstmt.executeQuery();
			thList = getResult(rs);

		} catch (Exception e) {
			_log.error("Dana Error", e);
			e.printStackTrace();
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return thList;
	}

	/*
	 * private method - to get the unfilter trap history
	 * 					(for Oracle Database)
	 * 
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Unfiltered Trap History based on the 
	 * 							incoming parameter
	 */
	private ArrayList getUnfilterTrapHistoryOracle(int startIndex, int size, int sortDef, int sortDirection)
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (")
				.append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROW_NUMBER() OVER(ORDER BY ")
				.toString();
	
		// Oracle form of the DB2 query above, with the same joins and the same range filter.
		String SQL2 = 	
			new StringBuffer().append(" ) RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.TRAPDEFS_ID = TD.TRAPDEFID AND TH.PROBE_ID = S.PROBEID ) TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
		
		String SQL = null;
	
		ArrayList thList = null;
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();

			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, startIndex);
			pstmt.setInt(2, startIndex + size - 1);

			rs = pstmt.executeQuery();
			thList = getResult(rs);

		} catch (Exception e) {
			_log.error("Dana Error", e);
			e.printStackTrace();
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return thList;
	}

	/*
	 * private method - to get the trap history by server Id & trap Id for trap history
	 * 
	 * @param serverId : server id to filter
	 * @param trapId : trap id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on the 
	 * 					incoming parameter
	 */
	private ArrayList getFilteredByServerIdTrapIdDb2
		(int serverId, int trapId, int startIndex, int size, int sortDef, int sortDirection)
		throws EJBException
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (").append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROWNUMBER() OVER(ORDER BY ")
				.toString();
	
		// Matches the joins and conditions of getFilteredByServerIdTrapIdCount, so the page range
		// and the count agree.
		String SQL2 = 	
			new StringBuffer().append(" ) As RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.TRAPDEFS_ID = ? AND TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID AND S.SERVERID = ?) AS TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 

		String SQL = null;
		
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();
				
			pstmt = _dba.prepareStatement(SQL);	
			// trapId binds first and serverId second because that is the order of the placeholders
			// in SQL2, not the order of the method parameters.
			pstmt.setInt(1, trapId);
			pstmt.setInt(2, serverId);
			pstmt.setInt(3, startIndex);
			pstmt.setInt(4, startIndex + size - 1);

			result = getResult(pstmt.executeQuery());
		} catch (Exception e) {
			e.printStackTrace();
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * private method - to get the trap history by server Id & trap Id for trap history
	 * 					(for Oracle Database)
	 * 
	 * @param serverId : server id to filter
	 * @param trapId : trap id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on the 
	 * 					incoming parameter
	 */
	private ArrayList getFilteredByServerIdTrapIdOracle
		(int serverId, int trapId, int startIndex, int size, int sortDef, int sortDirection)
		throws EJBException
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (").append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROW_NUMBER() OVER(ORDER BY ")
				.toString();
	
		String SQL2 = 	
			new StringBuffer().append(" ) RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.TRAPDEFS_ID = ? AND TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID AND S.SERVERID = ?) TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 

		String SQL = null;
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();
				
			pstmt = _dba.prepareStatement(SQL);	
			// Placeholder order again puts trapId before serverId, matching the DB2 variant.
			pstmt.setInt(1, trapId);
			pstmt.setInt(2, serverId);
			pstmt.setInt(3, startIndex);
			pstmt.setInt(4, startIndex + size - 1);

			result = getResult(pstmt.executeQuery());
		} catch (Exception e) {
			e.printStackTrace();
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * to get the trap history by server Id for trap history
	 * 
	 * @param serverId : server id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on the 
	 * 					incoming parameter
	 */
	public ArrayList getFilteredByServerIdDb2(int serverId, int startIndex, int size, 
						  					  int sortDef, int sortDirection)
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (")
				.append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROWNUMBER() OVER(ORDER BY ")
				.toString();
			
		// Filters on the server directly in the join. The count query reaches the same server
		// through its probe ids.
		String SQL2 = 	
			new StringBuffer().append(" ) As RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE S.SERVERID = ? AND TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID ) AS TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
			
		String SQL = null;
		
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();
				
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, serverId);
			pstmt.setInt(2, startIndex);
			pstmt.setInt(3, startIndex + size - 1);

			result = getResult(pstmt.executeQuery());
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * to get the trap history by server Id for trap history
	 * 					(for Oracle Database)
	 * 
	 * @param serverId : server id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on the 
	 * 					incoming parameter
	 */
	public ArrayList getFilteredByServerIdOracle(int serverId, int startIndex, int size, 
						  					  int sortDef, int sortDirection)
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (")
				.append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROW_NUMBER() OVER(ORDER BY ")
				.toString();
			
		String SQL2 = 	
			new StringBuffer().append(" ) RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE S.SERVERID = ? AND TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID ) TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
			
		String SQL = null;
		
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();
				
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, serverId);
			pstmt.setInt(2, startIndex);
			pstmt.setInt(3, startIndex + size - 1);

			result = getResult(pstmt.executeQuery());
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * private method - to get the trap history by group Id for trap history
	 * 					(for DB2)
	 * 
	 * @param groupId : group id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on the 
	 * 					incoming parameter
	 */
	private ArrayList getFilteredByGroupIdDb2(int groupId, int startIndex, int size, 
						  					  int sortDef, int sortDirection)
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (")
				.append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROWNUMBER() OVER(ORDER BY ")
				.toString();
			
		// Keeps only history from servers that MAP_GR_SE maps to the given group.
		String SQL2 = 	
			new StringBuffer().append(" ) As RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID ")
				.append("AND S.SERVERID IN ")
				.append("   (SELECT S2.SERVERID FROM SERVERS S2, MAP_GR_SE GS ")
				.append("    WHERE S2.SERVERID = GS.SERVERID AND GS.GROUPID = ? ) ")
				.append(" ) AS TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
			
		String SQL = null;
		
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();
				
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, groupId);
			pstmt.setInt(2, startIndex);
			pstmt.setInt(3, startIndex + size - 1);

			result = getResult(pstmt.executeQuery());
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * private method - to get the trap history by group Id for trap history
	 * 					(for Oracle)
	 * 
	 * @param groupId : group id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on the 
	 * 					incoming parameter
	 */
	private ArrayList getFilteredByGroupIdOracle(int groupId, int startIndex, int size, 
						  					  int sortDef, int sortDirection)
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (")
				.append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROW_NUMBER() OVER(ORDER BY ")
				.toString();
			
		// Oracle form of the group filter, identical to the DB2 text apart from the alias
		// spelling.
		String SQL2 = 	
			new StringBuffer().append(" ) RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID ")
				.append("AND S.SERVERID IN ")
				.append("   (SELECT S2.SERVERID FROM SERVERS S2, MAP_GR_SE GS ")
				.append("    WHERE S2.SERVERID = GS.SERVERID AND GS.GROUPID = ? ) ")
				.append(" ) TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
			
		String SQL = null;
		
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();
				
			pstmt = _dba.prepareStatement(SQL);
			pstmt.setInt(1, groupId);
			pstmt.setInt(2, startIndex);
			pstmt.setInt(3, startIndex + size - 1);

			result = getResult(pstmt.executeQuery());
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * private method - to get the trap history by group Id & trap Id for trap 
	 * 					history (for DB2)
	 * 
	 * @param groupId : group id to filter
	 * @param trapId : trap id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on the 
	 * 					incoming parameter
	 */
	private ArrayList getFilteredByGroupIdTrapIdDb2(int groupId, int trapId, int startIndex, 
						  					  int size, int sortDef, int sortDirection)
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (")
				.append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME, TH.SUPPRESSED,  ")
				.append("ROWNUMBER() OVER(ORDER BY ")
				.toString();
			
		// Group filter combined with a single trap id. The trap id placeholder precedes the group
		// id placeholder.
		String SQL2 = 	
			new StringBuffer().append(" ) As RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.TRAPDEFS_ID = ? AND TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID ")
				.append("AND S.SERVERID IN ")
				.append("   (SELECT S2.SERVERID FROM SERVERS S2, MAP_GR_SE GS ")
				.append("    WHERE S2.SERVERID = GS.SERVERID AND GS.GROUPID = ? ) ")
				.append(" ) AS TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
			
		String SQL = null;
		
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();
				
			pstmt = _dba.prepareStatement(SQL);	
			// trapId binds before groupId, following the placeholder order in SQL2 rather than the
			// parameter list.
			pstmt.setInt(1, trapId);
			pstmt.setInt(2, groupId);
			pstmt.setInt(3, startIndex);
			pstmt.setInt(4, startIndex + size - 1);

			result = getResult(pstmt.executeQuery());
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * private method - to get the trap history by group Id & trap Id for trap 
	 * 					history (for Oracle)
	 * 
	 * @param groupId : group id to filter
	 * @param trapId : trap id to filter
	 * @param startIndex : start index entry for the first result to retrieve
	 * @param size : size of the range of result
	 * @param sortDef : sorting of the result
	 * @param sortDirection : sort based on ascending or descending order
	 * 
	 * @return ArrayList to hold the entries of Trap History based on the 
	 * 					incoming parameter
	 */
	private ArrayList getFilteredByGroupIdTrapIdOracle
		(int groupId, int trapId, int startIndex, int size, int sortDef, int sortDirection)
	{
		String SQL1 = new StringBuffer().append(" SELECT * FROM (")
				.append("SELECT TH.ID, TH.FIRE_TIME, ")
				.append("TH.TRAPDEFS_ID, ")
				.append("TD.TRAPNAME, S.SERVERID, S.ADMIN_SERVER, S.APP_SERVER, TH.SEVERITY, ")
				.append("TH.ACTION_TAKEN, TH.CPU_TIME, TH.RES_TIME,  ")
				.append("TH.SUPPRESSED,  ")
				.append("ROW_NUMBER() OVER(ORDER BY ")
				.toString();
			
		String SQL2 = 	
			new StringBuffer().append(" ) RN  FROM TRAP_HISTORY TH, TRAPDEFS TD, SERVERS S ")
				.append(" WHERE TH.TRAPDEFS_ID = ? AND TH.PROBE_ID = S.PROBEID AND TH.TRAPDEFS_ID = TD.TRAPDEFID ")
				.append("AND S.SERVERID IN ")
				.append("   (SELECT S2.SERVERID FROM SERVERS S2, MAP_GR_SE GS ")
				.append("    WHERE S2.SERVERID = GS.SERVERID AND GS.GROUPID = ? ) ")
				.append(" ) TR ")
				.append(" WHERE RN BETWEEN ? AND ? ORDER BY RN ")
				.toString(); 
			
		String SQL = null;
		
		ArrayList result = new ArrayList();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			switch (sortDef) {				
				
				case 1:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.FIRE_TIME ").toString();
					break;
				
				case 2:
					SQL1 = new StringBuffer().append(SQL1).append(" TD.TRAPNAME ").toString();
					break;
				
				case 3:
					SQL1 = new StringBuffer().append(SQL1).append(" S.ADMIN_SERVER ").toString();
					break;
				
				case 4:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.SEVERITY ").toString();
					break;
				
				case 5:
					SQL1 = new StringBuffer().append(SQL1).append(" TH.ACTION_TAKEN ").toString();
					break;
			}
			
			if(sortDirection == 1)
				SQL1 = new StringBuffer().append(SQL1).append(" ASC ").toString();
			else
				SQL1 = new StringBuffer().append(SQL1).append(" DESC ").toString();

			SQL = new StringBuffer().append(SQL1).append(SQL2).toString();
				
			pstmt = _dba.prepareStatement(SQL);	
			// Same binding order as the DB2 variant: trap id, group id, then the two row bounds.
			pstmt.setInt(1, trapId);
			pstmt.setInt(2, groupId);
			pstmt.setInt(3, startIndex);
			pstmt.setInt(4, startIndex + size - 1);

			result = getResult(pstmt.executeQuery());
		} catch (Exception e) {
			_log.error("ERROR", e);
			throw new EJBException (e.toString());
		} finally {
			try {
				if (pstmt != null) pstmt.close();
			} catch (Exception e) {}
		}
		return result;
	}

	/*
	 * Process and fill in the result into ArrayList and return the ArrayList of 
	 * Trap History entries.
	 *  
	 * @param rs - ResultSet from the executed prepareStatement
	 * 
	 * @return ArrayList to hold the filtered Trap History, or
	 * 		   an empty ArrayList if there is no result get fom the input ResultSet
	 */
	private ArrayList getResult (ResultSet rs)
		throws SQLException
	{
		// Builds one TrapHistoryData per row. An empty ResultSet yields an empty list, never null.
		TrapHistoryData thData = null;
		ArrayList result = new ArrayList();
		// Columns are read by position from SELECT * over the derived table. Columns 1 to 12
		// follow the select list built in SQL1, and the row number RN arrives as column 13 and is
		// not read. Reordering or inserting columns in any paged query shifts every index here.
		while(rs.next()) {
			thData = new TrapHistoryData();
			thData.setId(rs.getInt(1));
			thData.setActionTime(rs.getTimestamp(2));
			thData.setTrapId(rs.getString(3));
			thData.setTrapName(rs.getString(4));
			thData.setServerId(rs.getInt(5));
			thData.setServerName(rs.getString(6));
			thData.setAppServerName(rs.getString(7));
			thData.setSeverity(rs.getInt(8));
			thData.setAction(rs.getInt(9));
			long cpuTime = rs.getLong(10);
			long resTime = rs.getLong(11);
	
			// Integer division truncates: a CPU_TIME of 2,500,000 becomes 2 and a RES_TIME of
			// 1,999 becomes 1. getLong reads SQL NULL as 0, so a missing value ends up as 0.
			cpuTime = cpuTime / 1000000;
			resTime = resTime/ 1000;
				
			thData.setResTime(resTime);
			thData.setCpuTime(cpuTime);
			thData.setSuppressed(rs.getString(12));
			result.add(thData);
		}
		return result;
	}
}
