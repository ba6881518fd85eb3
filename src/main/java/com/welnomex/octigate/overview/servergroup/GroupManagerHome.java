package com.welnomex.octigate.overview.servergroup;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * This is the interface to create the GroupManager EJB
 *
 */

public interface GroupManagerHome
    extends EJBHome {

    /**
     * Creates a GroupManager session bean.
     *
     * @return the reference to the GroupManager bean.
     */
    public GroupManager create()
        throws CreateException,
               NamingException,
               RemoteException;
}
