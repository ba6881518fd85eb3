/*
 * Declares the remote operations on monitoring configurations and on the servers attached to each.
 * A reference comes from ConfigManagerHome.create, and every call can fail with RemoteException.
 */
package com.welnomex.octigate.config;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import javax.ejb.EJBObject;

/**
 * This is the remote interface of the ConfigManager EJB, the monitoring configurations in the
 * CONFIG table.
 */
public interface ConfigManager
    extends EJBObject {

    boolean exists(String configName)
        throws RemoteException;

    boolean exists(String configName, int id)
        throws RemoteException;

    ArrayList getConfigList()
        throws RemoteException,
               SQLException;

    Config getConfig(int id)
        throws RemoteException,
               SQLException;

    int saveConfig(Config conf)
        throws RemoteException,
               SQLException;

    void modifyConfig(Config conf)
        throws RemoteException,
               SQLException;

    /**
     * Unlike the other writes, both deleteConfig forms and duplicateConfig declare no
     * SQLException, so a database failure cannot reach callers as a checked SQLException from
     * these calls.
     */
    void deleteConfig(int id)
        throws RemoteException;

    void deleteConfig(Config conf)
        throws RemoteException;

    void deleteServer(Config conf, String componentid)
        throws RemoteException,
               SQLException;

    void deleteAllServers(Config conf)
        throws RemoteException,
               SQLException;

    void updateConfig(Config conf, String componentid)
        throws RemoteException,
               SQLException;

    void duplicateConfig(int id, String newConfigName)
        throws RemoteException;

    void saveServer(Config conf, String componentId)
        throws RemoteException,
               SQLException;

    ArrayList getServerList(Config conf)
        throws RemoteException,
               SQLException;

    /**
     * Remote calls pass the list by value, so the caller must use the returned list. The Locale is
     * passed along with the order string.
     */
    ArrayList sort(String order, ArrayList configList, Locale locale)
        throws RemoteException;
}
