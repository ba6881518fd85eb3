package com.welnomex.octigate.overview.server;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

/**
 * This is the remote interface for the EJB (the single-server chart of the overview, not
 * com.welnomex.octigate.server.ServerManager)
 *
 */

public interface ServerChartManager
    extends EJBObject {

    ServerChartData getResponseTime(String probeId)
        throws SQLException,
               RemoteException;

    ServerChartData getThruoghput(String probeId)
        throws SQLException,
               RemoteException;
}
