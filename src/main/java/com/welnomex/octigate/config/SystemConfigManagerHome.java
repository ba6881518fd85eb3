package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the SystemConfigManager EJB
 */
public interface SystemConfigManagerHome
    extends EJBHome {

    /**
     * Creates a SystemConfigManager session bean.
     *
     * @return the reference to the SystemConfigManager bean.
     */
    public SystemConfigManager create()
        throws CreateException,
               RemoteException;
}
