package com.welnomex.octigate.account;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;

import javax.ejb.EJBObject;

/**
 * An AccountManager manages an active portal session. It is primarily
 * responsible for retrieving the rights, privileges and function the user has
 * access to. 
 */
public interface AccountManager extends EJBObject 
{
    /**
     * Finds a account based on the username passed.
     *
     * @param userName -
     *            Username of the account to be found.
	 * @return account - Account object of the account found
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    Account findAccountByUsername(String userName) 
		throws java.rmi.RemoteException, java.sql.SQLException;
    
    /**
     * Finds a account based on the user id passed.
     *
     * @param userId -
     *            User ID of the account to be found.
	 * @return account - Account object of the account found
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    Account findAccountByUserId(int userId) 
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Checks whether reports exist for the account passed
     *
     * @param account -
     *            Account to verify for reports
	 * @return boolean - True if reports exist for the account.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    boolean reportsExistForAccount(Account account)
		throws java.rmi.RemoteException, java.sql.SQLException;

	/**
	 * Inserts a account object to the account table.
	 *
	 * @param manager - The account managing the account
	 * @param account - The account to be inserted to the database
	 * @return int - The id of the account saved
	 * @exception java.rmi.RemoteException
	 * @exception java.sql.SQLException
	 */
    int saveAccount(Account manager, Account account)
		throws java.rmi.RemoteException, java.sql.SQLException;

	/**
	 * Deletes a account object to the account table.
	 *
	 * @param manager - The account managing the account
	 * @param account - The account to be deleted
	 * @exception java.rmi.RemoteException
	 * @exception java.sql.SQLException
	 */
    void deleteAccount(Account manager, Account account)
		throws java.rmi.RemoteException, java.sql.SQLException;

	/**
	 * Returns of list of account information. The actual objects returned are
	 * numerous key, value, and title objects.
	 *
	 * @return ArrayList - Th list of accounts to be retrieved.
	 * @exception java.rmi.RemoteException
	 * @exception java.sql.SQLException
	 */
    ArrayList findAccountList()
		throws java.rmi.RemoteException, java.sql.SQLException;
	
    /**
     * Searches and returns a list of accounts.
     *
     * @param criteria - The criteria on which database searches on.
     * @return ArrayList - Th list of accounts to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    ArrayList findAccountList(String criteria)
        throws java.rmi.RemoteException, java.sql.SQLException;
	
	/**
	 * Returns of list of account information that belong to the group id. The
	 * actual objects returned are numerous key, value, and title objects.
	 *
	 * @param groupId - ID of group to filter accounts by.
	 * @return ArrayList - Th list of accounts to be retrieved.
	 * @exception java.rmi.RemoteException
	 * @exception java.sql.SQLException
	 */
    ArrayList findAccountListByGroupId(int groupId)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Returns of list of account information that belong to the group id and match
     * the criteria. The actual objects returned are numerous key, value, and title 
     * objects.
     *
     * @param groupId -
     *            ID of group to filter accounts by.
     * @param criteria -
     *            The criteria on which database searches on.
     * @return ArrayList - Th list of accounts to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    ArrayList findAccountListByGroupId(int groupId, String criteria)
        throws java.rmi.RemoteException, java.sql.SQLException;

	/**
	 * Returns of list of account information that belong to the role id. The
	 * actual objects returned are numerous key, value, and title objects.
	 *
	 * @param roleId - ID of role to filter accounts by.
	 * @return ArrayList - Th list of accounts to be retrieved.
	 * @exception java.rmi.RemoteException
	 * @exception java.sql.SQLException
	 */
    ArrayList findAccountListByRoleId(int roleId)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Saves a account role object to the user account role table.
     *
     * @param account -
     *            The account to be updated
     * @param role -
     *            The role associated to the account
     * @return int - The id of the object saved
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    int saveRole(Account account, Role role)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Deletes a account role object to the user account role table.
     *
     * @param account -
     *            The account to be deleted
     * @param role -
     *            The role associated to the account
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    void deleteRole(Account account, Role role)
		throws java.rmi.RemoteException, java.sql.SQLException;

	/**
	 * Duplicates a role by id and assigns it to the given name.
	 *
	 * @param account - The current account performing the operation
	 * @param roleId - The id of the role to be duplicated
	 * @param roleName - The name of the new role to be created
	 * @exception java.rmi.RemoteException
	 * @exception java.sql.SQLException
	 */
    void duplicateRole(Account account, int roleId, String roleName)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Finds a role by id.
     *
     * @param roleId -
     *            The id of the role to be found
     * @return Role - A role represented by the id
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    Role findRoleByRoleId(int roleId)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Finds a role by name.
     *
     * @param roleName -
     *            The name of the role to be found
     * @return Role - A role represented by the name
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    Role findRoleByRoleName(String roleName)
		throws java.rmi.RemoteException, java.sql.SQLException;

