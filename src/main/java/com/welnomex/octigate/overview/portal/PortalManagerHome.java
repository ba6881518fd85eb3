package com.welnomex.octigate.overview.portal;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * This is the interface to create the PortalManager EJB
 *
 */

public interface PortalManagerHome
    extends EJBHome {

    /**
     * Creates a PortalManager session bean.
     *
     * @return the reference to the PortalManager bean.
     */
    public PortalManager create()
        throws CreateException,
               NamingException,
               RemoteException;
}
