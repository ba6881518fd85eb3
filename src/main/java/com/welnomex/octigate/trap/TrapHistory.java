package com.welnomex.octigate.trap;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * This is the remote interface for the TrapHistory EJB: paged trap history (TrapHistoryData)
 * with its counts, and the details of one trap firing. Pages start at the 1-based startIndex;
 * sortDef 1 to 5 sorts by fire time, trap name, admin server, severity or action, sortDirection 1
 * ascending and any other value descending.
 */
public interface TrapHistory
    extends EJBObject {

    public int getUnfilterTrapHistoryCount()
        throws RemoteException;

    public ArrayList getUnfilterTrapHistory(int startIndex, int size, int sortDef, int sortDirection)
        throws RemoteException;

    public int getFilteredByTrapIdCount(int trapId)
        throws RemoteException;

    public ArrayList getFilteredByTrapId(int trapId, int startIndex, int size, int sortDef,
                                         int sortDirection)
        throws RemoteException;

    public int getFilteredByServerIdCount(int serverId)
        throws RemoteException;

    public ArrayList getFilteredByServerId(int serverId, int startIndex, int size, int sortDef,
                                           int sortDirection)
        throws RemoteException;

    public int getFilteredByServerIdTrapIdCount(int serverId, int trapId)
        throws RemoteException;

    public ArrayList getFilteredByServerIdTrapId(int serverId, int trapId, int startIndex, int size,
                                                 int sortDef, int sortDirection)
        throws RemoteException;

    public int getFilteredByGroupIdCount(int groupId)
        throws RemoteException;

    public ArrayList getFilteredByGroupId(int groupId, int startIndex, int size, int sortDef,
                                          int sortDirection)
        throws RemoteException;

    public int getFilteredByGroupIdTrapIdCount(int groupId, int trapId)
        throws RemoteException;

    public ArrayList getFilteredByGroupIdTrapId(int groupId, int trapId, int startIndex, int size,
                                                int sortDef, int sortDirection)
        throws RemoteException;

    public TrapHistoryData getTrapHistory(int id)
        throws RemoteException;

    /**
     * Deletes the history rows whose IDs (decimal Strings) are given.
     */
    public boolean deleteTrapHistory(ArrayList idList)
        throws RemoteException;

    /**
     * The stack trace of a trap firing, as String[]{SEQ, class name, method name} in SEQ order.
     */
    public ArrayList getTrapHistoryStackTrace(int thId)
        throws RemoteException;

    public String getTrapHistoryThreadDump(int trapHistoryId)
        throws RemoteException;

    /**
     * The traps that have history, as String[]{trap name, trap definition ID}.
     */
    public ArrayList getTrapNames()
        throws RemoteException;
}
