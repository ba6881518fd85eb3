/*
 * Carries one function entry, an id with a name and description, as a serializable bean that is
 * either created with zero and empty strings or filled from the current row of a JDBC result set.
 */
package com.welnomex.octigate.account;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

public class Function implements Serializable 
{
	private static final String copyright =
    	"(c) 2002 Nimbus Soft Ltd.\n" +
      	"All Rights Reserved\n";

	private int _functionId;
	private String _function;
	private String _description;

    public Function()
    {
        _functionId = 0;
        _function = "";
        _description = "";
    }

	/**
	 * Reads the FUNCTIONID, FUNCTION and DESCRIPTION columns of the row the cursor is on; a NULL
	 * id becomes 0 and NULL text becomes null.
	 */
	public Function(ResultSet rs) throws SQLException
	{
		setFunctionId(rs.getInt("FUNCTIONID"));
		setFunction(rs.getString("FUNCTION"));
		setDescription(rs.getString("DESCRIPTION"));
    }

	//Accessors//

	public int getFunctionId()
	{
		return _functionId;
	}

	public void setFunctionId(int value)
	{
		_functionId = value;
	}	

	public String getFunction()
	{
		return _function;
	}

	public void setFunction(String value)
	{
		_function = value;
	}	

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String value)
	{
		_description = value;
	}	

}
