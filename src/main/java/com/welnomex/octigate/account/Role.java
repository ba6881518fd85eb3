package com.welnomex.octigate.account;

import com.welnomex.common.util.FileUtil;

import java.io.IOException;
import java.io.Serializable;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Properties;

/**
 * A role with an id, a name and a table of granted functions.
 */
public class Role implements Serializable
{
    private static final String copyright =
        "(c) 2002 Nimbus Soft Ltd.\n" +
        "All Rights Reserved\n";

    private int _roleId = 0;
    private String _role = "";
    private Hashtable _functionTable = new Hashtable();
    private boolean secure = false;

	public static final int ROLE_ADMINISTRATOR = 1;
	public static final int ROLE_OPERATOR = 2;
	public static final int ROLE_REGULAR = 3;

    /**
     * Builds a role from the current row. The function table is left empty and must be filled
     * through setFunctionTable.
     */
    public Role(ResultSet rs) throws java.sql.SQLException
    {
        setRoleId(rs.getInt("ROLEID"));
        setRole(rs.getString("ROLE"));

		// Set up these security values
		Properties props = null;

		try
		{
			props = FileUtil.getProperties();
		}
		catch (IOException ioe)
		{
			// Rethrown as SQLException so callers handle one exception type.
			throw new java.sql.SQLException(ioe.toString());
		}

		String role = props.getProperty("secure.role.name");

		// ROLE must be non-null. A missing "secure.role.name" property makes the match false, so
		// the role is not marked secure.
		if (getRole().equalsIgnoreCase(role))
		{
			setSecure(true);
		}
		else
		{
			setSecure(false);
		}
    }

    public Role()
    {
        _roleId = 0;
        _role = "";
        _functionTable = new Hashtable();
        secure = false;
    }

    // Accessors//

    public int getRoleId()
    {
        return _roleId;
    }

    public void setRoleId(int value)
    {
        _roleId = value;
    }

    public String getRole()
    {
        return _role;
    }

    public void setRole(String value)
    {
        _role = value;
    }

    /**
     * Returns the table itself, so changes made through it affect hasFunctionId.
     */
    public Hashtable getFunctionTable()
    {
        return _functionTable;
    }

    public void setFunctionTable(Hashtable value)
    {
        _functionTable = value;
    }

    public boolean isSecure()
    {
        return secure;
    }

    public void setSecure(boolean _secure)
    {
        this.secure = _secure;
    }

	/**
	 * Checks if the hashtable has the id passed
	 *
	 * @param functionId - Function id to look for
	 * @return boolean - True if this role has bean allowed access.
	 */
	public boolean hasFunctionId(int functionId)
	{
		// The table must be keyed by the decimal string of the id, so 12 is looked up as "12" and
		// an Integer key never matches. Only presence counts. A value that is not a Function
		// throws on the cast.
		String key = String.valueOf(functionId);
		Function function = (Function)_functionTable.get(key);

		if (function == null)
		{
			return false;
		}

		return true;
	}

	/**
	 * Returns true if this is a role that has bean customized. Security
	 * roles, administrator, regular and operator are not customizable,
	 * thus will return false.
	 *
	 * @return boolean - Flag to determine if role is customized.
	 */
	public boolean isCustomRole()
	{
		// Ids 1, 2 and 3 are built in. Any other id is custom, including the 0 held by a role
		// built with the default constructor.
		boolean custom = true;

		if (getRoleId() == ROLE_ADMINISTRATOR )
		{
			custom = false;
		}
		else if (getRoleId() == ROLE_OPERATOR )
		{
			custom = false;
		}
		else if (getRoleId() == ROLE_REGULAR )
		{
			custom = false;
		}

		return custom;
	}

}
