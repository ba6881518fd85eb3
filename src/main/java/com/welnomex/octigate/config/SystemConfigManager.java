package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * This is the remote interface of the SystemConfigManager EJB, the global system configuration
 * kept by the kernel.
 */
public interface SystemConfigManager
    extends EJBObject {

    SystemConfigurationBean getSystemConfig()
        throws RemoteException;

    int updateSystemConfig(SystemConfigurationBean config)
        throws RemoteException;
}
