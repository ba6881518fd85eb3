/*
 * Exposes the schedule configurations held by a ScheduleConfigAgent as an EJB session bean,
 * converting between the agent's ScheduleConfig objects and ConfiguredSchedule objects by copying
 * only the schedule ID and details. ejbCreate must run first, since every business method uses the
 * agent it builds. Each read walks a fresh list from the agent, and each write builds a new
 * ScheduleConfig and returns the agent's int result unchanged. KernelException failures are
 * printed to standard error and rethrown as EJBException, except in exists, which reports any
 * failure as true.
 */
package com.welnomex.octigate.config;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.ScheduleConfig;
import com.welnomex.kernel.common.ScheduleConfigAgent;
import com.welnomex.kernel.common.ScheduleConfigList;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Interface class for schedule configuration of probe
 */
public class ScheduleConfigManagerBean implements SessionBean {

    private static final String copyright =
    "(c) 2002 Acme Widgets Inc.\n" +
    "All Rights Reserved\n";

    /**
     * Agent created once in ejbCreate and shared by all business methods; it stays null until
     * ejbCreate has run.
     */
    private ScheduleConfigAgent scheduleConfigAgent;

    public void ejbCreate() throws EJBException {
        try
        {
            // A KernelException here aborts bean creation as an EJBException, so a created bean
            // always has an agent.
            scheduleConfigAgent = new ScheduleConfigAgent();

        } catch (KernelException ke) {
            throw new EJBException(ke.toString());
        }
    }
    public void ejbActivate() throws EJBException {}
    public void ejbPassivate() throws EJBException {}
    public void ejbRemove() throws EJBException {}
    private SessionContext _context;

    public void setSessionContext(SessionContext ctx) throws EJBException
    {
        _context = ctx;
    }

    public boolean exists(String scheduleName, String scheduleID)
              throws EJBException {
       try {
          //iterate through the named schedule configurations
          ScheduleConfigList list =
             scheduleConfigAgent.getAllScheduleConfig();

          ScheduleConfig config = null;
          String name = null;
          // Scans every schedule: for name "Nightly" and ID "7", an entry ("Nightly","7") is
          // skipped as the schedule itself, while ("Nightly","9") returns true at once. False
          // comes only after the whole list holds no other schedule with that name.
          while (list.hasNext()) {
             config = list.next();
             name = config.getDisplayName();

             if (scheduleName.equals(name)) {
                if (scheduleID.equals(config.getScheduleID())) {
                   //a schedule with the same name is fine if it is this very schedule
                   continue;
                } else {
                   return true;
                }
             }
          }
          return false;
       }  catch (Exception e) {
          System.err.println(e.getMessage());
          e.printStackTrace();
          // Any exception, such as a null scheduleName once the list is not empty, is reported as
          // a clash, so callers see the name as taken rather than free.
          return true;
       }
    }

    public ConfiguredScheduleList getAllScheduleConfigurations() throws EJBException {
        try {
            ScheduleConfigList list = scheduleConfigAgent.getAllScheduleConfig();

            ConfiguredScheduleList result =
                new ConfiguredScheduleList();

            ConfiguredSchedule schedule = null;
            ScheduleConfig config = null;

            // Each ConfiguredSchedule gets only the ID and details; an empty agent list gives an
            // empty result, not null.
            while (list.hasNext()) {
                config = list.next();
                schedule = new ConfiguredSchedule();
                schedule.setScheduleID(config.getScheduleID());
                schedule.setDetails(config.getDetail());
                result.add(schedule);
            }

            return result;

        } catch (KernelException ke) {
            System.err.println(ke.getMessage());
            ke.printStackTrace();
            throw new EJBException(ke.toString());
        }
    }

    public ConfiguredSchedule getScheduleConfiguration(String scheduleID)
    throws EJBException {
        try {
            ScheduleConfig config =
                scheduleConfigAgent.getScheduleConfigByScheduleID(scheduleID);

            // A null from the agent, meaning no schedule has that ID, is passed on as null rather
            // than raised.
            if (config==null) {
                return null;
            } else {
                ConfiguredSchedule result =
                    new ConfiguredSchedule();

                result.setScheduleID(config.getScheduleID());
                result.setDetails(config.getDetail());

                return result;
            }
        } catch (KernelException ke) {
            System.err.println(ke.getMessage());
            ke.printStackTrace();
            throw new EJBException(ke.toString());
        }
    }

    public int createScheduleConfiguration(ConfiguredSchedule config)
    throws EJBException {
        try {
            // Only the ID and details of the given schedule reach the agent; the int returned is
            // whatever newScheduleConfig reports.
            ScheduleConfig newConfig = new ScheduleConfig(config.getScheduleID(),
                config.getDetails());

            return scheduleConfigAgent.newScheduleConfig(newConfig);
        } catch (KernelException ke) {
            System.err.println(ke.getMessage());
            ke.printStackTrace();
            throw new EJBException(ke.toString());
        }
    }

    public int updateScheduleConfiguration(ConfiguredSchedule config)
    throws EJBException {
        try {
            ScheduleConfig targetConfig =
                new ScheduleConfig(config.getScheduleID(),
                                   config.getDetails());

            return scheduleConfigAgent.updateScheduleConfig(targetConfig);
        } catch (KernelException ke) {
            System.err.println(ke.getMessage());
            ke.printStackTrace();
            throw new EJBException(ke.toString());
        }
    }

    public int deleteScheduleConfiguration(ConfiguredSchedule config)
    throws EJBException {
        try {
            // Delete builds a full ScheduleConfig from ID and details, as update does, rather than
            // passing the ID alone.
            ScheduleConfig targetConfig =
                new ScheduleConfig(config.getScheduleID(),
                                   config.getDetails());

            return scheduleConfigAgent.removeScheduleConfig(targetConfig);
        } catch (KernelException ke) {
            System.err.println(ke.getMessage());
            ke.printStackTrace();
            throw new EJBException(ke.toString());
        }
    }
}
