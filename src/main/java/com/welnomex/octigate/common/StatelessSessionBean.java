package com.welnomex.octigate.common;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;

import java.sql.SQLException;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

/**
 * Base of the stateless session beans that keep no state of their own: the lifecycle methods, the
 * DbAccess that ejbCreate builds, and the handling of unexpected exceptions.
 */
public abstract class StatelessSessionBean implements SessionBean {

	private static Log _log = new Log(StatelessSessionBean.class);

	private SessionContext _context;
	private transient DbAccess _dba;

	public StatelessSessionBean() {
	}

	public void ejbCreate() throws NamingException, EJBException {
		_dba = new DbAccessContainer();
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		_context = ctx;
	}

	protected DbAccess getDbAccess() {
		return _dba;
	}

	/**
	 * Always throws: an EJBException as it is, anything else wrapped in one.
	 */
	protected void throwException(Exception e) throws EJBException {
		_log.error("ERROR", e);
		if (e instanceof EJBException) {
			throw (EJBException) e;
		}
		throw new EJBException(e);
	}

	/**
	 * Draws the next key for the named table.
	 */
	protected int getNextKey(String keyName) throws SQLException {
		return new SequenceGen(getDbAccess(), keyName).getNextKey();
	}
}
