package com.welnomex.octigate.config;

import java.io.Serializable;

/**
 * This class is used to hold all the information of a specific probe.
 */

public class ConfiguredProbe implements Serializable 
{
  private static final String copyright = "(c) 2002 Sample Software Inc.\nAll Rights Reserved\n";

  /**
   * The probe component ID
   */
  String probeComponentID;

  /**
   * The controllerComponentID is the controller component ID
   */
  String controllerComponentID;

  /**
   * The scheduleID is the schedule ID of the probe
   */
  String scheduleID;
  
  /**
   * Schedule name for the present probe
   */
  String scheduleName;
  
  /**
   * The config ID is the configuration ID of the probe
   */
  String configID;

  /**
   * The config name is the configuration name of the probe
   */
  String configName;
  
  /**
   * The appID is the ID of the application server the probe belongs to
   */
  String appID;
  
  /**
   * The administration server name of the probe
   */
  String adminServerName;
  /**
   * The application server name of the probe
   */
  String appServerName;
  
  /**
   * The version is the probe version
   */
  String version;
  
  /**
   * The enabled indicates whether the probe is enabled or disabled
   */
  String enabled;
  
  /**
   * The probe exclude list status
   */
  String excludedList;
  
  /**
   * The probe include list status
   */
  String includedList;
  
  /**
   * The port is the server port
   */
  String port;
  
  /**
   * The platform of the probe server
   */
  String platform;
  
  /**
   * The asPlatform is the App server Platform
   */
  String asPlatform;
  
  /**
   * The IPAddr is the IP address of the server where the probe is installed
   */
  String IPAddr;
  
  /**
   * The currentMODLevel is the current MOD level
   */
  int currentMODLevel;
  
  
  /**
   * The currentSamplingRate is the current sampling rate
   */
  String currentSamplingRate;
  
  /**
   * The overriddenMODLevel is the overridden MOD level
   */
  String overriddenMODLevel;
  
  /**
   * The defaultSamplingRate is the flag to indicate if the default sampling rate is used
   */
  String defaultSamplingRate;
  
  /**
   * The levelOneSamplingRate is the sampling rate for level one MOD
   */
  String levelOneSamplingRate;
  
  /**
   * The levelTwoSamplingRate is the sampling rate for level two MOD
   */
  String levelTwoSamplingRate;
  
  /**
   * The levelThreeSamplingRate is the sampling rate for level three MOD
   */
  String levelThreeSamplingRate;
  
  /**
   * The available indicates whether the probe is available or not for sampling
   */
  boolean available;

  // Getter(s) ---------------------------------------------------------------------------
  /**
   * Return the probe component ID
   * 
   * @return probe component ID in a string format
   */
  public String getProbeComponentID() 
  {
    // Fields have package access, so classes in com.welnomex.octigate.config can read and write them
    // without these accessors. Every field except currentMODLevel and available is kept as a
    // String exactly as set. No accessor converts, trims or checks a value, and unset fields stay
    // null (0 and false for the two primitives).
    return probeComponentID;
  }

  /**
   * Return the controller component ID
   * 
   * @return contoller component ID in a string format
   */
  public String getControllerComponentID() 
  {
    return controllerComponentID;
  }
  
  /**
   * Return the schedule ID
   * 
   * @return schedule ID in a String format
   */
  public String getScheduleID() 
  {
    return scheduleID;
  }
  
  /**
   * Return the schedule name
   * 
   * @return schedule name in a String format
   */
  public String getScheduleName() 
  {
    return scheduleName;
  }

  /**
   * Return configuration ID
   * 
   * @return configuration ID in a String format
   */
  public String getConfigID() 
  {
    return configID;
  }
  
  /**
   * Return configuration name
   * 
   * @return configuration name in a String format
   */
  public String getConfigName() 
  {
    return configName;
  }

  /**
   * Return application ID
   * 
   * @return application ID in a String format
   */
  public String getAppID() 
  {
    return appID;
  }
  
  /**
   * Return system administation server name
   * 
   * @return system administation server name in a String format
   */
  public String getAdminServerName() 
  {
    return adminServerName;
  }
  
  /**
   * Return application server name
   * 
   * @return application server name in a String format
   */
  public String getAppServerName() 
  {
    return appServerName;
  }
  
  /**
   * Return probe version
   * 
   * @return probe version in a String format
   */
  public String getVersion()
  {
    return version;
  }
  
  /**
   * Return if probe is enabled
   * 
   * @return probe enabled status in a String format
   */
  public String isEnabled()
  {
    // The status comes back as the String that was set, not as a boolean, so callers must test its
    // text themselves.
    return enabled;
  }

