package com.welnomex.octigate.recent;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the RecentActivityManager EJB
 *
 */

public interface RecentActivityManagerHome
    extends EJBHome {

    /**
     * Creates a RecentActivityManager session bean.
     *
     * @return the reference to the RecentActivityManager bean.
     */
    public RecentActivityManager create()
        throws CreateException,
               RemoteException;
}
