package com.welnomex.octigate.servergroup;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the ServerGroupManager EJB
 *
 */

public interface ServerGroupManagerHome
    extends EJBHome {

    /**
     * Creates a ServerGroupManager session bean.
     *
     * @return the reference to the ServerGroupManager bean.
     */
    public ServerGroupManager create()
        throws CreateException,
               RemoteException;
}