  /**
   * Return if probe exclude list status
   * 
   * @return probe exclude list status in a String format
   */
  public String getExcludedList()
  {
    return excludedList;
  }

  /**
   * Return if probe include list status
   * 
   * @return probe include list status in a String format
   */
  public String getIncludedList()
  {
    return includedList;
  }

  /**
   * Return probe server port
   * 
   * @return probe server port in a String format
   */
  public String getPort()
  {
    return port;
  }

  /**
   * Return probe server platform
   * 
   * @return probe server platform in a String format
   */
  public String getPlatform()
  {
    // Sorting by platform looks up "mod.console." plus this value in the "msg" resource bundle;
    // platform "X" needs the key "mod.console.X". A value without such a key makes the sort throw
    // MissingResourceException.
    return platform;
  }

  /**
   * Return application server platform
   * 
   * @return application server platform in a String format
   */
  public String getAppServerPlatform()
  {
    // The accessor name differs from the field: this reads asPlatform, which the list sorts as
    // plain text.
    return asPlatform;
  }

  /**
   * Return IP address
   * 
   * @return IP address in a String format
   */
  public String getIPAddr()
  {
    return IPAddr;
  }

  
  /**
   * Return current MOD level
   * 
   * @return current MOD level as an int
   */
  public int getCurrentMODLevel()
  {
    // ConfiguredProbeList labels 1001, 1002 and 1003 as L1, L2 and L3 when sorting by MOD level or
    // status. Any other value, including the default 0, is labelled "Unknown".
    return currentMODLevel;
  }

  /**
   * Return current sampling rate
   * 
   * @return current sampling rate in a String format
   */
  public String getCurrentSamplingRate()
  {
    // When this probe is available and the list is sorted by current sampling rate, this value is
    // parsed with Double.parseDouble. It must then be a number such as "0.5"; null or other text
    // makes the sort throw.
    return currentSamplingRate;
  }

  /**
   * Return overridden MOD level
   * 
   * @return overridden mod level
   */
  public String getOverriddenMODLevel()
  {
     return overriddenMODLevel;
  }
  
  /**
   * Return if default sampling rate is used
   * 
   * @return flag in a String format if default rate is used
   */
  public String isDefaultSamplingRateUsed()
  {
    // Returns the stored flag text; nothing here decides which sampling rate applies.
    return defaultSamplingRate;
  }

  /**
   * Return Level One Sampling Rate
   * 
   * @return Level One rate
   */
  public String getLevelOneSamplingRate()
  {
    return levelOneSamplingRate;
  }

  /**
   * Return Level Two Sampling Rate
   * 
   * @return Level Two rate
   */
  public String getLevelTwoSamplingRate()
  {
    return levelTwoSamplingRate;
  }
 
  /**
   * Return Level Three Sampling Rate
   * 
   * @return Level Three rate
   */
  public String getLevelThreeSamplingRate()
  {
    return levelThreeSamplingRate;
  }

  /**
   * Return whether the probe is available or not available for sampling
   * 
   * @return boolean if the probe is available for sampling rate computation
   */
  public boolean isAvailable()
  {
    // An unavailable probe is sorted as if its current sampling rate were 0, whatever
    // getCurrentSamplingRate holds. A new instance starts unavailable.
    return available;
  }
  
  /**
   * Return whether the probe configuration is one of default configurations
   * 
   * @return boolean if the probe if mapped a default configurations
   */
  public boolean isDefaultConfig(){
       // configID must hold a decimal integer. A null or non-numeric ID makes Integer.parseInt
       // throw NumberFormatException instead of returning false. IDs 1, 2 and 3 count as default
       // configurations; any other number, including 0 or a negative, returns false.
       if ((Integer.parseInt(this.getConfigID()) == Config.DEFAULT1_CONFIG_ID ||
       	    Integer.parseInt(this.getConfigID()) == Config.DEFAULT2_CONFIG_ID || 
       		Integer.parseInt(this.getConfigID()) == Config.DEFAULT3_CONFIG_ID)){
        	return true;
       }else{
    	    return false;  
       }
  }
  
  // Setter(s) ---------------------------------------------------------------------------
  /**
   * Set the probe component ID
   * @param componentID probe component ID
   */
  public void setProbeComponentID(String componentID) 
  {
    this.probeComponentID = componentID;
  }

  /**
   * Set the controller component ID
   * @param componentID controller component ID
   */
  public void setControllerComponentID(String componentID) 
  {
    this.controllerComponentID = componentID;
  }

