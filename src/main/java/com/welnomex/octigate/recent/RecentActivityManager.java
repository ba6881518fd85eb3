package com.welnomex.octigate.recent;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.EJBException;
import javax.ejb.EJBObject;

/**
 * Remote interface of the RecentActivityManager EJB.
 */
public interface RecentActivityManager extends EJBObject {
        
    /**
     * Queries the database for the data that will be used to generate the
     * Recent Activity data set.
     * @param probeId The probe to get data for
     * @param duration The duration
     * @param metric1 The primary metric
     * @return RADataSet
     */
    public RADataSet getDataSet(String probeId, int duration, int metric1)
            throws RemoteException, EJBException;

    /**
     * Queries the database for the data that will be used to generate the
     * Recent Activity data set.
     * @param probeId The probe to get data for
     * @param duration The duration
     * @param metric1 The primary metric
     * @param metric2 The comparison metric
     * @return RADataSet
     */
    public RADataSet getDataSet(String probeId, int duration, int metric1,
                                int metric2)
            throws RemoteException, EJBException;
            
    /**
     * Queries the database for the data that will be used to generate the
     * Recent Activity data set for the given time range.
     * @param probeId The probe to get data for
     * @param duration The duration
     * @param metric1 The primary metric
     * @param startDate The start of the range
     * @param stopDate The end of the range
     * @return RADataSet
     */
    public RADataSet getDataSet(String probeId, int duration, int metric1,
                                Date startDate, Date stopDate)
            throws RemoteException, EJBException;
            
    /**
     * Queries the database for the data that will be used to generate the
     * Recent Activity data set for the given time range.
     * @param probeId The probe to get data for
     * @param duration The duration
     * @param metric1 The primary metric
     * @param metric2 The comparison metric
     * @param startDate The start of the range
     * @param stopDate The end of the range
     * @return RADataSet
     */
    public RADataSet getDataSet(String probeId, int duration, int metric1,
                                int metric2, Date startDate, Date stopDate)
            throws RemoteException, EJBException;
            
}
