package com.welnomex.octigate.runtime;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the RuntimeManager EJB
 *
 */

public interface RuntimeManagerHome
    extends EJBHome {

    /**
     * Creates a RuntimeManager session bean.
     *
     * @return the reference to the RuntimeManager bean.
     */
    public RuntimeManager create()
        throws CreateException,
               RemoteException;
}
