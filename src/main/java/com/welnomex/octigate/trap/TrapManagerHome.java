package com.welnomex.octigate.trap;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the TrapManager EJB
 *
 */

public interface TrapManagerHome
    extends EJBHome {

    /**
     * Creates a TrapManager session bean.
     *
     * @return the reference to the TrapManager bean.
     */
    public TrapManager create()
        throws CreateException,
               RemoteException;
}
