package com.welnomex.octigate.method;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the MethodTraceHelper EJB
 *
 */

public interface MethodTraceHelperHome
    extends EJBHome {

    /**
     * Creates a MethodTraceHelper session bean.
     *
     * @return the reference to the MethodTraceHelper bean.
     */
    public MethodTraceHelper create()
        throws CreateException,
               RemoteException;
}
