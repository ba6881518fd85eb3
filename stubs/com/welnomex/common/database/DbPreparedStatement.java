/*
 * Stand-in for the maker's platform type com.welnomex.common.database.DbPreparedStatement: a
 * java.sql.PreparedStatement handed out by DbAccess, whose close() also releases the connection
 * that DbAccess opened for it.
 */
package com.welnomex.common.database;

import java.sql.PreparedStatement;

public interface DbPreparedStatement extends PreparedStatement {
}
