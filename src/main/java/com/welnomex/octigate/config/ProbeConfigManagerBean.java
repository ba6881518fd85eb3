/*
 * Manages probe configuration as a stateless-style EJB session bean: it reads and writes
 * ProbeConfig records through the kernel ProbeConfigAgent, reads the servers, config and
 * PROBE_CONFIG tables directly through DbAccess, and merges in data from the schedule, server,
 * server-group and config manager EJBs. Read paths build ConfiguredProbe or UnconfiguredProbe
 * lists, with getConfiguredProbe as the shared builder that works out schedule name, live MOD
 * level and the sampling rate in effect. Write paths change a config's detail properties (enabled
 * flag, sampling rates, class and queue lists) and store it back with updateProbeConfig,
 * newProbeConfig or removeProbeConfig. ejbCreate must run first, because every method uses the
 * agents and DbAccess it creates.
 */
package com.welnomex.octigate.config;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.log.Log;
import com.welnomex.kernel.common.KernelException;
import com.welnomex.kernel.common.LookupAgent;
import com.welnomex.kernel.common.LookupAgentFactory;
import com.welnomex.kernel.common.ProbeConfig;
import com.welnomex.kernel.common.ProbeConfigAgent;
import com.welnomex.kernel.common.ProbeConfigList;
import com.welnomex.kernel.common.ServiceAttribute;
import com.welnomex.kernel.common.SystemConfig;
import com.welnomex.kernel.common.SystemConfigAgent;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;
import com.welnomex.octigate.server.Server;
import com.welnomex.octigate.server.ServerManager;
import com.welnomex.octigate.server.ServerManagerHome;
import com.welnomex.octigate.servergroup.ServerGroupManager;
import com.welnomex.octigate.servergroup.ServerGroupManagerHome;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class ProbeConfigManagerBean implements SessionBean
{
    public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Vendor\n5724-L62\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n@(#)02   1.10   octigate.ejb/src/java/com/welnomex/octigate/config/ProbeConfigManagerBean.java, am_octigate.ejb, claret, 20050427010014 3/25/05 20:27:53\n";

  /**
   * Stored by setSessionContext; no method here reads it.
   */
  private SessionContext    _context;
  private SystemConfigAgent sysConfigAgent;
  /**
   * Kernel gateway for every ProbeConfig read, create, update and remove in this bean.
   */
  private ProbeConfigAgent  probeConfigAgent;
  /**
   * Supplies live runtime data: clone IDs of a probe and the current MOD level of a controller.
   */
  private LookupAgent       lookupAgent;
  private ServerManagerHome serverManagerHome;
  private static Log        log      = new Log(ProbeConfigManagerBean.class);
  /**
   * Source of the JDBC connections and statements used by the direct SQL methods.
   */
  private DbAccess          _dba;
  /**
   * Cache from a raw class list to its convertClassList result, owned by this bean instance;
   * entries are only added, never removed, so each distinct input is converted once per instance.
   */
  private Hashtable         classListMap = new Hashtable();        

  /**
   * Only servers flagged configured, joined to their config row; the column aliases are the names
   * getAllConfiguredProbe reads, and rows come back ordered by controller ID, not by user.
   */
  private static final String CONF_SERVERS_SQL = 
    "SELECT s.probeid probeid, " + 
           " s.controllerid cid, " +
           " s.admin_server adminName, " +
           " s.app_server appServerName, " +
           " s.platform platform, " +
           " s.apps_platform appPlatform, " +
           " s.isconfigured isconfigured, " +
           " s.configid configid, " +         
           " s.configuser userid, " +
           " c.config_name configName, " +
           " c.exclude exclude, " +
           " c.exclude_override eoverride " +
    "FROM servers s, config c " +
    "WHERE s.configid = c.config_id " +
    " and s.isconfigured = 1 " +
    "ORDER BY s.controllerid";

  /**
   * The ORDER BY USERID matters: getConfiguration starts a new per-user table whenever the user
   * changes, so rows of one user must be adjacent or an earlier table for that user would be
   * replaced.
   */
  private static final String PROBE_CONFIG_SQL = 
    "SELECT USERID, CONTROLLER_ID, APP_ID, IS_ENABLED " +
    "FROM PROBE_CONFIG ORDER BY USERID";

  /**
   * Builds all agents and the DbAccess container; any failure is turned into a CreateException
   * carrying only the message text, so the bean is never left half built.
   */
  public void ejbCreate() throws CreateException
  {
    try
    {
      sysConfigAgent   = new SystemConfigAgent();
      probeConfigAgent = new ProbeConfigAgent();
      lookupAgent      = LookupAgentFactory.getInstance().getLookupAgent();
      _dba             = new DbAccessContainer();
    }
    catch(Exception ke)
    {
      throw new CreateException(ke.toString());
    }
  }

  public void ejbActivate() throws EJBException
  {
  }

  public void ejbPassivate() throws EJBException
  {
  }

  public void ejbRemove() throws EJBException
  {
  }

  public void setSessionContext(SessionContext ctx) throws EJBException
  {
    _context = ctx;
  }

  /**
   * Stores a schedule and the five MOD/sampling settings on the config of one controller, then
   * writes the whole config back. Each string argument goes into Properties, which rejects null
   * values, so callers must pass non-null strings.
   */
  public void setProbeMOD(String controllerID, 
                          String schID,
                          String isDefaultSamplingRateUsed,
                          String overriddenMODLevel,
                          String levelOneSamplingRate,
                          String levelTwoSamplingRate,
                          String levelThreeSamplingRate) throws EJBException
  {
    ProbeConfig probeConfig = null;

    try
    {
      probeConfig = probeConfigAgent.getProbeConfigByControllerID(controllerID);
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }

    // A controller without a config is logged and the call returns normally; the caller is not
    // told that nothing was stored.
    if (probeConfig == null)
    {
      log.error("ERROR", "Cannot get ProbeConfig from Kernel.");
      return;
    }
    probeConfig.setScheduleID(schID);  

    // The five keys written here are the ones getConfiguredProbe later reads to pick the current
    // sampling rate.
    Properties prop = probeConfig.getDetail();
    prop.setProperty("DEF_SAMPLING_RATE_USED", isDefaultSamplingRateUsed);
    prop.setProperty("OVERRIDDEN_MOD_LEVEL", overriddenMODLevel);
    prop.setProperty("L1_SAMPLING_RATE", levelOneSamplingRate);
    prop.setProperty("L2_SAMPLING_RATE", levelTwoSamplingRate);
    prop.setProperty("L3_SAMPLING_RATE", levelThreeSamplingRate);

    try
    {
      // Kernel failures on the write surface to the caller as EJBException after logging.
      probeConfigAgent.updateProbeConfig(probeConfig);  
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }
  }

  /**
   * Lists servers still flagged unconfigured (isconfigured = 0), one UnconfiguredProbe per row,
   * straight from the database without the kernel.
   */
  public UnconfiguredProbeList getAllUnconfiguredProbe() throws EJBException
  {
    UnconfiguredProbeList result = new UnconfiguredProbeList();
		
    final String sql = 
        "select controllerid, \n       admin_server, \n       app_server, \n       apps_platform \nfrom servers \nwhere isconfigured = 0";
		
    PreparedStatement stmt = null;
    ResultSet rs           = null;
    Connection conn        = null;
		
    try 
    {
      conn = _dba.getDbConn();
      stmt = conn.prepareStatement(sql);
      rs   = stmt.executeQuery();
			
      while (rs.next()) 
      {
        UnconfiguredProbe probe = new UnconfiguredProbe();
        probe.setControllerComponentID(rs.getString("controllerid"));
        probe.setAdminServerName(rs.getString("admin_server"));
        probe.setAppServerName(rs.getString("app_server"));
        probe.setAppServerPlatform(rs.getString("apps_platform"));
        result.add(probe);
      }
      return result;
    }
    catch (Exception e) 
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }
    finally 
    {
      // Result set, statement and connection are closed in reverse order of opening; a close error
      // is ignored and stops the later closes in this block.
      try 
      {
        if (rs != null)
        {
          rs.close();
          rs = null;
        }
                
        if (stmt != null)
        {
          stmt.close();
          stmt = null;
        }
        
        if(conn != null)
        {
          conn.close();
          conn = null;
        }
      }
      catch (Exception e) 
      {
        //ignore
      }
    }
  }

  /**
   * Returns the controller IDs of configured servers that use the given config. The ID is parsed
   * as an int, so a non-numeric value raises NumberFormatException, which is logged and rethrown
   * as EJBException.
   */
  public ArrayList getControllerIDListByConfigID(String configID) throws EJBException
  {
    ArrayList result = new ArrayList();
		
    final String sql = 
        "select controllerid from servers where configid = ? and isconfigured = 1";
		
    PreparedStatement stmt = null;
    ResultSet rs           = null;
    Connection conn        = null;
		
    try 
    {
      conn = _dba.getDbConn();
      stmt = conn.prepareStatement(sql);
      stmt.setInt(1, Integer.parseInt(configID));
      rs   = stmt.executeQuery();
			
      while (rs.next()) 
      {
        // String.valueOf on a null column value yields the text "null", so a missing controller ID
        // shows up as that string rather than as a null entry.
        result.add(String.valueOf(rs.getString("controllerid")));
      }
      return result;
    }
    catch (Exception e) 
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }
    finally 
    {
      try 
      {
        if (rs != null)
        {
          rs.close();
          rs = null;
        }
                
        if (stmt != null)
        {
          stmt.close();
          stmt = null;
        }
        
        if(conn != null)
        {
          conn.close();
          conn = null;
        }
      }
      catch (Exception e) 
      {
        //ignore
      }
    }
  }

  /**
   * Builds the full view of one configured probe: the kernel config and system config via
   * getConfiguredProbe, then server names and platforms from the server manager EJB, then
   * availability from the clone lookup. Returns null when the controller has no config.
   */
  public ConfiguredProbe getConfiguredProbeByControllerID(String controllerID) throws EJBException
  {
    ProbeConfig probeConfig = null;
    ConfiguredProbe probe = null;
    SystemConfig systemConfig = null;

    try
    {
      systemConfig = sysConfigAgent.getSystemConfig();

      probeConfig = probeConfigAgent.getProbeConfigByControllerID(controllerID);

      // No schedule map is passed, so getConfiguredProbe fetches the schedule with its own remote
      // call.
      probe = getConfiguredProbe(probeConfig, systemConfig, null);

      if (probe == null)
      {
        return null;
      }

      ServerManager serverManager = getServerManagerEJB();
      // The server record is looked up by the generic form of the controller ID, not the raw ID
      // passed in.
      Server server = serverManager.findServerByControllerId(ServiceAttribute.getGenericID(controllerID));
      probe.setAdminServerName(server.getAdminServer());        
      probe.setAppServerName(server.getAppServer());
      probe.setPlatform(server.getPlatform());   
      probe.setAppServerPlatform(server.getAppServerPlatform());

      ArrayList cloneIDList = 
        lookupAgent.getAllClonesID(server.getProbeId());

      // Availability starts false in getConfiguredProbe and turns true only when at least one
      // clone ID is found for the server's probe.
      if (cloneIDList != null && cloneIDList.size() > 0)
      {
        probe.setIsAvailable(true);             
      }

      return probe;

    }
    catch(Exception e) 
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }			
  }

  /**
   * Turns one ProbeConfig into a ConfiguredProbe, resolving schedule name, current MOD level and
   * the current sampling rate. A non-null scheduleMap is used for schedule lookups so batch
   * callers avoid one remote call per probe; null makes it ask the schedule manager EJB directly.
   */
  private ConfiguredProbe getConfiguredProbe(ProbeConfig probeConfig,
                                             SystemConfig systemConfig,
                                             Hashtable scheduleMap) throws EJBException
  {
    // Either config missing means no probe; callers treat the null as skip or not found.
    if (probeConfig == null || systemConfig == null)
    {
       return null;
    }

    ConfiguredProbe probe = new ConfiguredProbe();

    String controllerID = probeConfig.getControllerComponentID();
    String scheduleID   = probeConfig.getScheduleID();
    Properties detail   = probeConfig.getDetail();

    probe.setProbeComponentID(probeConfig.getProbeComponentID());
    probe.setControllerComponentID(controllerID);
    probe.setScheduleID(scheduleID);
    probe.setAppID(probeConfig.getAppID());
    probe.setEnabled(detail.getProperty("ENABLED"));
    probe.setIsDefaultSamplingRateUsed(detail.getProperty("DEF_SAMPLING_RATE_USED"));
    probe.setIsAvailable(false);   

    String scheduleName   = "";
    // Stays -1 if the lookup is never reached, which sends both switches below to their default
    // branch.
    int    currentMOD     = -1; // -1 Unknown

    try
    {
      // An empty schedule ID leaves the schedule name empty and skips the lookup; an ID missing
      // from the map does the same.
      if (scheduleID.length() > 0)
      {
        ConfiguredSchedule schedule = null;
        if (scheduleMap != null)
        {
          schedule = (ConfiguredSchedule)scheduleMap.get(scheduleID);
        }
        else
        {
          ScheduleConfigManager scheduleConfigManager = getScheduleConfigManagerEJB();
          schedule = 
          scheduleConfigManager.getScheduleConfiguration(scheduleID);
        }

        if (schedule != null)
        {
          scheduleName = schedule.getDisplayName();
        }
      }

      // The live MOD level comes from the lookup agent, keyed by the controller component ID.
      currentMOD   = lookupAgent.getMODLevelByGenericID(controllerID);
    }
    catch(Exception e) 
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }

    probe.setScheduleName(scheduleName); 
    probe.setCurrentMODLevel(currentMOD);                     


    String isDefaultSamplingRateUsed = detail.getProperty("DEF_SAMPLING_RATE_USED");
    String levelOneSamplingRate = detail.getProperty("L1_SAMPLING_RATE");
    String levelTwoSamplingRate = detail.getProperty("L2_SAMPLING_RATE");
    String levelThreeSamplingRate = detail.getProperty("L3_SAMPLING_RATE");

    // MOD levels: 1001 = level one, 1002 = level two, 1003 = level three
    if (isDefaultSamplingRateUsed != null && isDefaultSamplingRateUsed.equals("1"))
    {
      switch (currentMOD)
      {
        case 1001:
          probe.setCurrentSamplingRate(systemConfig.getDetail().getProperty("REQ_SAMPLING_RATE_L1"));
          break;
        case 1002:
          probe.setCurrentSamplingRate(systemConfig.getDetail().getProperty("REQ_SAMPLING_RATE_L2"));
          break;
        case 1003:
          probe.setCurrentSamplingRate(systemConfig.getDetail().getProperty("REQ_SAMPLING_RATE_L3"));
          break;
       // An unknown or other level leaves the current rate empty.
       default:
         probe.setCurrentSamplingRate("");
         break;
      }
    }
    else
    {
      switch (currentMOD)
      {
        case 1001:
          probe.setCurrentSamplingRate(levelOneSamplingRate);
          break;
        case 1002:
          probe.setCurrentSamplingRate(levelTwoSamplingRate);
          break;
        case 1003:
          probe.setCurrentSamplingRate(levelThreeSamplingRate);
          break;
       default:
         probe.setCurrentSamplingRate("");
         break;
      }
    }

    // The per-level rates are copied to the probe whichever source was used for the current rate.
    probe.setOverriddenMODLevel(detail.getProperty("OVERRIDDEN_MOD_LEVEL"));
    probe.setLevelOneSamplingRate(levelOneSamplingRate);
    probe.setLevelTwoSamplingRate(levelTwoSamplingRate);
    probe.setLevelThreeSamplingRate(levelThreeSamplingRate);            

    return probe;
  }

  /**
   * Same list as the Lite variant, then filled in with server names and platforms from a
   * controller-ID map and with availability from a clone map keyed by probe component ID. The two
   * maps are fetched once, so the whole list costs two remote calls, not two per probe.
   */
  public ConfiguredProbeList getAllConfiguredProbeForMOD() throws EJBException
  {
    ConfiguredProbeList result = getAllConfiguredProbeForMODLite();
    
    Hashtable serverMap = getServerMap();
    Hashtable cloneMap = getCloneMap();

    ConfiguredProbe probe = null;
    Server          server = null;
    ArrayList       cloneList = null;

    // Positions the list at its start before the hasNext/next walk, so every probe added by the
    // Lite call is visited.
    result.first();
    while(result.hasNext())
    {
      probe = result.next();
      server = (Server)serverMap.get(probe.getControllerComponentID());
      // A probe whose controller has no server record keeps its server fields unset.
      if (server != null)
      {
        probe.setAdminServerName(server.getAdminServer());        
        probe.setAppServerName(server.getAppServer());
        probe.setPlatform(server.getPlatform());
        probe.setAppServerPlatform(server.getAppServerPlatform());
      }

      cloneList = (ArrayList)cloneMap.get(probe.getProbeComponentID());

      if (cloneList != null && cloneList.size() > 0)
      {
       probe.setIsAvailable(true);             
      }
    }

    return result;
  }

  /**
   * Builds a ConfiguredProbe for every kernel config, sharing one system config and one schedule
   * map across all of them; configs for which getConfiguredProbe returns null are skipped.
   */
  public ConfiguredProbeList getAllConfiguredProbeForMODLite() throws EJBException
  {
    ConfiguredProbeList result = new ConfiguredProbeList();
    ProbeConfigList configList = null;
    SystemConfig systemConfig  = null;
    Hashtable scheduleMap      = null;
    ConfiguredProbe probe      = null;
    ProbeConfig probeConfig    = null;

    try
    {
      systemConfig = sysConfigAgent.getSystemConfig();
      configList = probeConfigAgent.getAllProbeConfig();
      scheduleMap = getScheduleMap();
      while (configList.hasNext())
      {
        probeConfig = configList.next();

        probe = getConfiguredProbe(probeConfig, systemConfig, scheduleMap);
        if (probe == null)
        {
          continue;
        }  

        result.add(probe);
      }
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }
    
    return result;
  }                                        

  /**
   * Joins two reads: getConfiguration groups PROBE_CONFIG rows by user and controller, and
   * CONF_SERVERS_SQL gives the configured servers. A server row becomes a probe only when its
   * config user has a PROBE_CONFIG entry for the same controller ID; enabled flag and app ID come
   * from that entry, everything else from the server row.
   */
  public ConfiguredProbeList getAllConfiguredProbe() throws EJBException
  {
    ConfiguredProbeList result = new ConfiguredProbeList();
    ConfiguredProbe probe = null;
    ConfiguredProbe configProbe = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;
    Connection conn = null;
    Hashtable configTable = null;
    Hashtable probeTable = null;
    String user = null;
    String prevUser = "";
    String cid = null;

    configTable = getConfiguration();
    if (configTable == null)
    {
      return result;
    }

    try
    {
      conn = _dba.getDbConn();
      stmt = conn.prepareStatement(CONF_SERVERS_SQL);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        cid = rs.getString("cid");
        user = rs.getString("userid");
        // The per-user table is looked up again only when the user changes between consecutive
        // rows; rows are ordered by controller, so the same user may be looked up several times.
        if (!prevUser.equals(user))
        {
          probeTable = (Hashtable)configTable.get(user);
          prevUser = user;
        }

        // A user with no PROBE_CONFIG rows leaves probeTable null and the row is skipped.
        if (probeTable == null)
        {
          continue;
        }

        configProbe = (ConfiguredProbe)probeTable.get(cid);       
        if (configProbe == null)
        {
          continue;
        }                

        probe = new ConfiguredProbe();
        // Adding before filling is harmless because the list holds the same object that the
        // following setters fill.
        result.add(probe);
        probe.setAppID(configProbe.getAppID());
        probe.setEnabled(configProbe.isEnabled());
        probe.setAdminServerName(rs.getString("adminName"));
        probe.setAppServerName(rs.getString("appServerName"));
        probe.setAppServerPlatform(rs.getString("appPlatform"));
        probe.setConfigID(String.valueOf(rs.getInt("configid")));
        probe.setConfigName(rs.getString("configName"));
        probe.setProbeComponentID(rs.getString("probeid"));
        probe.setControllerComponentID(cid);
        probe.setPlatform(rs.getString("platform"));
        // The exclude and exclude-override class lists are turned into the slash form by
        // convertClassList.
        probe.setExcludedList(convertClassList(rs.getString("exclude")));
        probe.setIncludedList(convertClassList(rs.getString("eoverride")));
      }
      return result;
    }
    catch(Exception e)
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }
    finally
    {
      // Each close has its own try so one failing or null resource does not keep the others open.
      try {rs.close();} catch(Exception ignore) {}
      try {stmt.close();} catch(Exception ignore) {}
      try {conn.close();} catch(Exception ignore) {}
    }
  }

  /**
   * Reads PROBE_CONFIG into a two-level map: user ID to a map of controller ID to a
   * ConfiguredProbe that holds only the enabled flag and app ID. The statement comes straight from
   * DbAccess, so no connection is opened or closed here.
   */
  private Hashtable getConfiguration()
  {
    Hashtable configTable = new Hashtable();
    String user = null;
    String prevUser = "";
    Hashtable probeTable = null;
    PreparedStatement stmt = null;
    ResultSet rs = null;



    try
    {
      stmt = _dba.prepareStatement(PROBE_CONFIG_SQL);  
      rs = stmt.executeQuery();
      while (rs.next())
      {
        // Column 1 is USERID; a change of user starts a fresh inner map, which depends on the SQL
        // ordering by user.
        user = rs.getString(1);
        if (!prevUser.equals(user))
        {
          prevUser = user;
          probeTable = new Hashtable();
          configTable.put(prevUser, probeTable);
        }
        ConfiguredProbe probe = new ConfiguredProbe();
        // The int flag becomes its decimal text, e.g. 1 becomes "1".
        probe.setEnabled(String.valueOf(rs.getInt("is_enabled")));
        probe.setAppID(rs.getString("app_id"));
        // A repeated controller ID under the same user replaces the earlier entry, so the last row
        // wins.
        probeTable.put(rs.getString("controller_id"), probe);
      }    
      return configTable;
    }
    catch(Exception e)
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }
    finally
    {
      try {rs.close();} catch(Exception ignore) {}
      try {stmt.close();} catch(Exception ignore) {}
    }
  }

  /**
   * Sets the ENABLED detail of the config found by app ID to "1" or "0" and writes it back.
   */
  public void configureProbe(String appID, boolean enabled) throws EJBException
  {
    ProbeConfig current = null;

    try
    {
      current = probeConfigAgent.getProbeConfigByAppID(appID);
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }

    // An unknown app ID is logged and raised as an EJBException with no message.
    if (current == null)
    {
      log.error("APPLICATION_NOT_FOUND");
      throw new EJBException();
    }


    Properties detail = current.getDetail();

    String value = enabled ? "1" : "0";
    detail.setProperty("ENABLED", value);

    try
    {
      probeConfigAgent.updateProbeConfig(current);
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }
  }

  /**
   * Removes the config of one app. The removal request is a fresh ProbeConfig carrying only the
   * app, controller and probe IDs copied from the stored config.
   */
  public void unconfigureProbeByAppID(String appID) throws EJBException
  {
    ProbeConfig current = null;

    try
    {
      current = probeConfigAgent.getProbeConfigByAppID(appID);
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }

    if (current == null)
    {
      log.error("APPLICATION_NOT_FOUND");
      throw new EJBException();
    }

    String controllerID = current.getControllerComponentID();
    String probeID      = current.getProbeComponentID();

    ProbeConfig newConfig = new ProbeConfig();
    newConfig.setAppID(appID);
    newConfig.setControllerComponentID(controllerID);
    newConfig.setProbeComponentID(probeID);

    try
    {
      probeConfigAgent.removeProbeConfig(newConfig);
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }
  }

  /**
   * Removes the config of every app that uses the given config ID. A failure for one app is only
   * logged, so the remaining apps are still processed; only a failing list lookup aborts the call.
   */
  public void unconfigureProbeByConfigID(String configID) throws EJBException
  {

    ProbeConfigList probeList = null;

    try
    {
      probeList = probeConfigAgent.getProbeConfigByConfigID(configID);
    }
    catch(Exception ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }

    while(probeList.hasNext())
    {
      ProbeConfig config = probeList.next();
      String appID = config.getAppID();
      try
      {
        unconfigureProbeByAppID(appID);
      }
      catch(Exception e)
      {
        log.error("ERROR", e);
      }
    }
  }

  /**
   * Applies a config to each listed controller: the config's class and queue lists are converted
   * once, then each controller's ProbeConfig is created or updated with them and the enabled flag.
   * controllerIDList must be non-null and hold strings.
   */
  public void configureProbe(String configID, ArrayList controllerIDList, boolean enabled) throws EJBException
  {
    ConfigManager configMgr  = null;
    Config        config     = null;
    ProbeConfig   current    = null;
    Properties    newProp    = null;
    Properties    currProp   = null;
    ProbeConfig   newConfig  = null;

    String value = enabled ? "1" : "0";

    try
    {
      configMgr = getConfigManagerEJB();
      // A non-numeric config ID or a failing config lookup ends the call before any controller is
      // touched.
      config = configMgr.getConfig(Integer.parseInt(configID));
    }
    catch (Exception e)
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }

    String excludeList = convertClassList(config.getExclude());
    String includeList = convertClassList(config.getExcludeOverride());
    String mqEnabled = String.valueOf(config.isMQEnabled());
    String mqExcludeList = convertQueueList(config.getMQExclude());
    String mqIncludeList = convertQueueList(config.getMQExcludeOverride());

    for(int i = 0; i < controllerIDList.size(); i++)
    {
      String controllerID = (String)controllerIDList.get(i);

      try
      {
        current = probeConfigAgent.getProbeConfigByControllerID(controllerID);
      }
      catch(KernelException e)
      {
        log.error("ERROR", e);
        // A controller whose lookup fails is logged and skipped, and the loop goes on.
        continue;
      }

      if (current == null)
      {
        // The detail Properties for new configs is built once and the same object is handed to
        // every config created in this call.
        if (newProp == null)
        {
          newProp = new Properties();
          newProp.setProperty("ENABLED", value);
          newProp.setProperty("EXCLUDED_LIST", excludeList);
          newProp.setProperty("INCLUDED_LIST", includeList);
          newProp.setProperty("CONFIG_MQ_ENABLED", mqEnabled);
          newProp.setProperty("CONFIG_MQ_EXCLUDE", mqExcludeList);
          newProp.setProperty("CONFIG_MQ_EXCLUDE_OVERRIDE", mqIncludeList);
        }

        newConfig = new ProbeConfig(controllerID,
                                    "",
                                    configID,
                                    new String(),
                                    newProp);

        try
        {
          probeConfigAgent.newProbeConfig(newConfig);
        }
        catch (KernelException e)
        {
          log.error("ERROR", e);
          // A create or update failure ends the loop with an EJBException; controllers handled
          // earlier keep their new settings.
          throw new EJBException(e.toString());
        }
      }
      else
      {
        try
        {
          // An existing config is moved to the new config ID and its enabled flag and all five
          // list properties are overwritten.
          current.setConfigID(configID);       
          currProp = current.getDetail();
          currProp.setProperty("ENABLED", value);
          currProp.setProperty("EXCLUDED_LIST", excludeList);
          currProp.setProperty("INCLUDED_LIST", includeList);
          currProp.setProperty("CONFIG_MQ_ENABLED", mqEnabled);
          currProp.setProperty("CONFIG_MQ_EXCLUDE", mqExcludeList);
          currProp.setProperty("CONFIG_MQ_EXCLUDE_OVERRIDE", mqIncludeList);
          probeConfigAgent.updateProbeConfig(current);
        }
        catch(KernelException ke)
        {
          log.error("ERROR", ke);
          throw new EJBException(ke.toString()); 
        }
      }
    }
  }

  /**
   * Turns a dotted class pattern into slash form: '.' and '*' both act as separators and each
   * token is followed by "/", so "com.acme.*" becomes "com/acme/". Null or empty input gives an
   * empty string and is not cached.
   */
  private String convertClassList(String list)
  {
    if (list == null || list.length() == 0)
    {
      return "";
    }

    String outStr = null;
    if ( (outStr = (String)classListMap.get(list)) != null )
    {
      return outStr;
    }

    StringBuffer sb = new StringBuffer();
    StringTokenizer tokenizer = new StringTokenizer(list, ".*");
    String token = null;
    while (tokenizer.hasMoreTokens())
    {
      token = tokenizer.nextToken();
      sb.append(token);
      sb.append("/");
    }

    outStr = sb.toString();
    classListMap.put(list, outStr);

    return outStr;    
  }

  /**
   * Normalises a comma-separated queue list: tokens are trimmed, blank ones dropped, and the rest
   * joined by single commas, so " Q1 , ,Q2 " becomes "Q1,Q2". Null or empty input gives an empty
   * string.
   */
  private String convertQueueList(String list)
  {
    StringBuffer sb = new StringBuffer();
    if (list == null || list.length() == 0)
    {
      return sb.toString();
    }
    StringTokenizer tokenizer = new StringTokenizer(list, ",");
    while (tokenizer.hasMoreTokens())
    {
      String token = tokenizer.nextToken().trim();
      sb.append(token);
      if (!token.equalsIgnoreCase(""))
      {
        sb.append(",");
      }
    }

    // The loop adds a comma after every non-blank token, so the trailing one is cut off here.
    return sb.toString().endsWith(",") ? sb.toString().substring(0, sb.toString().length()-1)
                                        : sb.toString();
  }

  /**
   * Pushes a config's current class lists, MQ flag and queue lists to every ProbeConfig that uses
   * it; the enabled flag is left as is. A failing update aborts the rest, and configs updated
   * before it keep the new values.
   */
  public void broadcastConfig(String configID) throws EJBException
  {
    ConfigManager        configMgr        = null;
    Config               config           = null;
    String               exclude          = null;
    String               excludeOverride  = null; 
    String               isMqEnable       = "false";       
    String               MQexclude        = null;
    String               MQexcludeOverride = null; 
    ProbeConfigList      configList       = null;

    try
    {
      configMgr = getConfigManagerEJB();
      // Config lookup and all conversions share one try, so any failure here stops the call before
      // any probe config is read.
      config = configMgr.getConfig(Integer.parseInt(configID));
      exclude = convertClassList(config.getExclude());
      excludeOverride = convertClassList(config.getExcludeOverride());
      isMqEnable = String.valueOf(config.isMQEnabled());
      MQexclude = convertQueueList(config.getMQExclude());
      MQexcludeOverride = convertQueueList(config.getMQExcludeOverride());
    }
    catch (Exception e)
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString());
    }

    try
    {
      configList = probeConfigAgent.getProbeConfigByConfigID(configID);
    }
    catch(Exception e)
    {
      log.error("ERROR", e);
      throw new EJBException(e.toString()); 
    }

    while(configList.hasNext())
    {
      ProbeConfig probeConfig = configList.next();

      Properties prop = probeConfig.getDetail();
      prop.setProperty("EXCLUDED_LIST", exclude);
      prop.setProperty("INCLUDED_LIST", excludeOverride);
      prop.setProperty("CONFIG_MQ_ENABLED", isMqEnable);
      prop.setProperty("CONFIG_MQ_EXCLUDE", MQexclude);
      prop.setProperty("CONFIG_MQ_EXCLUDE_OVERRIDE", MQexcludeOverride);

      try
      {
        probeConfigAgent.updateProbeConfig(probeConfig);
      }
      catch(KernelException ke)
      {
        log.error("ERROR", ke);
        throw new EJBException(ke.toString()); 
      }
    }
  }

  /**
   * Sets only the schedule ID of one controller's config. A null controller or schedule ID returns
   * at once without touching the kernel.
   */
  public void setProbeSchedule(String controllerID, 
                               String scheduleID) throws EJBException
  {
    if (controllerID == null)
    {
      return;
    }

    if (scheduleID == null)
    {
      return;
    }

    ProbeConfig current = null;
    try
    {
      current = probeConfigAgent.getProbeConfigByControllerID(controllerID);
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }

    // With no config for the controller, as in setProbeMOD, nothing is stored.
    if (current == null)
    {
      log.error("ERROR", "Cannot get ProbeConfig from Kernel.");
      return;
    }

    current.setScheduleID(scheduleID);

    try
    {
      probeConfigAgent.updateProbeConfig(current);
    }
    catch(KernelException ke)
    {
      log.error("ERROR", ke);
      throw new EJBException(ke.toString()); 
    }
  }

  /**
   * Each call looks up the home interface and creates a new session; any failure is rethrown as
   * RemoteException with only the message text.
   */
  private ScheduleConfigManager getScheduleConfigManagerEJB() throws RemoteException {
    try {
      ScheduleConfigManagerHome home = 
        (ScheduleConfigManagerHome) EJBFinder.getInstance().
          findEJBHome("ScheduleConfigManagerHome", 
                      ScheduleConfigManagerHome.class);
      return home.create();
    }
    catch(Exception e) {
      throw new RemoteException(e.toString());
    }
  }

  /**
   * Same lookup-and-create pattern as the schedule helper, for the config manager used by both
   * configureProbe with a config ID and broadcastConfig.
   */
  private ConfigManager getConfigManagerEJB() throws RemoteException {
    try {
      ConfigManagerHome home = 
        (ConfigManagerHome) EJBFinder.getInstance().
          findEJBHome("ConfigManagerHome", 
                      ConfigManagerHome.class);
      return home.create();
    }
    catch(Exception e) {
      throw new RemoteException(e.toString());
    }
  }

  /**
   * Same lookup-and-create pattern, for the server manager used by the single-probe and batch
   * server lookups.
   */
  private ServerManager getServerManagerEJB() throws java.rmi.RemoteException {
    try {
      ServerManagerHome home = 
        (ServerManagerHome) EJBFinder.getInstance().
          findEJBHome("ServerManagerHome", 
                      ServerManagerHome.class);
      return home.create();
    }
    catch(Exception e) {
      throw new java.rmi.RemoteException(e.toString());
    }
  }

  /**
   * Same lookup-and-create pattern, for the server-group manager used only by getCloneMap.
   */
  private ServerGroupManager getServerGroupManagerEJB() throws java.rmi.RemoteException {
    try {
      ServerGroupManagerHome home =
       (ServerGroupManagerHome) EJBFinder.getInstance().
	 findEJBHome("ServerGroupManagerHome",
	             ServerGroupManagerHome.class);

      return home.create();
    }
    catch(Exception e) {
      throw new java.rmi.RemoteException(e.toString()); 
    }
  }

  /**
   * Loads every schedule in one remote call and indexes it by schedule ID, for batch use by
   * getConfiguredProbe.
   */
  private Hashtable getScheduleMap() throws EJBException {
    Hashtable map = new Hashtable();
    try {
      ScheduleConfigManager scheduleConfigManager = getScheduleConfigManagerEJB();
      ConfiguredScheduleList configuredScheduleList = 
        scheduleConfigManager.getAllScheduleConfigurations();
      ConfiguredSchedule schedule = null;
      while(configuredScheduleList.hasNext())
      {
        schedule = configuredScheduleList.next();
        map.put(schedule.getScheduleID(), schedule);
      }

      return map;

    }
    catch(Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString()); 
    }
  }

  /**
   * Indexes all servers by controller ID; if two servers share a controller ID, the later one in
   * the list wins.
   */
  private Hashtable getServerMap() throws EJBException {
    Hashtable map = new Hashtable();
    try {
      ServerManager serverManager = getServerManagerEJB();
      ArrayList serverList = 
        serverManager.findServerList();

      Server server = null;
      for (int i = 0; i < serverList.size(); i++)
      {
        server = (Server)serverList.get(i);
        map.put(server.getControllerId(), server);
      }

      return map;

    }
    catch(Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString()); 
    }
  }

  /**
   * Returns the server-group manager's clone map as is; getAllConfiguredProbeForMOD reads it by
   * probe component ID.
   */
  private Hashtable getCloneMap() throws EJBException {
    try {
      ServerGroupManager serverGroupManager = getServerGroupManagerEJB();
      return serverGroupManager.getServerCloneMap();

    }
    catch(Exception e) {
      log.error("ERROR", e);
      throw new EJBException(e.toString()); 
    }
  }
}
