package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the ProbeConfigManager EJB
 */
public interface ProbeConfigManagerHome
    extends EJBHome {

    /**
     * Creates a ProbeConfigManager session bean.
     *
     * @return the reference to the ProbeConfigManager bean.
     */
    public ProbeConfigManager create()
        throws CreateException,
               RemoteException;
}
