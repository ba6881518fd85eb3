/*
 * Wraps a SystemConfigAgent as an EJB session bean that reads and writes the single global system
 * configuration. getSystemConfig wraps the agent's detail Properties in a SystemConfigurationBean,
 * and updateSystemConfig sends that bean's details back inside a new SystemConfig. ejbCreate must
 * run before either, since both use the agent it creates; KernelException failures are printed and
 * rethrown as EJBException.
 */
package com.welnomex.octigate.config;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.SystemConfig;
import com.welnomex.kernel.common.SystemConfigAgent;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Interface class for global system configuration
 */
public class SystemConfigManagerBean implements SessionBean {

    private static final String  copyright =
    "(c) 2002-2004 Acme Widgets Inc.\n" +
    "All Rights Reserved\n";

    private SystemConfigAgent systemConfigAgent;

    public void ejbCreate() throws EJBException {
        try
        {
            systemConfigAgent = new SystemConfigAgent();

        } catch (KernelException ke) {
            throw new EJBException(ke.toString());
        }
    }
    public void ejbActivate() throws EJBException {}
    public void ejbPassivate() throws EJBException {}
    public void ejbRemove() throws EJBException {}
    private SessionContext _context;

    public void setSessionContext(SessionContext ctx) throws EJBException {
        _context = ctx;
    }

    /**
     * Returns the system configuration, or null if there is none
     */
    public SystemConfigurationBean getSystemConfig() throws EJBException {
        try
        {
            // A null from the agent leaves result null, so callers must handle a missing
            // configuration.
            SystemConfig config = systemConfigAgent.getSystemConfig();

            SystemConfigurationBean result = null;

            if (config != null) {
               // The agent's Properties object is handed to the bean itself, so the bean reads and
               // changes that same object.
               result = new SystemConfigurationBean(config.getDetail());
            }

            return result;

        } catch (KernelException ke) {
            System.err.println(ke.getMessage());
            ke.printStackTrace();
            throw new EJBException(ke.toString());
        }

    }

    /**
     * Updates the system configuration
     */
    public int updateSystemConfig(SystemConfigurationBean config) throws EJBException
    {
        try
        {
            // getDetails is protected and reachable here because both classes share the package;
            // only the details go to the agent, whose int result is returned as is.
            SystemConfig newConfig = new SystemConfig(config.getDetails());

            return systemConfigAgent.updateSystemConfig(newConfig);

        } catch (KernelException ke) {
            System.err.println(ke.getMessage());
            ke.printStackTrace();
            throw new EJBException(ke.toString());
        }
    }
}
