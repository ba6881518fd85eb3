package com.welnomex.octigate.overview.server;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * This is the interface to create the ServerChartManager EJB
 *
 */

public interface ServerChartManagerHome
    extends EJBHome {

    /**
     * Creates a ServerChartManager session bean.
     *
     * @return the reference to the ServerChartManager bean.
     */
    public ServerChartManager create()
        throws CreateException,
               NamingException,
               RemoteException;
}
