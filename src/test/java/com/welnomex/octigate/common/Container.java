/*
 * Sets up, on the first lookup, one embedded OpenEJB container whose data source points at an
 * in-memory H2 database built from schema.sql. Tests reach it in three ways: bean lookup by home
 * name, direct SQL writes, and lines appended to a registry file. The registry file is created at
 * class load and its path is put in a system property before any bean starts. lookup and register
 * are synchronized, so setup runs once and appends do not interleave.
 */
package com.welnomex.octigate.common;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.h2.tools.RunScript;

/**
 * The embedded OpenEJB container the tests call the beans through, over an in-memory H2 database
 * made from schema.sql, started once for all tests.
 */
public class Container {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so rows written by
	 * execute() stay visible to the beans; NON_KEYWORDS lets CURRENT_TIME be used as an
	 * identifier.
	 */
	public static final String URL =
	    "jdbc:h2:mem:octigate;DB_CLOSE_DELAY=-1;NON_KEYWORDS=CURRENT_TIME";

	private static Context _context;
	private static File _registry;

	static {
		try {
			// This is done in the static block so the property is already set before the first
			// lookup starts the beans.
			_registry = File.createTempFile("registry", ".txt");
			_registry.deleteOnExit();
			System.setProperty("ve.registry.file", _registry.getPath());
		}
		catch (java.io.IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static synchronized Object lookup(String name) throws Exception {
		if (_context == null) {
			Connection conn = DriverManager.getConnection(URL, "sa", "");
			// Runs only on the first call, so the schema is created once per JVM.
			RunScript.execute(conn, new InputStreamReader(
			    Container.class.getClassLoader().getResourceAsStream("schema.sql"), "UTF-8"));
			conn.close();

			File logins = File.createTempFile("logins", ".properties");
			logins.deleteOnExit();
			FileWriter out = new FileWriter(logins);
			out.write("jdoe=secret\n");
			out.close();
			// These properties are set before the InitialContext is built, so the container and
			// beans see them.
			System.setProperty("ve.login.file", logins.getPath());
			System.setProperty("ve.dsn", "openejb:Resource/WelnomexDataSource");
			// Binds each home as its EJB name plus Home, which is how the tests look up names such
			// as AVMHome.
			System.setProperty("openejb.jndiname.format", "{ejbName}Home");

			Properties p = new Properties();
			p.put(Context.INITIAL_CONTEXT_FACTORY, "org.apache.openejb.core.LocalInitialContextFactory");
			p.put("WelnomexDataSource", "new://Resource?type=DataSource");
			p.put("WelnomexDataSource.JdbcDriver", "org.h2.Driver");
			p.put("WelnomexDataSource.JdbcUrl", URL);
			p.put("WelnomexDataSource.UserName", "sa");
			p.put("WelnomexDataSource.Password", "");
			_context = new InitialContext(p);
		}
		return _context.lookup(name);
	}

	/** Adds a live component to the kernel's registry, e.g. "PPEPROBE probe1.4711". */
	public static synchronized void register(String line) throws Exception {
		// Appends, so registrations pile up and stay for every later test in the same JVM.
		FileWriter out = new FileWriter(_registry, true);
		out.write(line + "\n");
		out.close();
	}

	/** Runs SQL where the kernel or a probe would have written rows. */
	public static void execute(String sql) throws Exception {
		// A fresh connection for each statement; JDBC autocommit is on by default, so the row is
		// committed when the beans read it.
		Connection conn = DriverManager.getConnection(URL, "sa", "");
		try {
			Statement stmt = conn.createStatement();
			stmt.executeUpdate(sql);
			stmt.close();
		}
		finally {
			conn.close();
		}
	}
}