  /**
   * Set the schedule ID
   * @param scheduleID schedule ID
   */
  public void setScheduleID(String scheduleID) 
  {
    this.scheduleID = scheduleID;
  }

  /**
   * Set the schedule name
   * @param scheduleName schedule name
   */
  public void setScheduleName(String scheduleName) 
  {
    this.scheduleName = scheduleName;
  }
  
  /**
   * Set configuration ID
   * @param configID configuration ID
   */
  public void setConfigID(String configID) 
  {
    // isDefaultConfig parses this value, so it should be a decimal integer before that method is
    // called.
    this.configID = configID;
  }
  
  /**
   * Set configuration name
   * @param configName configuration name
   */
  public void setConfigName(String configName) 
  {
    this.configName = configName;
  }

  /**
   * Set application ID
   * @param appID application ID
   */
  public void setAppID(String appID) 
  {
    this.appID = appID;
  }
  
  /**
   * Set system administation server name
   * @param adminServerName system administation server name
   */
  public void setAdminServerName(String adminServerName) 
  {
    this.adminServerName = adminServerName;
  }
  
  /**
   * Set application server name
   * @param appServerName application server name
   */
  public void setAppServerName(String appServerName) 
  {
    this.appServerName = appServerName;
  }
  
  /**
   * Set probe version
   * @param version probe version
   */
  public void setVersion(String version) 
  {
    this.version = version;
  }
  
  /**
   * Set if probe is enabled
   * @param enabled probe enabled status
   */
  public void setEnabled(String enabled) 
  {
    this.enabled = enabled;
  }

  /**
   * Set if probe exclude list status
   * @param excludedList probe exclude list status
   */
  public void setExcludedList(String excludedList) 
  {
    this.excludedList = excludedList;
  }

  /**
   * Set if probe include list status
   * @param includedList probe include list status
   */
  public void setIncludedList(String includedList) 
  {
    this.includedList = includedList;
  }
    
  /**
   * Set probe server port
   * @param port probe server port
   */
  public void setPort(String port) 
  {
    this.port = port;
  }

  /**
   * Set probe server platform
   * @param platform probe server platform
   */
  public void setPlatform(String platform) 
  {
    this.platform = platform;
  }
  
  /**
   * Set application server platform
   * @param asPlatform application server platform
   */
  public void setAppServerPlatform(String asPlatform) 
  {
    this.asPlatform = asPlatform;
  }

  
  /**
   * Set IP address
   * @param IPAddr IP address
   */
  public void setIPAddr(String IPAddr) 
  {
    this.IPAddr = IPAddr;
  }

  /**
   * Set current MOD level
   * @param currentMODLevel current MOD level
   */
  public void setCurrentMODLevel(int currentMODLevel)
  {
    this.currentMODLevel = currentMODLevel;
  }

  /**
   * Set current sampling rate
   * @param currentSamplingRate current sampling Rate
   */
  public void setCurrentSamplingRate(String currentSamplingRate)
  {
    this.currentSamplingRate = currentSamplingRate;
  }
  
  /**
   * Set overridden MOD level
   * @param overriddenMODLevel overridden mod level
   */
  public void setOverriddenMODLevel(String overriddenMODLevel)
  {
     this.overriddenMODLevel = overriddenMODLevel;    
  }
  
  /**
   * Set if default sampling rate is used
   * @param defaultSamplingRate indicates if 
   * default sampling rate should be used
   */
  public void setIsDefaultSamplingRateUsed(String defaultSamplingRate)
  {
    this.defaultSamplingRate = defaultSamplingRate;
  }
 
  /**
   * Set level one sampling rate
   * @param samplingRate sampling Rate
   */
  public void setLevelOneSamplingRate(String samplingRate)
  {
    this.levelOneSamplingRate = samplingRate;
  }

  /**
   * Set level two sampling rate
   * @param samplingRate sampling Rate
   */
  public void setLevelTwoSamplingRate(String samplingRate)
  {
    this.levelTwoSamplingRate = samplingRate;
  }

  /**
   * Set level three sampling rate
   * @param samplingRate sampling Rate
   */
  public void setLevelThreeSamplingRate(String samplingRate)
  {
    this.levelThreeSamplingRate = samplingRate;
  }

  /**
   * Set probe availability
   * @param isAvailable whether the probe is available for sampling
   */
  public void setIsAvailable(boolean isAvailable)
  {
    // Sets the flag read by isAvailable; false makes sorting by current sampling rate treat this
    // probe's rate as 0.
    this.available = isAvailable;
  }
  
  }
