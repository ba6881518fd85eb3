/*
 * Stand-in for the maker's platform class com.welnomex.common.database.DbRowSet: the rows of a
 * query kept in memory. first() puts the cursor back before the first row; next() moves to a row.
 */
package com.welnomex.common.database;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class DbRowSet implements java.io.Serializable {

	private ArrayList _rows = new ArrayList();
	private int _cursor = -1;

	public DbRowSet(ResultSet rs) throws SQLException {
		ResultSetMetaData meta = rs.getMetaData();
		while (rs.next()) {
			HashMap row = new HashMap();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				row.put(meta.getColumnLabel(i).toUpperCase(), rs.getObject(i));
			}
			_rows.add(row);
		}
		rs.close();
	}

	public int getRowCount() {
		return _rows.size();
	}

	public void first() {
		_cursor = -1;
	}

	public boolean next() {
		if (_cursor < _rows.size()) {
			_cursor++;
		}
		return _cursor < _rows.size();
	}

	public Object getObject(String column) {
		return ((HashMap) _rows.get(_cursor)).get(column.toUpperCase());
	}
}
