package com.welnomex.octigate.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the ServerManager EJB
 *
 */

public interface ServerManagerHome
    extends EJBHome {

    /**
     * Creates a ServerManager session bean.
     *
     * @return the reference to the ServerManager bean.
     */
    public ServerManager create()
        throws CreateException,
               RemoteException;
}
