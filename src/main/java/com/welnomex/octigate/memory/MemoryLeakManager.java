/*
 * Remote interface of the heap report session bean. Clients take a new ID from getReportID, enroll
 * a report under it with a probe and duration, read its comparison summary and its heap rows by
 * type, list or delete reports, and look up a report's probe.
 */
package com.welnomex.octigate.memory;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

public interface MemoryLeakManager extends EJBObject {

    public HeapCompData getHeapCompData(String reportID) throws RemoteException;

    public HeapData[] getHeapData(String reportID, int heapType) throws RemoteException;

    public void enrollReportID(String reportID, String probeID, long duration) throws RemoteException;

    public void deleteID(String reportID) throws RemoteException;

    public String getReportID() throws RemoteException;

    public String getReportID(String reportIDKey) throws RemoteException;

    public ArrayList getAllReports() throws RemoteException;

    public String getProbeID(String reportID) throws RemoteException;

}
