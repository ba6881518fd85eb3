package com.welnomex.octigate.trap;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the TrapHistory EJB
 *
 */

public interface TrapHistoryHome
    extends EJBHome {

    /**
     * Creates a TrapHistory session bean.
     *
     * @return the reference to the TrapHistory bean.
     */
    public TrapHistory create()
        throws CreateException,
               RemoteException;
}
