/*
 * Stand-in for the maker's platform class com.welnomex.common.database.DbAccess (no registry serves
 * it). Hands out statements over the connections that a subclass's getDbConn() supplies.
 */
package com.welnomex.common.database;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class DbAccess {

	private Boolean _oracle;

	public abstract Connection getDbConn() throws SQLException;

	/** A statement on a connection of its own; closing the statement releases the connection. */
	public DbPreparedStatement prepareStatement(String sql) throws SQLException {
		Connection conn = getDbConn();
		try {
			return wrap(conn.prepareStatement(sql), conn);
		}
		catch (SQLException e) {
			conn.close();
			throw e;
		}
	}

	/** A statement on the caller's connection, which the caller closes. */
	public DbPreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
		return wrap(conn.prepareStatement(sql), null);
	}

	public int executeUpdate(String sql) throws SQLException {
		Connection conn = getDbConn();
		try {
			Statement stmt = conn.createStatement();
			try {
				return stmt.executeUpdate(sql);
			}
			finally {
				stmt.close();
			}
		}
		finally {
			conn.close();
		}
	}

	/** Runs a query and keeps its rows, so that no connection stays open. */
	public DbRowSet getRowSet(String sql) throws SQLException {
		Connection conn = getDbConn();
		try {
			Statement stmt = conn.createStatement();
			try {
				return new DbRowSet(stmt.executeQuery(sql));
			}
			finally {
				stmt.close();
			}
		}
		finally {
			conn.close();
		}
	}

	public boolean usingOracle() {
		if (_oracle == null) {
			try {
				Connection conn = getDbConn();
				try {
					_oracle = Boolean.valueOf(conn.getMetaData().getDatabaseProductName()
					    .toLowerCase().indexOf("oracle") >= 0);
				}
				finally {
					conn.close();
				}
			}
			catch (SQLException e) {
				return false;
			}
		}
		return _oracle.booleanValue();
	}

	private static DbPreparedStatement wrap(final PreparedStatement stmt, final Connection owned) {
		return (DbPreparedStatement) Proxy.newProxyInstance(DbPreparedStatement.class.getClassLoader(),
		    new Class[] {DbPreparedStatement.class}, new InvocationHandler() {
			public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args)
			    throws Throwable {
				try {
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
						    : method.invoke(stmt, args);
					}
					Object result = method.invoke(stmt, args);
					if (owned != null && method.getName().equals("close")) {
						owned.close();
					}
					return result;
				}
				catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}
}
