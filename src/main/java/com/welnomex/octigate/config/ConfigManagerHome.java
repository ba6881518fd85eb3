package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;
import javax.naming.NamingException;

/**
 * This is the interface to create the ConfigManager EJB
 */
public interface ConfigManagerHome
    extends EJBHome {

    /**
     * Creates a ConfigManager session bean.
     *
     * @return the reference to the ConfigManager bean.
     */
    public ConfigManager create()
        throws CreateException,
               RemoteException,
               NamingException;
}
