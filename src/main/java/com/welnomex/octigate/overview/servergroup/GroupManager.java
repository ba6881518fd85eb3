/*
 * Remote interface of the GroupManager session bean. Clients call it to get an hour of monitoring
 * data as GroupChartData. RemoteException covers call transport failures, and SQLException comes
 * from the underlying query.
 */
package com.welnomex.octigate.overview.servergroup;

import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.EJBObject;

/**
 * <h3>Group Manager</h3>
 *
 * @ejb:bean name="GroupManager"
 *           jndi-name="GroupManager"
 *           type="Stateless"
 *           view-type="remote"
 *           remote-class="com.welnomex.octigate.overview.servergroup.GroupManager"
 *           home-class="com.welnomex.octigate.overview.servergroup.GroupManagerHome"
 * @ejb:interface
 * @jboss:bean jndi-binding="GroupManager"
 */
public interface GroupManager
	extends EJBObject
{
  

	public GroupChartData getResponseTime(String probeId) throws RemoteException,SQLException;
    public GroupChartData getThruoghput(String probeId) throws RemoteException, SQLException;
}