	/**
	 * Returns of list of role information. The actual objects
	 * returned are numerous key, value, and title objects.
	 *
	 * @return ArrayList - Th list of roles to be retrieved.
	 * @exception java.rmi.RemoteException
	 * @exception java.sql.SQLException
	 */
    ArrayList findRoleList()
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Saves a account object to the user account table.
     *
     * @param account -
     *            The account to be updated
     * @param defaultPage -
     *            The default page to be saved
     * @return int - The id of the object saved
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    int saveDefaultPage(Account account, String defaultPage, String groupId, String serverId, String portalId)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Saves a account object to the user account table.
     *
     * @param account -
     *            The account to be updated
     * @param currentLocale -
     *            The locale name to be saved
     * @return int - The id of the object saved
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    int saveCurrentLocale(Account account, String currentLocale)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Returns of list of available functions for the given account. 
     *
     * @param account - Th account whose functions are to be retrieved
     * @return ArrayList - Th list of functions to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    ArrayList findFunctionListByAccount(Account account)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Returns of list of available functions for the given function group id. 
     *
     * @param fGroupId - The function group id whose functions are to be retrieved
     * @return ArrayList - Th list of functions to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    ArrayList findFunctionListByFGroupId(int fGroupId)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Returns of list of available functions. 
     *
     * @return ArrayList - Th list of functions to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    ArrayList findFunctionList()
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Returns a table of the functions granted by the given role id.
     *
     * @param roleId -
     *            The id of the role to be found
     * @return Hashtable - The table of functions
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    Hashtable findFunctionTableByRoleId(int roleId)
		throws java.rmi.RemoteException, java.sql.SQLException;
		

    /**
     * Returns of list of available function groups. 
     *
     * @return ArrayList - The list of function groups to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    ArrayList findFGroupList()
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Authenticates a user using username and password.
     *
     * @param username -
     *            The user name of the user to authenticate
     * @param password -
     *            The password used in the authentication
     * @param currentLocale -
     *            The locale saved for the user when the authentication succeeds
     * @return Account - The authenticated account or null if authentication failed
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    Account authenticateUser(String username, String password, String currentLocale)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Checks if the user belongs to administrators group. 
     *
     * @param account -
     *            The account to authenticate
     * @return boolean - True if account belongs to administrators group 
     * @exception java.rmi.RemoteException
     */
    boolean hasAdminRole(Account account)
		throws java.rmi.RemoteException;

    /**
     * Checks if the user has access to the function passed. 
     *
     * @param account -
     *            The account to authenticate
     * @param function -
     *            The function to check access rights on.
     * @return boolean - True if account has access to the function
     * @exception java.rmi.RemoteException
     */
    boolean hasAccessToFunction(Account account, String function)
		throws java.rmi.RemoteException;

    /**
     * Checks if the user has access to the server passed. 
     *
     * @param account -
     *            The account to authenticate
     * @param componentId -
     *            The component id of the server to check access rights on.
     * @return boolean - True if account has access to the server
     * @exception java.rmi.RemoteException
     */
    boolean hasAccessToServer(Account account, String componentId)
		throws java.rmi.RemoteException;

    /**
     * Assigns a collection of  groups to a user account. 
     *
     * @param manager -
     *            The account that is creating actual account-group association.
     * @param account -
     *            The account to be assigned to the groups.
     * @param groupIds -
     *            The id array of the groups to be assigned to the user.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    void assignGroupsToAccount(Account manager, Account account,
			String[] groupIds)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Assigns a collection of  functions to a role. 
     *
     * @param account -
     *            The account creating the actual function-role association.
     * @param roleId -
     *            Role to be bound to functions
     * @param functionIds -
     *            The array of function IDs to be bound
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    void assignFunctionsToRole(Account account, String roleId,
			String[] functionIds)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Returns a system properties set. 
     *
     * @return SystemProperties - The properties set of the system to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
	SystemProperties getSystemProperties()
		throws java.rmi.RemoteException, java.sql.SQLException;
		
    /**
     * Inserts a system properties set to the system table. 
     *
     * @param sysProps- The properties set of the system to be saved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
	void saveSystemProperties(SystemProperties sysProps)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Returns a system properties set based on a user. 
     *
     * @param account - The account to retrieve properties for.
     * @return Properties- The properties set of the user to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    Properties getAccountProperties(Account account)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Inserts a system properties set to the system table based on a user. 
     *
	 * @param account - The account to retrieve properties for.
	 * @param properties - The properties set of the user to be stored.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    void saveAccountProperties(Account account, Properties properties)
		throws java.rmi.RemoteException, java.sql.SQLException;
		
    /**
     * Returns a system properties set based on a key. 
     *
     * @param key - The key used for retrieval based on the input key.
     * @return Properties- The properties set of the user to be retrieved.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    Properties getPropertiesByKey(String key)
		throws java.rmi.RemoteException, java.sql.SQLException;

    /**
     * Inserts a system properties set to the system table based on a key. 
     *
	 * @param key - The key used for retrieval based on the input key.
	 * @param properties - The properties set of the user to be stored.
     * @exception java.rmi.RemoteException
     * @exception java.sql.SQLException
     */
    void savePropertiesByKey(String key, Properties properties)
		throws java.rmi.RemoteException, java.sql.SQLException;
		
        /**
         * Deletes the properties set stored under a key. 
         *
         * @param key
         *            - The key the properties set is stored under.
         * @exception java.rmi.RemoteException
         * @exception java.sql.SQLException
         */
    void deletePropertiesByKey(String key)
        throws java.rmi.RemoteException, java.sql.SQLException;
}
