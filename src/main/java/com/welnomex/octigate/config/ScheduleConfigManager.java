package com.welnomex.octigate.config;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * This is the remote interface of the ScheduleConfigManager EJB, the MOD schedules kept by the
 * kernel.
 */
public interface ScheduleConfigManager
    extends EJBObject {

    boolean exists(String scheduleName, String scheduleID)
        throws RemoteException;

    ConfiguredScheduleList getAllScheduleConfigurations()
        throws RemoteException;

    ConfiguredSchedule getScheduleConfiguration(String scheduleID)
        throws RemoteException;

    int createScheduleConfiguration(ConfiguredSchedule config)
        throws RemoteException;

    int updateScheduleConfiguration(ConfiguredSchedule config)
        throws RemoteException;

    int deleteScheduleConfiguration(ConfiguredSchedule config)
        throws RemoteException;
}
