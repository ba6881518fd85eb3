package com.welnomex.octigate.memory;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the MemoryLeakManager EJB
 *
 */

public interface MemoryLeakManagerHome
    extends EJBHome {

    /**
     * Creates a MemoryLeakManager session bean.
     *
     * @return the reference to the MemoryLeakManager bean.
     */
    public MemoryLeakManager create()
        throws CreateException,
               RemoteException;
}
