package com.welnomex.octigate.method;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * This is the remote interface for the EJB. The record-source selectors are the constants of
 * MethodTraceHelperBean (PAR_RECORD_SOURCE, TRAP_RECORD_SOURCE, IMS_PAR_RECORD_SOURCE).
 *
 */

public interface MethodTraceHelper
    extends EJBObject {

    /**
     * Per event type inside the range: a NestingSummaryBean with the count, mean response and
     * mean CPU.
     */
    ArrayList getNestingSummary(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq)
        throws RemoteException;

    /**
     * SlowComponentBeans of the request records inside the inclusive range, slowest first.
     */
    ArrayList getSlowestComponents(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq)
        throws RemoteException;

    /**
     * SlowComponentBeans of the records nested inside the range, by response time, slowest first.
     */
    ArrayList getSlowestResponseTime(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq)
        throws RemoteException;

    /**
     * SlowComponentBeans of the records nested inside the range, by CPU time, highest first.
     */
    ArrayList getSlowestCpu(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq)
        throws RemoteException;

    /**
     * The whole trace of a request without queue records.
     */
    ArrayList getMethodTrace(int recordSource, int requestId)
        throws RemoteException;

    /**
     * The whole trace of a request: MethodTraceBeans and GpsRecordBeans, or for IMS
     * AsyncMessageEvents; with isSam the queue records are kept.
     */
    ArrayList getMethodTrace(int recordSource, int myRequestId, boolean isSam)
        throws RemoteException;

    /**
     * DrilldownEntryBeans of the records inside the range down to myDepth, in entry order.
     */
    ArrayList getMethodTraceForDepth(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq, int myDepth)
        throws RemoteException;

    /**
     * BreadCrumbBeans of the records that enclose the range, led by a top-level crumb.
     */
    ArrayList getBreadCrumbTrail(int recordSource, int myRequestId, int myEntrySeq, int myExitSeq, int myDepth)
        throws RemoteException;

    boolean isTraceComplete(int requestId)
        throws RemoteException;

    int getTraceSize(int recordSource, int requestId)
        throws RemoteException;

    boolean isCics(int requestId)
        throws RemoteException;

    boolean isIMS(int requestId)
        throws RemoteException;

    String getTracePlatform(int requestId)
        throws RemoteException;

    /**
     * The server that recorded the request, as "admin server.app server".
     */
    String getServerName(int requestId)
        throws RemoteException;
}
