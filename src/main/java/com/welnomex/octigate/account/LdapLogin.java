package com.welnomex.octigate.account;

import java.io.Serializable;

/**
 * The LdapLogin class provides the LDAP authentication checks. In this
 * build every check returns false.
 */
public class LdapLogin implements Serializable 
{    
	public static boolean debug = false;

	String dn = "";
	int rt = 0;
 
    /** 
     * Checks to see if correct user/password exists.
	 * @param userName User id to check with LDAP server.
	 * @param password Password of user.
	 * @return boolean to verify user/password existence in LDAP
     */
	  public boolean ldapAuthenticate(String userName, String password) 
	  {
		// This always returns false, so no user and password pair passes this check.
		return false;
	  }

    public boolean connectionExists()
	{
	  // Always false.
	  return false;
	}

    public boolean userExists(String user)
	{
	  // Always false, whatever user is passed.
	  return false;	
	}

}
