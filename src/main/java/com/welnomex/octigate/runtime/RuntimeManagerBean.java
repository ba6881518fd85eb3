package com.welnomex.octigate.runtime;

import com.welnomex.command.cai;
import com.welnomex.command.runtime.RemoteFile;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.ServiceProxy;
import com.welnomex.octigate.server.ServerClone;
import com.welnomex.probe.ProbeControllerIntf;

import java.rmi.MarshalledObject;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean with the basic accessors to the runtime information of a server, obtained
 * through the probe's command agent and controller.
 *
 */

public class RuntimeManagerBean
    implements SessionBean {

    private static final String    copyright =

        "(c) 2002-2003 Acme Example Inc.\nAll Rights Reserved\n";
    private SessionContext        _context;
    private static Log            _log = new Log(RuntimeManagerBean.class);

    public RuntimeManagerBean() {
    }


    public void ejbCreate()
        throws EJBException {
    }


    public void ejbActivate()
        throws EJBException {
    }


    public void ejbPassivate()
        throws EJBException {
    }


    public void ejbRemove()
        throws EJBException {
    }


    /**
     * Records the container's session context.
     *
     * @param ctx the session context.
     */
    public void setSessionContext(SessionContext ctx)
        throws EJBException {

        this._context = ctx;
    }


    /**
     * Get the command agent interface for the probe specified by <code>probeId</code>.
     *
     * @param probeId the aggregate identifier for the probe. AggregatName + '.' + ProbeName
     *
     * @return a reference to the remote command agent interface
     *
     * @exception KernelException when a lookup on the remote service fails
     * @exception ProbeException when the command agent is not found
     * @see com.welnomex.kernel.common.ServiceAttribute
     *
     */
    private cai getCommandAgentInterface(String probeId)
        throws KernelException,
               ProbeException {

        LookupAgent       lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
        // Command agents are looked up under this service name, keyed by probe id.
        String            serviceName = "PPEPROBE";

        _log.debugMessage("looking up proxy probeId: " + probeId);

        ServiceAttribute    serviceAttribute = new ServiceAttribute(serviceName, probeId);
        ServiceProxy        serviceProxy = lookupAgent.lookup(serviceAttribute);

        // A missing registration becomes ProbeException, while lookup failures arrive as
        // KernelException.
        if (serviceProxy == null) {
            throw new ProbeException("commandAgent " + probeId + " not found");
        }

        return (cai) serviceProxy.getService();
    }

    /**
     * Get the ProbeController interface for the probe specified by <code>controllerId</code>.
     *
     * @param controllerId the aggregate identifier for the probe. AggregatName + '.' + ProbeName
     *
     * @return a reference to the remote ProbeController interface
     *
     * @exception KernelException when a lookup on the remote service fails
     * @exception ProbeException when the controller is not found
     * @see com.welnomex.kernel.common.ServiceAttribute
     *
     */
    private ProbeControllerIntf getProbeControllerInterface(String controllerId)
        throws KernelException,
               ProbeException {

        LookupAgent       lookupAgent = LookupAgentFactory.getInstance().getLookupAgent();
        // Controllers are registered under their own service name, distinct from the command
        // agents.
        String            serviceName = "PPECONTROLLER";

        _log.debugMessage("looking up proxy controllerId: " + controllerId);

        ServiceAttribute    serviceAttribute =
            new ServiceAttribute(serviceName, controllerId);
        ServiceProxy        serviceProxy = lookupAgent.lookup(serviceAttribute);

        if (serviceProxy == null) {
            throw new ProbeException("ProbeController " + controllerId + " not found");
        }

        return (ProbeControllerIntf) serviceProxy.getService();
    }

    public MarshalledObject getServerRuntimeInfo(ServerClone probe)
        throws KernelException,
               ProbeException,
               EJBException {

        // The lookup sits outside the try, so KernelException and ProbeException reach the caller
        // as they are. Anything thrown by the agent calls becomes an EJBException carrying only
        // its toString text.
        String            probeId = probe.getFullProbeId();
        cai        commandAgent = getCommandAgentInterface(probeId);

        try {
            ServerRuntimeBean   srb = new ServerRuntimeBean(probe,
                                                            commandAgent.getAppServerInfo(),
                                                            commandAgent.getJREInfo(),
                                                            commandAgent.getSystemInfo());

            return new MarshalledObject(srb);
        } catch (Exception e) {
            throw new EJBException(e.toString());
        }
    }


    public Hashtable getServerRuntimeInfo(ArrayList serverList)
        throws KernelException,
               ProbeException,
               EJBException {

        Iterator        iter = serverList.iterator();
        Hashtable        results = new Hashtable();

        while (iter.hasNext()) {
            // The cast runs outside the try, so an element that is not a ServerClone ends the
            // whole call, while per-probe failures are only skipped.
            ServerClone        probe = (ServerClone) iter.next();
            String            probeId = probe.getFullProbeId();

            try {
                results.put(probeId, this.getServerRuntimeInfo(probe));
            } catch (Exception e) {

                // skip probes that fail
            }
        }

        return results;
    }   // getServerRuntimeInfo


    public MarshalledObject getRootBinaries(String probeId, int numberOfLevels)
        throws KernelException,
               ProbeException,
               EJBException {

        cai        commandAgent = getCommandAgentInterface(probeId);

        try {
            ArrayList    roots = commandAgent.getRootBinaries(numberOfLevels);

            // A null list from the agent yields a single uninitialized RemoteFileBean rather than
            // an array, so callers must check the unmarshalled type.
            if (roots == null) {
                RemoteFileBean    rfb = new RemoteFileBean();

                return new MarshalledObject(rfb);
            }

            // The array keeps the order of the agent's list.
            RemoteFileBean[]    results = new RemoteFileBean[roots.size()];
            Iterator        iter = roots.iterator();
            int                i = 0;

            while (iter.hasNext()) {
                RemoteFile    file = (RemoteFile) iter.next();

                results[i] = new RemoteFileBean(file);
                i++;
            }

            return new MarshalledObject(results);
        } catch (Exception e) {

            // bubble up exception regardless of type
            throw new EJBException(e.toString());
        }
    }   // getRootBinaries


    public MarshalledObject getRemoteFile(String probeId, String fileName,
                                          int numberOfLevels)
        throws KernelException,
               ProbeException,
               EJBException {

        cai        commandAgent = getCommandAgentInterface(probeId);

        try {
            RemoteFileBean    rfb =
                new RemoteFileBean(commandAgent.getRemoteFile(fileName, numberOfLevels));

            return new MarshalledObject(rfb);
        } catch (Exception e) {

            // bubble up exception regardless of type
            throw new EJBException(e.toString());
        }
    }   // getRemoteFile


    public MarshalledObject getRemoteFile(String probeId, RemoteFileBean file,
                                          int numberOfLevels, boolean performMD5)
        throws KernelException,
               ProbeException,
               EJBException {

        cai        commandAgent = getCommandAgentInterface(probeId);

        try {
            // Only the wrapped RemoteFile is sent to the agent. The result is a new bean, and the
            // argument is not updated.
            RemoteFileBean    rfb =
                new RemoteFileBean(commandAgent.getRemoteFile(file.remoteFile, numberOfLevels, performMD5));

            return new MarshalledObject(rfb);
        } catch (Exception e) {

            // bubble up exception regardless of type
            throw new EJBException(e.toString());
        }
    }   // getRemoteFile


    public void setMonitoringLevel(String controllerId, int level)
        throws KernelException,
               ProbeException,
               EJBException {

        ProbeControllerIntf        controller = getProbeControllerInterface(controllerId);

        try {
            // The level is passed to the controller without any range check here.
            controller.setMonitoringLevel(level);
        } catch (Exception e) {

            // convert exception regardless of type
            throw new EJBException(e.toString());
        }
    }
}
