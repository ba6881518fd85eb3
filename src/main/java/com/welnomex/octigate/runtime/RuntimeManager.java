package com.welnomex.octigate.runtime;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.octigate.server.ServerClone;

import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.ejb.EJBObject;

/**
 * This is the remote interface for the EJB
 *
 */

public interface RuntimeManager
    extends EJBObject {

    /**
     * The result is a MarshalledObject holding a ServerRuntimeBean, and the caller obtains it with
     * get().
     */
    MarshalledObject getServerRuntimeInfo(ServerClone server)
        throws KernelException,
               ProbeException,
               RemoteException;

    /**
     * Keyed by full probe id. Probes that fail are left out, so the table may be smaller than the
     * list or empty.
     */
    Hashtable getServerRuntimeInfo(ArrayList serverList)
        throws KernelException,
               ProbeException,
               RemoteException;

    /**
     * Method getRootBinaries retrieves the root binaries of a probe, n levels deep.
     *
     * @param probeId
     * @param numberOfLevels
     *
     * @return
     *
     * @exception KernelException
     * @exception ProbeException
     * @exception RemoteException
     *
     */
    MarshalledObject getRootBinaries(String probeId, int numberOfLevels)
        throws KernelException,
               ProbeException,
               RemoteException;

    /**
     * Method getRemoteFile retrieves a file of a probe, n levels deep.
     *
     * @param probeId
     * @param fileName
     * @param numberOfLevels
     *
     * @return
     *
     * @exception KernelException
     * @exception ProbeException
     * @exception RemoteException
     *
     */
    MarshalledObject getRemoteFile(String probeId, String fileName, int numberOfLevels)
        throws KernelException,
               ProbeException,
               RemoteException;

    /**
     * Refetches the given file from the probe. performMD5 is passed straight to the command agent.
     */
    MarshalledObject getRemoteFile(String probeId, RemoteFileBean file, int numberOfLevels, boolean performMD5)
        throws KernelException,
               ProbeException,
               RemoteException;

    /**
     * controllerId identifies a probe controller, looked up separately from the command agent.
     */
    void setMonitoringLevel(String controllerId, int level)
        throws KernelException,
               ProbeException,
               RemoteException;
}
