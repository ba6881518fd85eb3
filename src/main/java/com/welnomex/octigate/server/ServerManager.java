package com.welnomex.octigate.server;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * A remote EJB interface for finding, saving and deleting Server records, managing their group
 * assignments, and finding their ServerClone views by server, group or id. Every method can throw
 * RemoteException, and most also declare SQLException.
 */
public interface ServerManager extends EJBObject {
    public Server findServerByProbeId(String probeId) throws RemoteException, SQLException;
	public Server findServerByControllerId(String controllerId) throws RemoteException, SQLException;
    public Server findServerByServerId(int serverId) throws RemoteException, SQLException;
    public int saveServer(Server server) throws RemoteException, SQLException;
    public void deleteServer(Server server) throws RemoteException, SQLException;
    /**
     * The returned lists are raw ArrayLists, so callers must cast each element.
     */
    public ArrayList findServerList() throws RemoteException, SQLException;
    public ArrayList findServerList(String clause) throws RemoteException, SQLException;
    public ArrayList findServerListByGroupId(int groupId, String clause) throws RemoteException, SQLException;
    /**
     * Unlike the other finders, it declares no SQLException.
     */
    public boolean isServerInGroup(Server server, int groupId) throws RemoteException;
    public void assignGroupsToServer(Server server, String[] groupIds) throws RemoteException, SQLException;

    /**
     * The two clone-list lookups by Server declare only RemoteException.
     */
    public ArrayList findServerCloneListByServer(Server server) throws RemoteException;
	public ArrayList findServerCloneListByServerList(ArrayList serverList) throws RemoteException;
    public ServerClone findServerCloneByServerCloneId(String cloneId) throws RemoteException, SQLException;
    public ServerClone findServerCloneByFullProbeId(String fullProbeId) throws RemoteException, SQLException; 
	public ArrayList findServerCloneListAll() throws RemoteException, SQLException;
	public ArrayList findServerCloneListByGroupId(int groupId, String clause) throws RemoteException, SQLException;
	public ArrayList findServerCloneListByGenericProbeId(String probeId) throws  RemoteException, SQLException;

    /**
     * The server id is passed as a String here, while Server keeps it as an int.
     */
    public String findDefaultGroupIdForServerId(String serverId, String serverName) throws RemoteException, SQLException;
    public int getConfigIdByControllerID(String controllerID) throws RemoteException, SQLException;
}
