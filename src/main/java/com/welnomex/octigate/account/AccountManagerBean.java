package com.welnomex.octigate.account;

import com.welnomex.common.audit.Audit;
import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;
import com.welnomex.common.security.UnixLogin;
import com.welnomex.common.util.StringUtil;
import com.welnomex.octigate.common.DbAccessContainer;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class AccountManagerBean implements SessionBean {

	public static final String COPYRIGHT = "Licensed Materials - Property of Northwind\n\n\n(C) Copyright Northwind Ltd. 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\n@(#)69   1.3   octigate.ejb/src/java/com/welnomex/octigate/account/AccountManagerBean.java, am_octigate.ejb, claret, 20050427010014 3/26/05 02:14:07\n";

	private static final String copyright =
	    "(c) 2002 Fabrikam Ltd.\nAll Rights Reserved\n";

	// Fragment size used for storing values into the PROPERTIES table.
	private static final int FRAGMENT_SIZE = 3000;

	// Sort terms: column names, each optionally followed by asc or desc.
	private static final String ORDER_BY_TERM =
	    "\\s*[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?\\s*";
	/**
	 * The whole clause must be one or more comma-separated terms, each a column name of letters,
	 * digits, underscore or dot, optionally followed by asc or desc in any case. "u.USERNAME desc,
	 * LASTNAME" matches; quotes, semicolons, parentheses and functions do not. An empty string
	 * never matches, so callers skip the check for "".
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
	    ORDER_BY_TERM + "(," + ORDER_BY_TERM + ")*");

	private static Log _log = new Log(AccountManagerBean.class);

	private SessionContext _context;
	private DbAccess _dba;

	

	/** 
	 * Constuctor for an account manager EJB. 
	 */
	public AccountManagerBean() {
	}

	/** 
	 * Creates the DbAccess object used by this bean.
	 */
	public void ejbCreate() throws NamingException, EJBException {
		// Every method uses this DbAccess, so ejbCreate must run before any business method.
		_dba = new DbAccessContainer();
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		this._context = ctx;
	}

	/** 
	 * Searches the USERS table for the specified username.
	 *
	 * @param   username the username
	 * @return  the account object for the specified username
	 */
	public Account findAccountByUsername(String username)
	    throws SQLException {
		String sql = "select * from USERS where USERNAME = ?";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		Account account;

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, username);
			rs = pstmt.executeQuery();
			// Only the first matching row is used. Null is returned when there is none.
			if (rs.next()) {
				account = new Account(rs);
			}
			else {
				account = null;
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return account;
	}

	/** 
	 * Searches the USERS table based on userId.
	 *
	 * @param   userId the account id to search on
	 * @return  the account object for the specified account id
	 */
	public Account findAccountByUserId(int userId)
	    throws SQLException {
		String sql = "select * from USERS where USERID = ?";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		Account account;

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setInt(1, userId);
			rs = pstmt.executeQuery();
			// Null is returned when no row has this id. saveAccount relies on a non-null result
			// for existing ids.
			if (rs.next()) {
				account = new Account(rs);
			}
			else {
				account = null;
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return account;
	}

	/** 
	 * Determines if there are any saved report definitions that
	 * are owned by the account.
	 *
	 * @param   account the account object used to search for reports
	 * @return  true if the account owns at least one report definition
	 */
	public boolean reportsExistForAccount(Account account) throws SQLException {
		boolean reportsExist = false;
		String sql = "select count(*) from REPORTDEF where OWNERID = ?";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setInt(1, account.getUserId());
			rs = pstmt.executeQuery();
			rs.next();

			// count(*) always returns one row, so a zero count means no reports exist.
			if (rs.getInt(1) > 0) {
				reportsExist = true;
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return reportsExist;

	}

	/** 
	 * Inserts or updates the user given the account object.
	 *
	 * @param   account the account object to insert or update
	 * @return  the user id of the account
	 */
	public int saveAccount(Account loggedInUser, Account account)
	    throws SQLException {
		Date currentDate = new Date();
		boolean isInsert = false;
		String sql;
		// A user id of 0 marks a new account. The id is taken from the USERS sequence before the
		// insert, and the account object is updated in place with the id and both dates.
		if (account.getUserId() == 0) {

			// INSERT user

			isInsert = true;
			SequenceGen gen = new SequenceGen(_dba, "USERS");
			account.setUserId(gen.getNextKey());
			account.setDateCreated(currentDate);
			account.setDateUpdated(currentDate);
			sql = "insert into USERS (";
			sql += "USERNAME,";
			sql += "FIRSTNAME,";
			sql += "LASTNAME,";
			sql += "STATUS,";
			sql += "EXT_USER,";
			sql += "DATE_CREATED,";
			sql += "DATE_UPDATED,";
			sql += "EMAIL,";
			sql += "CUSTOM1,";
			sql += "CUSTOM2,";
			sql += "CUSTOM3,";
			sql += "ROLEID,";
			sql += "DEFAULTPAGE,";
			sql += "CURRENTLOCALE, ";
			sql += "USERID";
			sql += ") values (";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?,";
			sql += "?";
			sql += ")";

			Object[] addAccountArg = { loggedInUser.getUsername(),
			                           account.getUsername() };
			Audit.add("ADD_ACCOUNT", addAccountArg);

		}
		else {

			// UPDATE user

			account.setDateUpdated(currentDate);
			sql = "update USERS set ";
			sql += "USERNAME = ?,";
			sql += "FIRSTNAME = ?,";
			sql += "LASTNAME = ?,";
			sql += "STATUS = ?,";
			sql += "EXT_USER = ?,";
			// DATE_CREATED is rewritten from the account object on every update. The caller must
			// carry the original creation date, since a null date makes the Timestamp construction
			// below throw NullPointerException.
			sql += "DATE_CREATED = ?,";
			sql += "DATE_UPDATED = ?,";
			sql += "EMAIL = ?,";
			sql += "CUSTOM1 = ?,";
			sql += "CUSTOM2 = ?,";
			sql += "CUSTOM3 = ?, ";
			sql += "ROLEID = ?, ";
			sql += "DEFAULTPAGE = ?, ";
			sql += "CURRENTLOCALE = ? ";
			sql += "where USERID = ?";

			// Construct audit record
			Account origAccount = findAccountByUserId(account.getUserId());
			String updateResult = "";

			if (!account.getUsername().equals(origAccount.getUsername())) {
				// Each change appends ", FIELD: old -> new", so the text starts with ", " when
				// anything changed and is empty when nothing did. For example, an email change
				// alone gives ", EMAIL: a@x -> b@x". ROLEID, DEFAULTPAGE and CURRENTLOCALE are
				// written but never listed here.
				updateResult += ", USERNAME: " + origAccount.getUsername() + " -> " + account.getUsername();
			}
			if (!account.getFirstname().equals(origAccount.getFirstname())) {
				updateResult += ", FIRSTNAME: " + origAccount.getFirstname() + " -> " + account.getFirstname();
			}
			if (!account.getLastname().equals(origAccount.getLastname())) {
				updateResult += ", LASTNAME: " + origAccount.getLastname() + " -> " + account.getLastname();
			}
			if (!account.getStatus().equals(origAccount.getStatus())) {
				updateResult += ", STATUS: " + origAccount.getStatus() + " -> " + account.getStatus();

				String statusChange = origAccount.getStatus() + " -> " + account.getStatus();
				Object[] statusChangeArg = { loggedInUser.getUsername(),
				                             account.getUsername(),
				                             statusChange };
				Audit.add("ACCOUNT_STATUS_CHANGE", statusChangeArg);
			}
			if (!account.getExtUser().equals(origAccount.getExtUser())) {
				updateResult += ", UNIX_USER: " + origAccount.getExtUser() + " -> " + account.getExtUser();
			}
			if (!account.getEmail().equals(origAccount.getEmail())) {
				updateResult += ", EMAIL: " + origAccount.getEmail() + " -> " + account.getEmail();
			}
			if (!account.getCustom1().equals(origAccount.getCustom1())) {
				updateResult += ", REMARK1: " + origAccount.getCustom1() + " -> " + account.getCustom1();
			}
			if (!account.getCustom2().equals(origAccount.getCustom2())) {
				updateResult += ", REMARK2: " + origAccount.getCustom2() + " -> " + account.getCustom2();
			}
			if (!account.getCustom3().equals(origAccount.getCustom3())) {
				updateResult += ", REMARK3: " + origAccount.getCustom3() + " -> " + account.getCustom3();
			}

			Object[] modifyAccountArg = { loggedInUser.getUsername(),
			                              account.getUsername(),
			                              updateResult };
			// The audit entries in both branches are added before the statement runs, so they are
			// recorded even when the write below fails.
			Audit.add("MODIFY_ACCOUNT", modifyAccountArg);

		}

		DbPreparedStatement pstmt = null;
		int i;

		try {
			pstmt = _dba.prepareStatement(sql);

			i = 1;
			pstmt.setString(i++, account.getUsername());
			pstmt.setString(i++, account.getFirstname());
			pstmt.setString(i++, account.getLastname());
			pstmt.setString(i++, account.getStatus());
			pstmt.setString(i++, account.getExtUser());
			pstmt.setTimestamp(i++, new Timestamp(
			    account.getDateCreated().getTime()));
			pstmt.setTimestamp(i++, new Timestamp(
			    account.getDateUpdated().getTime()));
			pstmt.setString(i++, account.getEmail());
			pstmt.setString(i++, account.getCustom1());
			pstmt.setString(i++, account.getCustom2());
			pstmt.setString(i++, account.getCustom3());
			pstmt.setInt(i++, account.getRoleId());
			pstmt.setString(i++, account.getDefaultPage());
			pstmt.setString(i++, account.getCurrentLocale());
			// USERID is bound last because it is the last placeholder in both the insert and the
			// update text, so one binding sequence serves both statements. Any column added to one
			// statement must be added at the same position in the other.
			pstmt.setInt(i++, account.getUserId());

			pstmt.executeUpdate();
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		// Default properties are written only for a new account, and only after its USERS row
		// exists. They are stored under "USER" plus the generated id.
		if (isInsert) {
			saveAccountProperties(
			    account, AccountProperties.getDefaultProperties());
		}

		return account.getUserId();
	}

	/** 
	 * Deletes the user given the account.
	 *
	 * @param   account the account object to delete
	 */
	public void deleteAccount(Account loggedInUser, Account account)
	    throws SQLException {
		Object[] deleteAccountArg = { loggedInUser.getUsername(),
		                              account.getUsername() };
		// The deletion is audited before any row is removed.
		Audit.add("DELETE_ACCOUNT", deleteAccountArg);

		// Property rows and group mappings are removed before the USERS row. The property key
		// matches the "USER" plus id form used by saveAccountProperties.
		deletePropertiesByKey("USER" + account.getUserId());

		String sql = "delete from MAP_US_GR where USERID = "
		    + account.getUserId();
		_dba.executeUpdate(sql);

		sql = "delete from USERS where USERID = " + account.getUserId();
		_dba.executeUpdate(sql);
	}

	/** 
	 * Returns a collection of account objects of all users sorted by username.
	 *
	 * @return  a collection of account objects
	 */
	public ArrayList findAccountList() throws SQLException {
		return findAccountList("username asc");
	}

	/** 
	 * Returns a collection of account objects of all users.
	 *
	 * @param   orderByClause clause used to sort the account list
	 * @return  a collection of account objects
	 */
	public ArrayList findAccountList(String orderByClause) throws SQLException {
		ArrayList list = new ArrayList();
		String sql = "select * from USERS";
		// An empty clause means no ORDER BY at all. A null clause throws NullPointerException
		// here.
		if (!orderByClause.equals("")) {
			sql += " ORDER BY " + checkOrderByClause(orderByClause);
		}
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add(new Account(rs));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return list;
	}

	/** 
	 * Returns a collection of account objects assigned to groups sorted by username.
	 *
	 * @param   groupId the id of the group to filter on
	 * @return  a collection of account objects
	 */
	public ArrayList findAccountListByGroupId(int groupId)
	    throws SQLException {
		return findAccountListByGroupId(groupId, "username asc");
	}

	/** 
	 * Returns a collection of account objects assigned to groups.
	 *
	 * @param   groupId the id of the group to filter on
	 * @param   orderByClause clause used to sort the account list
	 * @return  a collection of account objects
	 */
	public ArrayList findAccountListByGroupId(int groupId, String orderByClause)
	    throws SQLException {
		ArrayList list = new ArrayList();
		// The join returns only users with a mapping to this group. groupId is an int placed
		// directly into the text.
		String sql = "select u.* from USERS u, MAP_US_GR ug where ";
		sql += "u.USERID = ug.USERID and ";
		sql += "ug.GROUPID = " + groupId;
		if (!orderByClause.equals("")) {
			sql += " ORDER BY " + checkOrderByClause(orderByClause);
		}
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add(new Account(rs));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return list;
	}

	/** 
	 * Returns a collection of account objects assigned to the specified role.
	 *
	 * @param   roleId the role id sort criteria
	 * @return  a collection of account objects
	 */
	public ArrayList findAccountListByRoleId(int roleId)
	    throws SQLException {
		ArrayList list = new ArrayList();
		// roleId is an int, and the sort is always by username ascending.
		String sql = "select * from USERS where ";
		sql += "ROLEID = " + roleId;
		sql += " ORDER BY username asc";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add(new Account(rs));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return list;
	}

	/** 
	 * Inserts or updates the role given the role object.
	 *
	 * @param   role the role object to insert or update
	 * @return  the role id of the role
	 */
	public int saveRole(Account loggedInUser, Role role) throws SQLException {
		String sql;

		// A role id of 0 marks a new role, and the id comes from the ROLES sequence. ROLE is bound
		// before ROLEID in both statements, so the binding below fits either one.
		if (role.getRoleId() == 0) {

			// INSERT role

			SequenceGen gen = new SequenceGen(_dba, "ROLES");
			role.setRoleId(gen.getNextKey());
			sql = "insert into ROLES (";
			sql += "ROLE,";
			sql += "ROLEID";
			sql += ") values (";
			sql += "?,";
			sql += "?";
			sql += ")";
		}
		else {

			// UPDATE role

			sql = "update ROLES set ";
			sql += "ROLE = ? ";
			sql += "where ROLEID = ?";
		}

		DbPreparedStatement pstmt = null;
		int i;

		try {
			pstmt = _dba.prepareStatement(sql);

			i = 1;
			pstmt.setString(i++, role.getRole());
			pstmt.setInt(i++, role.getRoleId());

			pstmt.executeUpdate();
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return role.getRoleId();
	}

	/**
	 * This updates the row of the logged-in user, not an arbitrary account. It always returns 0.
	 */
	public int saveDefaultPage(Account loggedInUser, String defaultPage, String groupId, String serverId, String portalId) throws SQLException {
		// UPDATE user's default page
		String sql = "update USERS set ";
		sql += "DEFAULTPAGE = ? ";
		sql += ", GROUPID = ? ";
		sql += ", SERVERID = ? ";
		sql += ", PORTALID = ? ";
		sql += "where USERID = ?";

		DbPreparedStatement pstmt = null;

		try {
			pstmt = _dba.prepareStatement(sql);

			pstmt.setString(1, defaultPage);
			pstmt.setString(2, groupId);
			pstmt.setString(3, serverId);
			pstmt.setString(4, portalId);
			pstmt.setInt(5, loggedInUser.getUserId());

			pstmt.executeUpdate();
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return 0;
	}

	/**
	 * This writes only the logged-in user's locale column and always returns 0.
	 */
	public int saveCurrentLocale(Account loggedInUser, String currentLocale) throws SQLException {
		// UPDATE user's current locale
		String sql = "update USERS set ";
		sql += "CURRENTLOCALE = ? ";
		sql += "where USERID = ?";

		DbPreparedStatement pstmt = null;

		try {
			pstmt = _dba.prepareStatement(sql);

			pstmt.setString(1, currentLocale);
			pstmt.setInt(2, loggedInUser.getUserId());

			pstmt.executeUpdate();
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return 0;
	}

	/** 
	 * Deletes the role given the role object.
	 *
	 * @param   role the role object to delete
	 */
	public void deleteRole(Account loggedInUser, Role role) throws SQLException {
		// Function mappings are deleted before the role row itself.
		String sql = "delete from MAP_RO_FU where ROLEID = "
		    + role.getRoleId();
		_dba.executeUpdate(sql);

		sql = "delete from ROLES where ROLEID = " + role.getRoleId();
		_dba.executeUpdate(sql);
	}

	/**
	 * Duplicate the specified role Id using the given values
	 *
	 * @param	loggedInUser
	 * @param	origRoleId
	 * @param	newRoleName
	 */
	public void duplicateRole(Account loggedInUser, int origRoleId, String newRoleName) throws SQLException {
		// Load original role
		Role role = findRoleByRoleId(origRoleId);

		// An unknown original role id does nothing. Otherwise the new role gets a fresh id,
		// because a new Role is saved with id 0, and the original's function mappings are copied
		// with one insert-select.
		if (role != null) {
			// Save new role
			Role newRole = new Role();
			newRole.setRole(newRoleName);
			int newRoleId = saveRole(loggedInUser, newRole);

			// Insert function mappings
			String sql = "insert into MAP_RO_FU (ROLEID, FUNCTIONID) (select ";
			sql += newRoleId + ", FUNCTIONID from MAP_RO_FU where ROLEID = " + origRoleId + ")";
			_dba.executeUpdate(sql);
		}
	}

	/** 
	 * Searches the ROLES table based on roleId.
	 *
	 * @param   roleId the role id to search on
	 * @return  the role object for the specified role id
	 */
	public Role findRoleByRoleId(int roleId) throws SQLException {
		String sql = "select * from ROLES where ROLEID = ?";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		Role role;

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setInt(1, roleId);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				role = new Role(rs);
			}
			else {
				role = null;
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return role;
	}

	/** 
	 * Searches the ROLES table based on role name.
	 *
	 * @param   roleName the role name to search on
	 * @return  the role object for the specified role name
	 */
	public Role findRoleByRoleName(String roleName) throws SQLException {
		String sql = "select * from ROLES where ROLE = ?";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		Role role;

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, roleName);
			rs = pstmt.executeQuery();
			if (rs.next()) {
				role = new Role(rs);
			}
			else {
				role = null;
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return role;
	}

	/** 
	 * Returns a collection of role objects sorted by role id.
	 *
	 * @return  a collection of role objects
	 */
	public ArrayList findRoleList() throws SQLException {
		ArrayList list = new ArrayList();
		String sql = "select * from ROLES order by ROLEID";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add(new Role(rs));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return list;
	}

	/**
	 * Searches the FUNCTIONS table to get the list of FITs assigned to a user
	 * using the following query:
	 * <p>
	 * <pre>
	 * select f.* from USERS u, MAP_RO_FU rf, FUNCTIONS f where
	 * u.ROLEID = rf.ROLEID and
	 * rf.FUNCTIONID = f.FUNCTIONID and
	 * u.USERID = <em>given user id</em>
	 * </pre>
	 *
	 * @param   account the account to search on
	 * @return  a collection of function objects
	 */
	public ArrayList findFunctionListByAccount(Account account)
	    throws SQLException {
		ArrayList list = new ArrayList();
		String sql =
		    "select f.* from USERS u, MAP_RO_FU rf, FUNCTIONS f where ";
		sql += "u.ROLEID = rf.ROLEID and ";
		sql += "rf.FUNCTIONID = f.FUNCTIONID and ";
		sql += "u.USERID = " + account.getUserId();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add(new Function(rs));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return list;
	}

	/**
	 * Searches the FUNCTIONS table for the functions of the given
	 * function group, ordered by SEQ.
	 *
	 * @param   fGroupId the FGROUP id to search on
	 * @return  a collection of func objects
	 */

	public ArrayList findFunctionListByFGroupId(int fGroupId)
	    throws SQLException {
		ArrayList list = new ArrayList();
		String sql =
		    "select * from FUNCTIONS where FGROUPID = ? order by SEQ";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setInt(1, fGroupId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add(new Function(rs));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return list;
	}

	/** 
	 * Returns all rows of the FUNCTIONS table.
	 *
	 * @return  a collection of functions
	 */
	public ArrayList findFunctionList() throws SQLException {
		ArrayList list = new ArrayList();
		String sql = "select * from FUNCTIONS";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				list.add(new Function(rs));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return list;
	}

	/** 
	 * Returns the functions assigned to the given role, keyed by function id.
	 *
	 * @param   roleId the role id to search on
	 * @return  a hashtable of functions
	 */
	public Hashtable findFunctionTableByRoleId(int roleId)
	    throws SQLException {
		Hashtable table = new Hashtable();
		String sql =
		    "select f.* from FUNCTIONS f, MAP_RO_FU rf where rf.FUNCTIONID = f.FUNCTIONID and rf.ROLEID = ?";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setInt(1, roleId);
			rs = pstmt.executeQuery();

			while (rs.next()) {
				// Keys are the function id as a string, for example "12". A lookup by Integer will
				// not find an entry.
				table.put(String.valueOf(rs.getInt("FUNCTIONID")),

				new Function(rs));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return table;
	}

	/** 
	 * Returns the function groups from the FGROUPS table, each with
	 * its list of functions.
	 *
	 * @return  a collection of FGroup objects
	 */

	public ArrayList findFGroupList() throws SQLException {
		ArrayList list = new ArrayList();
		String sql = "select * from FGROUPS order by SEQ";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		int fGroupId;
		FGroup fGroup;

		try {
			pstmt = _dba.prepareStatement(sql);
			rs = pstmt.executeQuery();
			// One further query runs per group while this result set is still open. Each group's
			// functions come back ordered by SEQ.
			while (rs.next()) {
				fGroupId = rs.getInt("FGROUPID");
				fGroup = new FGroup();
				fGroup.setFGroupName(rs.getString("FGROUPNAME"));
				fGroup.setFunctionList(findFunctionListByFGroupId(fGroupId));
				list.add(fGroup);
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return list;
	}

	/** 
	 * Authenticates the given password for the account's external user,
	 * first with the Unix login utility and then against LDAP.
	 * If the authentication succeeds, the account object is returned
	 * otherwise null is returned.
	 *
	 * @param   username the user name to validate
	 * @param   password the password to validate
	 * @param   currentLocale the locale saved for the user on success
	 * @return  an account object is returned if the user is successfully
	 *          authenticated else null is returned.
	 */
	public Account authenticateUser(String username, String password, String currentLocale)
	    throws SQLException {
		boolean retVal;
		Account account = null;

		// Use username to find account
		account = findAccountByUsername(username);

		// Unknown user
		if (account == null) {
			Audit.add("FAILED_LOGIN_USER_NOT_EXIST", username);
			retVal = false;
		}
		else {
			retVal = true;
		}

		// Check suspended account
		if (retVal) {
			// Only the exact, case-sensitive status "active" may log in. Every other value,
			// including "Active", is audited as suspended.
			if (account.getStatus().equals(Account.STATUS_ACTIVE)) {
				retVal = true;
			}
			else {
				Audit.add("FAILED_LOGIN_SUSPENDED_ACCOUNT", username);
				retVal = false;
			}
		}

		// Authenticate users by using the external user
		if (retVal) {
			// Both checks use the external user name stored on the account, not the login name.
			// LDAP is tried only after the Unix check fails, and either success produces the same
			// audit entries.
			retVal = UnixLogin.validate(account.getExtUser(), password);

			if (retVal) {
				Object[] authenticationArg = { username,
				                               account.getExtUser() };
				Audit.add("AUTHENTICATION", authenticationArg);

				Audit.add("LOGIN", username);
			}
			else {
				// try to login to LDAP 
				LdapLogin ldapLogin = new LdapLogin();
				retVal = ldapLogin.ldapAuthenticate(account.getExtUser(), password);

				if (retVal) {
					Object[] authenticationArg = { username,
					                               account.getExtUser() };
					Audit.add("AUTHENTICATION", authenticationArg);

					Audit.add("LOGIN", username);

				}
				else {
					// The debug output is printed only when the static debug flag is set, and that
					// flag is shared by all bean instances.
					if (debug)
					    System.out.println("retVal=======user is " + account.getExtUser());

					if (debug)
					    System.out.println("retVal is==== " + retVal + "  user  " + account.getExtUser());

					Object[] authenticationFailedArg = { username,
					                                     account.getExtUser() };
					if (debug)
					    System.out.println("retVal =======");

					Audit.add("AUTHENTICATION_FAILED", authenticationFailedArg);

					Audit.add(
					    "FAILED_LOGIN_INCORRECT_PASSWORD", username);
				}
			}

		}

		// On success, missing property rows are created before the locale is stored.
		// saveCurrentLocale writes only the database row, so the returned account keeps the locale
		// it was loaded with.
		if (retVal) {
			initProperties(account);
			saveCurrentLocale(account, currentLocale);
			return account;
		}
		else {
			return null;
		}
	}

	/** 
	 * Convenience method to check whether the account is assigned to
	 * the administrator role.
	 *
	 * @param   account
	 * @return  true if the user is an administrator else false
	 */
	public boolean hasAdminRole(Account account) {
		// Role id 1 is the administrator role.

		if (account.getRoleId() == Role.ROLE_ADMINISTRATOR) {
			return true;
		}
		else {
			return false;
		}
	}

	/** 
	 * Returns true if the specified user has access to the specified function.
	 * This call will first check to see if the function is valid. If the 
	 * function is valid, then the associations are checked to ensure
	 * that the user has access to the specified function.
	 *
	 * @param   account the user to check
	 * @param   function the function or FIT to check
	 * @return  true if the caller has access to the specified function
	 */
	public boolean hasAccessToFunction(Account account, String function) {
		DbPreparedStatement pstmt = null;
		String sql;
		int count;
		boolean retVal;

		try {
			// Check to see if function is valid
			sql = "select count(*) from FUNCTIONS where FUNCTION = ?";
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, function);
			count = getCount(pstmt);
			// The statement is closed and nulled between the two queries, so the finally block
			// closes only the one still open.
			pstmt.close();
			pstmt = null;

			// A function name with no FUNCTIONS row is treated as unrestricted and returns true.
			// Only known functions need a role mapping.
			if (count > 0) {
				// Valid function, check associations

				sql = "select count(*) from USERS u, MAP_RO_FU rf, FUNCTIONS f where ";
				sql += "u.ROLEID = rf.ROLEID and ";
				sql += "rf.FUNCTIONID = f.FUNCTIONID and ";
				sql += "u.USERID = ? and f.FUNCTION = ?";
				pstmt = _dba.prepareStatement(sql);
				pstmt.setInt(1, account.getUserId());
				pstmt.setString(2, function);
				count = getCount(pstmt);
				pstmt.close();
				pstmt = null;

				if (count > 0) {
					// Found association, user has access
					retVal = true;
				}
				else {
					// No association, user does NOT have access
					retVal = false;
				}
			}
			else {
				// Unknown function, it is not restricted
				retVal = true;
			}
		}
		catch (SQLException e) {
			_log.error("ERROR", e);
			retVal = false;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return retVal;
	}

	/** 
	 * Returns true if the specified user has access to the specified server.
	 * This call will first check to see if the server is valid. If the 
	 * server is valid, then the associations are checked to ensure
	 * that the user has access to the specified server or server group.
	 *
	 * @param   account the user to check
	 * @param   componentId the server component identifier to check
	 * @return  true if the caller has access to the specified server
	 */
	public boolean hasAccessToServer(Account account, String componentId) {
		DbPreparedStatement pstmt = null;
		String sql;
		int count;
		boolean retVal;

		try {
			// Check to see if server is valid
			sql = "select count(*) from SERVERS where COMPONENTID = ?";
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, componentId);
			count = getCount(pstmt);
			pstmt.close();
			pstmt = null;

			// A component id with no SERVERS row is unrestricted. A known server needs a path from
			// the user through MAP_US_GR and MAP_GR_SE.
			if (count > 0) {
				// Valid server, check associations

				sql = "select count(*) from MAP_US_GR ug, MAP_GR_SE gs, SERVERS s where ";
				sql += "ug.GROUPID = gs.GROUPID and ";
				sql += "gs.SERVERID = s.SERVERID and ";
				sql += "ug.USERID = ? and s.COMPONENTID = ?";
				pstmt = _dba.prepareStatement(sql);
				pstmt.setInt(1, account.getUserId());
				pstmt.setString(2, componentId);
				count = getCount(pstmt);
				pstmt.close();
				pstmt = null;

				if (count > 0) {
					// Found association, user has access
					retVal = true;
				}
				else {
					// No association, user does NOT have access
					retVal = false;
				}
			}
			else {
				// Unknown server, it is not restricted
				retVal = true;
			}
		}
		catch (SQLException e) {
			_log.error("ERROR", e);
			retVal = false;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return retVal;
	}

	/** 
	 * Sets server groups assigned to an account. This deletes all records
	 * in the map table and rebuilds them (delete/insert).
	 *
	 * @param   loggedInUser the user that is currently logged in
	 * @param   account the account to set groups for
	 * @param   groupIds the ids of the groups to assign
	 * @return  no return value
	 */
	public void assignGroupsToAccount(Account loggedInUser,
	    Account account, String[] groupIds)
	    throws SQLException {
		int userId = account.getUserId();
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		String sql;
		int i;

		// Get original groups

		ArrayList oldGroups = new ArrayList();
		ArrayList newGroups = new ArrayList();

		sql = "select g.GROUPID, g.GROUPNAME from ";
		sql += "GROUPS g, MAP_US_GR ug where ";
		sql += "g.GROUPID = ug.GROUPID and ug.USERID = ?";

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setInt(1, userId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				oldGroups.add(rs.getString("GROUPNAME"));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		Collections.sort(oldGroups);

		// Delete original groups

		sql = "delete from MAP_US_GR where USERID = " + userId;
		_dba.executeUpdate(sql);

		// Insert new groups

		if (groupIds != null && groupIds.length > 0) {
			// Integer.valueOf rejects non-numeric ids with NumberFormatException. By this point
			// the old mappings have already been deleted, so an invalid id leaves the account with
			// no groups.
			for (i = 0; i < groupIds.length; i++) {
				// Only numeric ids go into the SQL below
				newGroups.add(Integer.valueOf(groupIds[i]));
			}

			// The list prints as "[3, 7]". With the brackets removed this becomes "3, 7", the body
			// of the IN list.
			String groupIdList = newGroups.toString();

			// Strip off square brackets if any.
			groupIdList = StringUtil.replace(groupIdList, "[", "");
			groupIdList = StringUtil.replace(groupIdList, "]", "");

			sql = "select GROUPNAME from GROUPS where GROUPID in ("
			    + groupIdList + ")";
			try {
				pstmt = _dba.prepareStatement(sql);
				rs = pstmt.executeQuery();
				// newGroups is refilled with group names, so the audit comparison below compares
				// names, not ids. Ids with no GROUPS row drop out of this list but are still
				// inserted below.
				newGroups = new ArrayList();
				while (rs.next()) {
					newGroups.add(rs.getString("GROUPNAME"));
				}
			}
			catch (SQLException e) {
				throw e;
			}
			finally {
				try {
					if (rs != null) {
						rs.close();
						rs = null;
					}
					if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}
				}
				catch (Exception ignore) {
				}
			}

			// Both lists are sorted, so a reordered but identical set of groups compares equal and
			// is not audited.
			Collections.sort(newGroups);

			// The user id is an int, so only the group id needs a placeholder. Each id in the
			// array is inserted, in array order.
			sql = "insert into MAP_US_GR (USERID, GROUPID) values ("
			    + userId + ", ?)";
			try {
				pstmt = _dba.prepareStatement(sql);
				int groupId;
				for (i = 0; i < groupIds.length; i++) {
					groupId = Integer.parseInt(groupIds[i]);
					pstmt.setInt(1, groupId);
					pstmt.executeUpdate();
				}
			}
			catch (SQLException e) {
				throw e;
			}
			finally {
				try {
					if (pstmt != null) {
						pstmt.close();
						pstmt = null;
					}
				}
				catch (Exception ignore) {
				}
			}
		}

		// Audit change only if there was a change
		if (!(oldGroups.equals(newGroups))) {
			Object[] assignGroupArg = { loggedInUser.getUsername(),
			                            account.getUsername(),

			                            oldGroups.toString() + " -> "
			                            + newGroups.toString() };

			Audit.add("ACCOUNT_GROUP", assignGroupArg);
		}
	}

	/** 
	 * Sets the functions assigned to the specified role.
	 *
	 * @param   roleId the role id to assign functions to
	 * @param   functionIds the ids of the functions to assign
	 * @return  no return value
	 */
	public void assignFunctionsToRole(Account loggedInUser,
	    String roleId, String[] functionIds)
	    throws SQLException {
		DbPreparedStatement pstmt = null;
		String sql;
		int i;

		// Delete original functions
		sql = "delete from MAP_RO_FU where ROLEID = ?";

		// Integer.parseInt runs before anything executes, so a non-numeric roleId throws
		// NumberFormatException before the delete. Because it passed that parse, roleId is a plain
		// integer when placed into the insert text.
		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setInt(1, Integer.parseInt(roleId));
			pstmt.executeUpdate();
			pstmt.close();
			pstmt = null;

			// Insert new functions

			if (functionIds != null) {
				// The same statement is reused for every function id in the array.
				sql = "insert into MAP_RO_FU (ROLEID, FUNCTIONID) values ("
				    + roleId + ", ?)";
				pstmt = _dba.prepareStatement(sql);
				int functionId;
				for (i = 0; i < functionIds.length; i++) {
					functionId = Integer.parseInt(functionIds[i]);
					pstmt.setInt(1, functionId);
					pstmt.executeUpdate();
				}

				pstmt.close();
				pstmt = null;
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}
	}

	/** 
	 * Returns the given ORDER BY clause if it consists only of column
	 * names with optional sort directions.
	 *
	 * @param   orderByClause clause used to sort a list
	 * @return  the given clause
	 */
	private static String checkOrderByClause(String orderByClause)
	    throws SQLException {
		// matches() tests the entire string, not a prefix. A rejected clause is reported as
		// SQLException so it leaves through the callers' existing SQLException path.
		if (!ORDER_BY_PATTERN.matcher(orderByClause).matches()) {
			throw new SQLException("Invalid ORDER BY clause: " + orderByClause);
		}
		return orderByClause;
	}

	/** 
	 * Executes the given count query and returns the value of its first
	 * column. The result set is closed; the statement is left open.
	 *
	 * @param   pstmt a prepared statement
	 * @return  the count
	 */
	private int getCount(DbPreparedStatement pstmt)
	    throws SQLException {
		ResultSet rs = null;
		int count;

		try {
			rs = pstmt.executeQuery();
			rs.next();
			count = rs.getInt(1);
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			}
			catch (Exception ignore) {
			}

		}

		return count;
	}

	/** 
	 * Returns the global properties used for landing page settings.
	 *
	 * @return  the system properties object
	 */
	public SystemProperties getSystemProperties()
	    throws SQLException {
		// GLOBAL holds the threshold and baseline values, and PORTAL holds the portal and portal
		// baseline values. The two keys are stored independently.
		Properties properties = getPropertiesByKey("GLOBAL");
		Properties portalProps = getPropertiesByKey("PORTAL");
		SystemProperties systemProperties = new SystemProperties();

		// Every listed key must be present and numeric. A missing key passes null to parseInt and
		// throws NumberFormatException. Start and end dates are read as long values; all others
		// are read as int.
		systemProperties.setThreshold1(Integer.parseInt(
		    properties.getProperty("landing_threshold1")));
		systemProperties.setThreshold2(Integer.parseInt(
		    properties.getProperty("landing_threshold2")));
		systemProperties.setBaselineDuration(Integer.parseInt(
		    properties.getProperty("landing_baseline")));
		systemProperties.setBaselineStartDate(Long.parseLong(
		    properties.getProperty("landing_baseline_start")));
		systemProperties.setBaselineEndDate(Long.parseLong(
		    properties.getProperty("landing_baseline_end")));
		systemProperties.setBaselineResponseTime(Integer.parseInt(
		    properties.getProperty("landing_baseline_rt")));
		systemProperties.setBaselineType(Integer.parseInt(
		    properties.getProperty("landing_baseline_type")));

		// Portal properties
		systemProperties.setPortalGateway1(Integer.parseInt(
		    portalProps.getProperty("landing_portal_gateway1")));
		systemProperties.setPortalGateway2(Integer.parseInt(
		    portalProps.getProperty("landing_portal_gateway2")));
		systemProperties.setPortalPages1(Integer.parseInt(
		    portalProps.getProperty("landing_portal_portalpages1")));
		systemProperties.setPortalPages2(Integer.parseInt(
		    portalProps.getProperty("landing_portal_portalpages2")));
		systemProperties.setPortalAuthentication1(Integer.parseInt(
		    portalProps.getProperty("landing_portal_authentication1")));
		systemProperties.setPortalAuthentication2(Integer.parseInt(
		    portalProps.getProperty("landing_portal_authentication2")));
		systemProperties.setPortalAuthorization1(Integer.parseInt(
		    portalProps.getProperty("landing_portal_authorization1")));
		systemProperties.setPortalAuthorization2(Integer.parseInt(
		    portalProps.getProperty("landing_portal_authorization2")));
		systemProperties.setPortalModel1(Integer.parseInt(
		    portalProps.getProperty("landing_portal_model1")));
		systemProperties.setPortalModel2(Integer.parseInt(
		    portalProps.getProperty("landing_portal_model2")));
		systemProperties.setPortalPageLoading1(Integer.parseInt(
		    portalProps.getProperty("landing_portal_pageloading1")));
		systemProperties.setPortalPageLoading2(Integer.parseInt(
		    portalProps.getProperty("landing_portal_pageloading2")));
		systemProperties.setPortalPortlets1(Integer.parseInt(
		    portalProps.getProperty("landing_portal_portlets1")));
		systemProperties.setPortalPortlets2(Integer.parseInt(
		    portalProps.getProperty("landing_portal_portlets2")));

		// Portal baseline values
		systemProperties.setBaselineGateway(Integer.parseInt(
		    portalProps.getProperty("landing_baseline_gateway")));
		systemProperties.setBaselinePortalPages(Integer.parseInt(
		    portalProps.getProperty("landing_baseline_portalpages")));
		systemProperties.setBaselineAuthentication(Integer.parseInt(
		    portalProps.getProperty("landing_baseline_authentication")));
		systemProperties.setBaselineAuthorization(Integer.parseInt(
		    portalProps.getProperty("landing_baseline_authorization")));
		systemProperties.setBaselineModel(Integer.parseInt(
		    portalProps.getProperty("landing_baseline_model")));
		systemProperties.setBaselinePageLoading(Integer.parseInt(
		    portalProps.getProperty("landing_baseline_pageloading")));
		systemProperties.setBaselinePortlets(Integer.parseInt(
		    portalProps.getProperty("landing_baseline_portlets")));

		return systemProperties;
	}

	/** 
	 * Saves the global system properties.
	 *
	 * @param   systemProperties system properties object
	 * @return  no return value
	 */
	public void saveSystemProperties(SystemProperties systemProperties)
	    throws SQLException {

		// Global Properties

		Properties properties = new Properties();
		properties.setProperty(
		    "landing_threshold1",
		    String.valueOf(systemProperties.getThreshold1()));
		properties.setProperty(
		    "landing_threshold2",
		    String.valueOf(systemProperties.getThreshold2()));
		properties.setProperty(
		    "landing_baseline",
		    String.valueOf(systemProperties.getBaselineDuration()));
		properties.setProperty(
		    "landing_baseline_start",
		    String.valueOf(systemProperties.getBaselineStartDate()));
		properties.setProperty(
		    "landing_baseline_end",
		    String.valueOf(systemProperties.getBaselineEndDate()));
		properties.setProperty(
		    "landing_baseline_rt",
		    String.valueOf(systemProperties.getBaselineResponseTime()));
		properties.setProperty(
		    "landing_baseline_type",
		    String.valueOf(systemProperties.getBaselineType()));
		// The global and portal sets are saved as two separate keys, each replacing all of its
		// previous rows.
		savePropertiesByKey("GLOBAL", properties);

		// Portal Properties

		Properties portalProps = new Properties();
		portalProps.setProperty(
		    "landing_portal_gateway1",
		    String.valueOf(systemProperties.getPortalGateway1()));
		portalProps.setProperty(
		    "landing_portal_gateway2",
		    String.valueOf(systemProperties.getPortalGateway2()));
		portalProps.setProperty(
		    "landing_portal_portalpages1",
		    String.valueOf(systemProperties.getPortalPages1()));
		portalProps.setProperty(
		    "landing_portal_portalpages2",
		    String.valueOf(systemProperties.getPortalPages2()));
		portalProps.setProperty(
		    "landing_portal_authentication1",
		    String.valueOf(systemProperties.getPortalAuthentication1()));
		portalProps.setProperty(
		    "landing_portal_authentication2",
		    String.valueOf(systemProperties.getPortalAuthentication2()));
		portalProps.setProperty(
		    "landing_portal_authorization1",
		    String.valueOf(systemProperties.getPortalAuthorization1()));
		portalProps.setProperty(
		    "landing_portal_authorization2",
		    String.valueOf(systemProperties.getPortalAuthorization2()));
		portalProps.setProperty(
		    "landing_portal_model1",
		    String.valueOf(systemProperties.getPortalModel1()));
		portalProps.setProperty(
		    "landing_portal_model2",
		    String.valueOf(systemProperties.getPortalModel2()));
		portalProps.setProperty(
		    "landing_portal_pageloading1",
		    String.valueOf(systemProperties.getPortalPageLoading1()));
		portalProps.setProperty(
		    "landing_portal_pageloading2",
		    String.valueOf(systemProperties.getPortalPageLoading2()));
		portalProps.setProperty(
		    "landing_portal_portlets1",
		    String.valueOf(systemProperties.getPortalPortlets1()));
		portalProps.setProperty(
		    "landing_portal_portlets2",
		    String.valueOf(systemProperties.getPortalPortlets2()));

		// Portal baseline values
		portalProps.setProperty(
		    "landing_baseline_gateway",
		    String.valueOf(systemProperties.getBaselineGateway()));
		portalProps.setProperty(
		    "landing_baseline_portalpages",
		    String.valueOf(systemProperties.getBaselinePortalPages()));
		portalProps.setProperty(
		    "landing_baseline_authentication",
		    String.valueOf(systemProperties.getBaselineAuthentication()));
		portalProps.setProperty(
		    "landing_baseline_authorization",
		    String.valueOf(systemProperties.getBaselineAuthorization()));
		portalProps.setProperty(
		    "landing_baseline_model",
		    String.valueOf(systemProperties.getBaselineModel()));
		portalProps.setProperty(
		    "landing_baseline_pageloading",
		    String.valueOf(systemProperties.getBaselinePageLoading()));
		portalProps.setProperty(
		    "landing_baseline_portlets",
		    String.valueOf(systemProperties.getBaselinePortlets()));
		savePropertiesByKey("PORTAL", portalProps);
	}

	/**
	 * Returns the specified account properties.
	 *
	 * @param	account
	 * @return	the account properties
	 */
	public Properties getAccountProperties(Account account)
	    throws SQLException {
		// Account properties live under the key "USER" plus the user id. This is the same key used
		// by save, delete and initProperties.
		return getPropertiesByKey("USER" + account.getUserId());
	}

	/**
	 * Saves the specified account properties.
	 *
	 * @param	account
	 * @param	properties
	 * @return	nothing
	 */
	public void saveAccountProperties(Account account,
	        Properties properties)
	    throws SQLException {
		savePropertiesByKey(
		    "USER" + account.getUserId(), properties);
	}

	/** 
	 * Returns the properties stored under a key. The properties
	 * may be split over several rows, which are joined in SEQ order.
	 *
	 * @param   key the value of the keyname property used for all rows
	 * @return  the properties based on the key group identifier
	 */
	public Properties getPropertiesByKey(String key)
	    throws SQLException {
		String sql = "select PROPERTY from PROPERTIES where "
		    + "KEYNAME = ? order by SEQ ASC";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer textBuffer = new StringBuffer();

		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, key);
			rs = pstmt.executeQuery();
			// Fragments are appended in SEQ order with no separator, restoring the text that was
			// split on save. A key with no rows yields the conversion of an empty string.
			while (rs.next()) {
				textBuffer.append(rs.getString("PROPERTY"));
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}

		return StringUtil.convertStringToProperties(
		    textBuffer.toString());
	}

	/** 
	 * Saves the properties under a key. The properties are split
	 * into fragments of FRAGMENT_SIZE, one row each.
	 *
	 * @param   key identifies the property group
	 * @param   properties
	 * @return  no return value
	 */
	public void savePropertiesByKey(String key, Properties properties)
	    throws SQLException {
		String text = StringUtil.convertPropertiesToString(properties);
		ArrayList stringFragments =
		    StringUtil.createFragments(text, FRAGMENT_SIZE);

		// Delete existing properties for the key

		deletePropertiesByKey(key);

		// Insert the property fragments

		String sql = "insert into PROPERTIES (KEYNAME, SEQ, PROPERTY) values (?, ?, ?)";
		DbPreparedStatement pstmt = null;
		try {
			pstmt = _dba.prepareStatement(sql);

			for (int i = 0; i < stringFragments.size(); i++) {
				pstmt.setString(1, key);
				pstmt.setInt(2, i);
				pstmt.setString(3, (String)stringFragments.get(i));
				pstmt.executeUpdate();
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}
	}

	/** 
	 * Deletes the properties for the specified key.
	 *
	 * @param   key identifies the property group
	 * @return  no return value
	 */
	public void deletePropertiesByKey(String key)
	    throws SQLException {
		String sql = "delete from PROPERTIES where KEYNAME = ?";
		DbPreparedStatement pstmt = null;
		try {
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, key);
			pstmt.executeUpdate();
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}
	}

	/**
	 * Inits account properties.
	 *
	 * @param	account
	 * @return	nothing
	 */
	private void initProperties(Account account)
	    throws SQLException {
		String key = "USER" + account.getUserId();
		String sql = "select count(*) from PROPERTIES where KEYNAME = ?";
		DbPreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			// init account properties
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, key);
			rs = pstmt.executeQuery();
			rs.next();
			int count = rs.getInt(1);
			// The result set and statement are closed inline because both variables are reassigned
			// for the next key. The finally block covers an exception thrown partway through.
			rs.close();
			pstmt.close();
			if (count == 0) {
				saveAccountProperties(
				    account, AccountProperties.getDefaultProperties());
			}

			// init global properties
			key = "GLOBAL";
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, key);
			rs = pstmt.executeQuery();
			rs.next();
			count = rs.getInt(1);
			rs.close();
			pstmt.close();
			if (count == 0) {
				savePropertiesByKey(
				    key, SystemProperties.getSystemProperties());
			}

			// init portals properties
			key = "PORTAL";
			pstmt = _dba.prepareStatement(sql);
			pstmt.setString(1, key);
			rs = pstmt.executeQuery();
			rs.next();
			count = rs.getInt(1);
			rs.close();
			pstmt.close();
			if (count == 0) {
				savePropertiesByKey(
				    key, SystemProperties.getPortalSystemProperties());
			}
		}
		catch (SQLException e) {
			throw e;
		}
		finally {
			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
			}
			catch (Exception ignore) {
			}
		}
	}
	
	public static boolean debug = false;
}
