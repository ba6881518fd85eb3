/*
 * Declares the remote calls to the server group session bean, created through
 * ServerGroupManagerHome: queries that return groups as a ServerGroupList or as plain lists, and
 * calls that create, change, copy and delete groups. Each call may fail with RemoteException, and
 * the four calls that write a group name can also raise DuplicateNameException.
 */
package com.welnomex.octigate.servergroup;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBObject;

/**
 * This is the remote interface for the EJB
 *
 */

public interface ServerGroupManager
    extends EJBObject {

    public ServerGroupList findServerGroupList() throws RemoteException;
    public ArrayList findServerListByUserId(int userId) throws RemoteException;
    public ServerGroupList findServerGroupListByUserIDLite(int userID) throws RemoteException;
    public ServerGroupList findServerGroupListByUserID(int userID) throws RemoteException;
    public ServerGroupList findServerGroupListByUserID(int userID, boolean deep, boolean supplemental) throws RemoteException;
    public int getNonEmptyGroupCount(int userID) throws RemoteException;
    public ServerGroupList findServerGroupByGroupID(int groupID, String locale) throws RemoteException;
    public ServerGroupList findServerGroupByGroupID(int groupID, boolean deep, boolean supplemental, String locale) throws RemoteException;
    /**
     * The group travels by value over RMI, so changes the bean makes to this object are not seen
     * in the caller's copy.
     */
    public void createGroup(ServerGroup serverGroup) throws RemoteException, DuplicateNameException;
    public void deleteGroup(int groupID) throws RemoteException;
    public void modifyGroup(ServerGroup serverGroup) throws RemoteException, DuplicateNameException;
    public void modifyGroupMOD(ServerGroup serverGroup) throws RemoteException, DuplicateNameException;
    public void duplicateGroup(int groupID, String name, String locale) throws RemoteException, DuplicateNameException;
    public ArrayList findAuthorizedAccountsByGroupID(int groupID) throws RemoteException;
    public Hashtable getServerCloneMap() throws RemoteException;
    /**
     * Both arguments are serialized copies as well; the bean cannot alter the caller's map or
     * list.
     */
    public ArrayList findServerCloneListFromMap(Hashtable map, ArrayList serverList) throws RemoteException;
}
