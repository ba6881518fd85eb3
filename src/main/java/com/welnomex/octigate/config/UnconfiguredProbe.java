package com.welnomex.octigate.config;

import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ServiceAttribute;

import java.io.Serializable;

/**
 * This class is used to hold the information of a probe that has no configuration yet.
 */

public class UnconfiguredProbe implements Serializable 
{
  String controllerComponentID;

  String adminServerName;

  String appServerName;

  String appServerPlatform;

  /**
   * The current MOD level, as the kernel reports it for the controller; -1 when unknown
   */
  int MODLevel = -1;

  public String getControllerComponentID() 
  {
    return controllerComponentID;
  }

  public String getAdminServerName() 
  {
    return adminServerName;
  }

  public String getAppServerName() 
  {
    return appServerName;
  }

  public String getAppServerPlatform() 
  {
    return appServerPlatform;
  }

  public int getMODLevel()
  {
    return MODLevel;
  }

  /**
   * Sets the controller component ID, and reads the controller's current MOD level from the
   * kernel, as ConfiguredProbe and Server have it.
   */
  public void setControllerComponentID(String componentID) 
  {
    this.controllerComponentID = componentID;
    try
    {
      MODLevel = LookupAgentFactory.getInstance().getLookupAgent()
                   .getMODLevelByGenericID(ServiceAttribute.getGenericID(componentID));
    }
    catch (KernelException ignore)
    {
      MODLevel = -1;
    }
  }

  public void setAdminServerName(String adminServerName) 
  {
    this.adminServerName = adminServerName;
  }

  public void setAppServerName(String appServerName) 
  {
    this.appServerName = appServerName;
  }

  public void setAppServerPlatform(String asPlatform) 
  {
    this.appServerPlatform = asPlatform;
  }
}
