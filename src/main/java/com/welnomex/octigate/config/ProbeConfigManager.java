package com.welnomex.octigate.config;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.ejb.EJBObject;

/**
 * This is the remote EJB interface for reading and changing probe configuration. Every call may
 * fail with RemoteException. Arguments and results travel by serialization, so ConfiguredProbe,
 * ConfiguredProbeList and UnconfiguredProbeList must stay Serializable. A caller receives a copy:
 * sorting or editing a returned ConfiguredProbeList, or calling a setter on a returned
 * ConfiguredProbe, changes nothing on the server. configureProbe is overloaded. One form passes
 * only the application ID and the enabled flag; the other passes a configuration ID, a list of
 * controller IDs and the enabled flag.
 * setProbeMOD takes its flags and sampling rates as strings, like the String fields of
 * ConfiguredProbe.
 */
public interface ProbeConfigManager extends EJBObject 
{
 
  /**
   * Retrieve all the unconfigured probes.
   * 
   * @exception RemoteException
   */
  public UnconfiguredProbeList getAllUnconfiguredProbe() throws RemoteException;
  
  /**
   * Retrieve all the configured probes.
   * 
   * @exception RemoteException
   */
  public ConfiguredProbeList getAllConfiguredProbe() throws RemoteException;
  

  
  /**
   * Retrieve all configured probes and probe
   * availability information for the MOD console.
   * 
   * @exception RemoteException
   */
  public ConfiguredProbeList getAllConfiguredProbeForMOD() throws RemoteException;
  
  /**
   * Retrieve all configured probes and probe
   * availability information for the MOD console lite.
   * 
   * @exception RemoteException
   */
  public ConfiguredProbeList getAllConfiguredProbeForMODLite() throws RemoteException;
    
  /**
   * Return controller ID list for given configuration ID
   * 
   * @param configID configuration ID
   * @return controller ID list for the configuration
   * @exception RemoteException
   */
  public ArrayList getControllerIDListByConfigID(String configID)  throws RemoteException;

  /**
   * Return the probe for the corresponding controller ID
   * 
   * @param controllerID controller ID
   * @return configured probe
   * @exception RemoteException
   */  
  public ConfiguredProbe getConfiguredProbeByControllerID(String controllerID) throws RemoteException;

  /**
   * Enable or disable the probe of the specified application.
   * 
   * @param appID the application ID
   * @param enabled boolean flag to indicate if the probe is enabled
   * @exception RemoteException
   */
  public void configureProbe(String appID, boolean enabled)
  throws RemoteException;

  /**
   * Unconfigure all the probes for an application server
   * 
   * @param appID the application ID
   * @exception RemoteException
   */
  public void unconfigureProbeByAppID(String appID)
  throws RemoteException;

  /**
   * Unconfigure all the probes for a given configuration
   * 
   * @param configID the configuration ID
   * @exception RemoteException
   */
  public void unconfigureProbeByConfigID(String configID)
  throws RemoteException;
  
  /**
   * Configure the probes of the specified controllers with 
   * the given configuration.
   * 
   * @param configID the configuration ID
   * @param controllerIDList the controller IDs of the probes 
   * @param enabled boolean flag to indicate if the probes are enabled
   * @exception RemoteException
   */
  public void configureProbe(String configID, ArrayList controllerIDList, 
                             boolean enabled)
  throws RemoteException;

  /**
   * Broadcast the new probe configuration file for the corresponding configuration ID
   * to all the probes.
   * 
   * @param configID the configuration ID
   * @exception RemoteException
   */
  public void broadcastConfig( String configID) 
  throws RemoteException;
  
    /**
     * Change schedule for the probe.
     * 
     * @param controllerID controller ID
     * @param scheduleID the schedule ID
     * @exception RemoteException
     */
    public void setProbeSchedule(String controllerID, String scheduleID)
    throws RemoteException;
    
    /**
     * Set the MOD settings for a probe
     * 
     * @param controllerID controller ID
     * @param scheduleID the schedule ID
     * @param isDefaultSamplingRateUsed flag to use the default sampling rate
     * @param overriddenMODLevel overridden MOD level
     * @param levelOneSamplingRate level one sampling rate
     * @param levelTwoSamplingRate level two sampling rate
     * @param levelThreeSamplingRate level three sampling rate
     * @exception RemoteException
     */
    public void setProbeMOD(String controllerID, String scheduleID, String isDefaultSamplingRateUsed,
    		String overriddenMODLevel, String levelOneSamplingRate, String levelTwoSamplingRate, 
            String levelThreeSamplingRate ) throws RemoteException;


}
