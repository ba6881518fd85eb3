package com.welnomex.octigate.trap;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * This is the remote interface for the TrapManager EJB: trap definitions, and arming and
 * disarming their instances on servers.
 */
public interface TrapManager
    extends EJBObject {

    /**
     * Every definition (TrapDefinition) with its owner, actions and running instances.
     */
    public ArrayList getAllTrapDefs()
        throws RemoteException;

    public ArrayList getAllTrapDefsByUser(int userID)
        throws RemoteException;

    public TrapDefinition getTrapDefByID(int trapDefID)
        throws RemoteException;

    /**
     * Stores the definition (ID 0: new) as owned by userId and returns its ID.
     */
    public int saveTrapDef(TrapDefinition trapDef, int userId)
        throws RemoteException;

    public void deleteTrapDef(int trapDefID)
        throws RemoteException;

    /**
     * Arms one trap instance for each activation record of trapDef.
     */
    public void activateTrap(TrapDefinition trapDef)
        throws RemoteException;

    /**
     * Disarms the instance whose activation ID is given.
     */
    public void deactivateTrap(String activationID)
        throws RemoteException;
}
