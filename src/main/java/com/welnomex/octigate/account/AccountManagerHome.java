package com.welnomex.octigate.account;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the AccountManager EJB
 *
 */

public interface AccountManagerHome
    extends EJBHome {

    /**
     * Creates an AccountManager session bean.
     *
     * @return the reference to the AccountManager bean.
     */
    public AccountManager create()
        throws CreateException,
               RemoteException;
}
