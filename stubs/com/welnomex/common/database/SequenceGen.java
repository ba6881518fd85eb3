/*
 * Stand-in for the maker's platform class com.welnomex.common.database.SequenceGen: draws keys for
 * a name from the counter table KEYGEN (KEYNAME, NEXTKEY), a block of keys at a time.
 */
package com.welnomex.common.database;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SequenceGen {

	private DbAccess _dba;
	private String _keyName;
	private int _blockSize;
	private int _next;
	private int _left;

	public SequenceGen(DbAccess dba, String keyName) throws SQLException {
		this(dba, keyName, 1);
	}

	public SequenceGen(DbAccess dba, String keyName, int blockSize) throws SQLException {
		_dba = dba;
		_keyName = keyName;
		_blockSize = blockSize;
		reserve();
	}

	public int getNextKey() throws SQLException {
		if (_left == 0) {
			reserve();
		}
		_left--;
		return _next++;
	}

	/**
	 * Takes the next block of keys from the counter, starting the counter at 1 for a new name. The
	 * UPDATE runs in the caller's transaction and locks the name's row until it commits, so
	 * concurrent draws of one name wait there in turn.
	 */
	private void reserve() throws SQLException {
		DbPreparedStatement pstmt = _dba.prepareStatement(
		    "update KEYGEN set NEXTKEY = NEXTKEY + ? where KEYNAME = ?");
		int updated;
		try {
			pstmt.setInt(1, _blockSize);
			pstmt.setString(2, _keyName);
			updated = pstmt.executeUpdate();
		}
		finally {
			pstmt.close();
		}
		if (updated == 0) {
			pstmt = _dba.prepareStatement("insert into KEYGEN (KEYNAME, NEXTKEY) values (?, ?)");
			try {
				pstmt.setString(1, _keyName);
				pstmt.setInt(2, 1 + _blockSize);
				pstmt.executeUpdate();
			}
			finally {
				pstmt.close();
			}
		}
		pstmt = _dba.prepareStatement("select NEXTKEY from KEYGEN where KEYNAME = ?");
		try {
			pstmt.setString(1, _keyName);
			ResultSet rs = pstmt.executeQuery();
			rs.next();
			_next = rs.getInt(1) - _blockSize;
			_left = _blockSize;
		}
		finally {
			pstmt.close();
		}
	}
}
