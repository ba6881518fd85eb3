package com.welnomex.octigate.overview;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * This is the interface to create the WSManager EJB
 *
 */

public interface WSManagerHome
    extends EJBHome {

    /**
     * Creates a WSManager session bean.
     *
     * @return the reference to the WSManager bean.
     */
    public WSManager create()
        throws CreateException,
               NamingException,
               RemoteException;
}
