package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the interface to create the ScheduleConfigManager EJB
 */
public interface ScheduleConfigManagerHome
    extends EJBHome {

    /**
     * Creates a ScheduleConfigManager session bean.
     *
     * @return the reference to the ScheduleConfigManager bean.
     */
    public ScheduleConfigManager create()
        throws CreateException,
               RemoteException;
}
