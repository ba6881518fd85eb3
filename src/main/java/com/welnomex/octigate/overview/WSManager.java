/*
 * Remote interface returning a server's WSChartData, looked up by server id or by IP address and
 * port; SQL errors reach the caller unwrapped.
 */
package com.welnomex.octigate.overview;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

/**
 * This is the remote interface for the EJB
 *
 */

public interface WSManager
    extends EJBObject {

    WSChartData findWSByServerId(int serverId)
        throws SQLException,
               RemoteException;

    WSChartData findWSByIpPort(String ip, int port)
        throws SQLException,
               RemoteException;
}
