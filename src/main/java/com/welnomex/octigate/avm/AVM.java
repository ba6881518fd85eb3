/*
 * Declares the remote calls of the AVM bean; a reference to the bean comes from AVMHome.create,
 * and every call can fail with RemoteException.
 */
package com.welnomex.octigate.avm;

import com.welnomex.kernel.common.AVMData;
import com.welnomex.kernel.common.AVMDataList;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * This is the remote interface for the EJB
 *
 */

public interface AVM
    extends EJBObject {

    AVMData getAVMDataByProbeComponentID(String probeID)
        throws RemoteException;

    AVMDataList getAllAliveProbe()
        throws RemoteException;

    /**
     * Remote calls pass their arguments by value, so the caller must read the result from the
     * returned group, not from the group it passed in.
     */
    AdhocServerGroup populateAVMData(AdhocServerGroup group)
        throws RemoteException;

    AVMServerGroupList getAVMAvailabilityData(int userID)
        throws RemoteException;

    AVMServerGroupList getAVMHistoricSummary(int userID)
        throws RemoteException;

    ArrayList getAllDisabledProbeID()
        throws RemoteException;

    AVMServerGroupList getAVMSummary(int userID)
        throws RemoteException;
}
