/*
 * Holds one user account record as a serializable bean. It is built either empty with defaults or
 * from the current row of a JDBC result set. The result-set constructor copies each column through
 * the setters. It then derives the secure flag, which has no column of its own, by comparing the
 * username with a configured name. Equality and hashing rest on the user id alone, and the
 * remaining members are plain getters and setters with no validation.
 */
package com.welnomex.octigate.account;

import com.welnomex.common.util.FileUtil;

import java.io.IOException;
import java.io.Serializable;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

public class Account implements Serializable
{
	private static final String copyright =
    	"(c) 2002 Nimbus Soft Ltd.\n" +
      	"All Rights Reserved\n";

	/**
	 * Status values the class itself uses only as the default in the no-argument constructor;
	 * setStatus accepts any string, including whatever the STATUS column holds.
	 */
	public static final String STATUS_ACTIVE = "active";
	public static final String STATUS_SUSPENDED = "suspended";

    private int _userId;
    private String _username;
    private String _firstname;
    private String _lastname;
	private String _status;
    private String _ext_user;
    private Date _date_created;
    private Date _date_updated;
    private String _email;
	private String _custom1;
	private String _custom2;
	private String _custom3;
	private int _roleId;
	private String _defaultPage;
	private String _groupId;
	private String _serverId;
	private String _portalId;
	private String currentLocale;
	private boolean secure;

    /**
     * Starts with empty strings rather than null, status active, locale en and both dates set to
     * the moment of construction, so the getters return non-null values until a setter stores
     * something else.
     */
    public Account()
    {
       _userId = 0;
       _username = "";
       _firstname = "";
       _lastname = "";
	   _status = STATUS_ACTIVE;
       _ext_user = "";
       _date_created = new Date();
       _date_updated = new Date();
       _email = "";
       _custom1 = "";
       _custom2 = "";
       _custom3 = "";
       _roleId = 0;
       _defaultPage = "";
       _groupId = "";
       _serverId = "";
       _portalId = "";
       currentLocale = "en";
       secure = false;
    }

    /**
     * Reads columns by name from the row the cursor is on, so the caller must already have
     * advanced the result set with next(); a SQL NULL becomes null in a string field and 0 in an
     * int field, unlike the defaults of the other constructor.
     */
    public Account(ResultSet rs) throws java.sql.SQLException
    {
		setUserId(rs.getInt("USERID"));
		setUsername(rs.getString("USERNAME"));
		setFirstname(rs.getString("FIRSTNAME"));
		setLastname(rs.getString("LASTNAME"));
		setStatus(rs.getString("STATUS"));
		setExtUser(rs.getString("EXT_USER"));
		// getTimestamp yields a java.sql.Timestamp, a Date subclass, so it fits the Date fields
		// directly.
		setDateCreated(rs.getTimestamp("DATE_CREATED"));
		setDateUpdated(rs.getTimestamp("DATE_UPDATED"));
		setEmail(rs.getString("EMAIL"));
		setCustom1(rs.getString("CUSTOM1"));
		setCustom2(rs.getString("CUSTOM2"));
		setCustom3(rs.getString("CUSTOM3"));
		setRoleId(rs.getInt("ROLEID"));
		setDefaultPage(rs.getString("DEFAULTPAGE"));
		setGroupId(rs.getString("GROUPID"));
		setServerId(rs.getString("SERVERID"));
		setPortalId(rs.getString("PORTALID"));
		setCurrentLocale(rs.getString("CURRENTLOCALE"));

		Properties props = null;

		// Configuration is loaded on every construction, and a read failure is rethrown as
		// SQLException, so callers handle only the exception type the constructor already
		// declares.
		try
		{
			props = FileUtil.getProperties();
		}
		catch (IOException ioe)
		{
			throw new java.sql.SQLException(ioe.toString());
		}

		String user = props.getProperty("secure.user.name");

		// equalsIgnoreCase returns false for a null argument, so no account is marked secure when
		// secure.user.name is not configured; for example username Admin with property admin gives
		// secure true.
		if (getUsername().equalsIgnoreCase(user))
		{
			setSecure(true);
		}
		else
		{
			setSecure(false);
		}
    }

    /**
     * Two accounts are equal when their user ids match, whatever their other fields hold, so two
     * unsaved accounts that both have id 0 compare equal.
     */
    public boolean equals(Object obj)
    {
        return this.getUserId() == ((com.welnomex.octigate.account.Account)obj).getUserId();
    }

    /**
     * Returns the id itself so that equal accounts share a hash code, as equals requires.
     */
    public int hashCode()
    {
        return getUserId();
    }

    /**
     * Display form is first name, one space, last name; a null name appears as the text null.
     */
    public String toString()
    {
        return getFirstname() + " " + getLastname();
    }

	//Accessors//

	public int getUserId()
	{
		return _userId;
	}

	public void setUserId(int value)
	{
		_userId = value;
	}	

	public String getUsername()
	{
		return _username;
	}

	public void setUsername(String value)
	{
		_username = value;
	}	

	public String getFirstname()
	{
		return _firstname;
	}

	public void setFirstname(String value)
	{
		_firstname = value;
	}	

	public String getLastname()
	{
		return _lastname;
	}

	public void setLastname(String value)
	{
		_lastname = value;
	}	

	public String getStatus()
	{
		return _status;
	}

	public void setStatus(String value)
	{
		_status = value;
	}	

	public String getExtUser()
	{
		return _ext_user;
	}

	public void setExtUser(String value)
	{
		_ext_user = value;
	}	

	public Date getDateCreated()
	{
		return _date_created;
	}

	public void setDateCreated(Date value)
	{
		_date_created = value;
	}	

	public Date getDateUpdated()
	{
		return _date_updated;
	}

	public void setDateUpdated(Date value)
	{
		_date_updated = value;
	}	

	public String getEmail()
	{
		return _email;
	}

	public void setEmail(String value)
	{
		_email = value;
	}	

	public String getCustom1()
	{
		return _custom1;
	}

	public void setCustom1(String value)
	{
		_custom1 = value;
	}	

	public String getCustom2()
	{
		return _custom2;
	}

	public void setCustom2(String value)
	{
		_custom2 = value;
	}	

	public String getCustom3()
	{
		return _custom3;
	}

	public void setCustom3(String value)
	{
		_custom3 = value;
	}	

	public int getRoleId()
	{
		return _roleId;
	}

	public void setRoleId(int value)
	{
		_roleId = value;
	}	

	public String getDefaultPage()
	{
		return _defaultPage;
	}

	public void setDefaultPage(String value)
	{
		_defaultPage = value;
	}	

	public String getCurrentLocale()
	{
		return currentLocale;
	}

	public void setCurrentLocale(String value)
	{
		currentLocale = value;
	}
	
	public String getGroupId()
	{
		return _groupId;
	}
	
	public void setGroupId(String value)
	{
		_groupId = value;
	}
	
	public String getServerId()
	{
		return _serverId;
	}
	
	public void setServerId(String value)
	{
		_serverId = value;
	}
	
	public String getPortalId()
	{
		return _portalId;
	}
	
	public void setPortalId(String value)
	{
		_portalId = value;
	}

    /**
     * Returns the secure status.
     */
    public boolean isSecure()
    {
        return secure;
    }

    /**
     * Sets the secure status.
     *
     * @param _secure -
     *            The secure status to set.
     */
    public void setSecure(boolean _secure)
    {
        this.secure = _secure;
    }
}
