package com.welnomex.octigate.common;

import com.welnomex.common.database.DbAccess;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class DbAccessContainer extends DbAccess {

	static private final String copyright =
		"(c) 2002 Example Vendor Inc.\n" + "All Rights Reserved\n";

	private DataSource _ds;

	public DbAccessContainer() throws NamingException {

		// Lookup database
		String dsn = null;

		// The system property ve.dsn, when set, replaces the default JNDI name for the data
		// source.
		dsn = System.getProperty("ve.dsn");

		if (dsn == null) {
		    
		    dsn = "jdbc/WelnomexDataSource";
		}
		// If the first lookup fails, jdbc/OctigateDataSource is tried, then jdbc/WelnomexDataSource;
		// a NamingException from that last lookup reaches the caller.
		try {
		    setup(dsn);
		}catch (NamingException e) {
		    
		    // try the alternate data source
		    try {
		        setup("jdbc/OctigateDataSource");
		    }catch (NamingException e2) {
		        
		        // try again the welnomex data source
		        setup("jdbc/WelnomexDataSource");
		    }
		}
	}
    
	public DbAccessContainer(String lookupName) throws NamingException {
	    
	    setup(lookupName);
	}
	
	private void setup(String lookupName) throws NamingException {
		// lookup data source
		InitialContext context = new InitialContext();

		// Only the DataSource reference is kept; the naming context is closed straight after the
		// lookup, whether it succeeds or not.
		try {
			_ds = (DataSource) context.lookup(lookupName);
		} finally {
			context.close();
		}
	}

	/** Retrieves a connection from the database connection pool.
	 * 
	 * @return Connection Database connection. */
	public Connection getDbConn() throws SQLException {

		return	_ds.getConnection();
	}
}
