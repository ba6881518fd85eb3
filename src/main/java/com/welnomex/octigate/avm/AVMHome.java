package com.welnomex.octigate.avm;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the AVM EJB
 *
 */

public interface AVMHome
    extends EJBHome {

    /**
     * Creates an AVM session bean.
     *
     * @return the reference to the AVM bean.
     */
    public AVM create()
        throws CreateException,
               RemoteException;
}
