/*
 * Session bean that reads and writes configurations in the CONFIG table through a DbAccess
 * obtained at creation. An MQ-enabled configuration occupies two rows: its own row, whose
 * MQENABLED holds the id of a companion row, and the companion, which has an empty name, MQENABLED
 * -1 and the MQ exclusions. The save, modify, delete and duplicate methods keep the pair in step,
 * and the read methods rejoin it with a self outer join. modifyConfig ends by broadcasting the
 * changed id to probes. Failures mostly surface as EJBException carrying only the original message
 * text.
 */
package com.welnomex.octigate.config;

import com.welnomex.common.database.DbAccess;
import com.welnomex.common.database.DbPreparedStatement;
import com.welnomex.common.database.SequenceGen;
import com.welnomex.common.log.Log;
import com.welnomex.octigate.common.DbAccessContainer;
import com.welnomex.octigate.common.EJBFinder;

import java.rmi.RemoteException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.NamingException;

public class ConfigManagerBean implements SessionBean {

	private static final String copyright =
		"(c) 2002-2003 Example Vendor Inc.\n"
			+ "All Rights Reserved\n";

	private static final int FRAGMENT_SIZE = 3000;

	private static Log log = new Log(ConfigManagerBean.class);

	private SessionContext _context;

	private DbAccess _dba;

	/**
	 * DbAccessContainer tries the ve.dsn property or a default JNDI name, then fixed alternates.
	 * If every lookup fails, creation aborts, and every other method needs _dba set here.
	 */
	public void ejbCreate() throws NamingException, EJBException {
		_dba = new DbAccessContainer(); // throws NamingException
	}

	public void ejbActivate() throws EJBException {
	}

	public void ejbPassivate() throws EJBException {
	}

	public void ejbRemove() throws EJBException {
	}

	public void setSessionContext(SessionContext ctx) throws EJBException {
		_context = ctx;
	}

	/**
	 * Returns true only when a non-default config already has exactly this name, so the built-in
	 * defaults never block a name. If the list cannot be loaded it also returns true, so a failed
	 * read makes any name look taken.
	 */
	public boolean exists(String configName) throws EJBException {
		ArrayList configList = null;
		try {
			configList = getConfigList();
		} catch (Exception e) {
			e.printStackTrace();
			// report a match when the list cannot be read
		    return true;
		}
		for (int i = 0; i < configList.size(); i++) {
			Config config = (Config) configList.get(i);
			if (config.getConfigName() != null) {
				if (config.getConfigName().equals(configName)) {
            if (!config.isDefaultConfig()) {
        			return true;
            }
				}
			}
		}
		return false;
	}

	/**
	 * Rename check: the config with the given id is skipped, so keeping its own name is allowed.
	 * Example: with config 7 named prod, exists("prod", 7) is false and exists("prod", 8) is true.
	 * Listed configs always have non-empty names.
	 */
	public boolean exists(String configName, int id) throws EJBException {
		ArrayList configList = null;
		try {
			configList = getConfigList();
		} catch (Exception e) {
			e.printStackTrace();
			// report a match when the list cannot be read
		    return true;
		}
		
		for (int i = 0; i < configList.size(); i++) {
			Config config = (Config) configList.get(i);
			if (config.getConfigName().equals(configName)) {
				if (id != config.getId()) {
	        if (!config.isDefaultConfig()) {
				    return true;
	        }
				}
			}
		}
		return false;
	}

    /**
     * Both dialects select the seven columns Config(ResultSet) expects, joined to the companion
     * row and ordered by name; Oracle uses (+) instead of LEFT OUTER JOIN. Companion rows have
     * empty names; the non-Oracle query drops them in SQL, and the loop drops null or empty names
     * for both dialects.
     */
    public ArrayList getConfigList() throws SQLException {
        
        ArrayList list = new ArrayList();
        
        String sql = "";
        if (!_dba.usingOracle()) {
            // non-Oracle databases
            sql = "select c.CONFIG_ID, c.CONFIG_NAME, c.EXCLUDE, " +
                  "c.EXCLUDE_OVERRIDE, c.MQENABLED, cc.EXCLUDE, " +
                  "cc.EXCLUDE_OVERRIDE from CONFIG c " +
                  "LEFT OUTER JOIN CONFIG cc ON c.MQENABLED = cc.CONFIG_ID " +
                  "WHERE c.CONFIG_NAME != '' " +
                  "ORDER BY c.CONFIG_NAME";
        }else {
            // oracle
            sql = "select c.CONFIG_ID, c.CONFIG_NAME, c.EXCLUDE, " +
                  "c.EXCLUDE_OVERRIDE, c.MQENABLED, cc.EXCLUDE, " +
                  "cc.EXCLUDE_OVERRIDE from CONFIG c, CONFIG cc " +
                  "where c.MQENABLED = cc.CONFIG_ID (+) " +
                  "ORDER BY c.CONFIG_NAME";
        }

        
        DbPreparedStatement pstmt = _dba.prepareStatement(sql);

        ResultSet rs = pstmt.executeQuery();

        try {
            
            while ( rs.next() ) {
                
                String configName = rs.getString(2);
                // filter empty or null names
                if ((configName != null) && (configName.length() != 0)) {
                    
                    list.add(new Config(rs));
                }
            }

        } catch (Exception e) {
            
            throw new EJBException( e.toString() );
        } finally {

            rs.close();
            pstmt.close();
        }

        return list;
    }

    /**
     * Same join as getConfigList, filtered by id; returns null when no row matches. On non-Oracle
     * databases a companion row's id also yields null because of the empty-name filter.
     */
    public Config getConfig(int id) throws SQLException {
        
        Config conf = new Config();
        
        String sql;
        if (!_dba.usingOracle()) {
            // non-Oracle databases
            sql = new StringBuffer().append("select c.CONFIG_ID, ")
                  .append("c.CONFIG_NAME, c.EXCLUDE, ")
                  .append("c.EXCLUDE_OVERRIDE, c.MQENABLED, cc.EXCLUDE, ")
                  .append("cc.EXCLUDE_OVERRIDE from CONFIG c ")
                  .append("LEFT OUTER JOIN CONFIG cc ON c.MQENABLED = cc.CONFIG_ID ")
                  .append("WHERE c.CONFIG_NAME != '' ")
                  .append("AND c.CONFIG_ID=").append(id).toString();
        }else {
            // oracle
            sql = new StringBuffer().append("select c.CONFIG_ID, ")
                  .append("c.CONFIG_NAME, c.EXCLUDE, ")
                  .append("c.EXCLUDE_OVERRIDE, c.MQENABLED, cc.EXCLUDE, ")
                  .append("cc.EXCLUDE_OVERRIDE from CONFIG c, CONFIG cc ")
                  .append("where c.MQENABLED = cc.CONFIG_ID (+) ")
                  .append("AND c.CONFIG_ID=").append(id).toString();
        }
        DbPreparedStatement pstmt = _dba.prepareStatement(sql);

        ResultSet rs = pstmt.executeQuery();

        try {
            
            if ( rs.next() ) {

                conf = new Config(rs);

            } else {

                conf = null;
            }

        } catch (Exception e) {
            
            throw new EJBException( e.toString() );
        } finally {

            rs.close();
            pstmt.close();
        }

        return conf;
    }

	/**
	 * Inserts a new config, writes its new id into conf and returns it. Two keys are always drawn;
	 * the second is used only with MQ on, as the companion row's id.
	 */
	public int saveConfig(Config conf) throws SQLException {

        String sql = "insert into CONFIG(CONFIG_ID, CONFIG_NAME, EXCLUDE, " +
                     "EXCLUDE_OVERRIDE, MQENABLED) values (?, ?, ?, ?, ?)";

		DbPreparedStatement pstmt = _dba.prepareStatement(sql);
		SequenceGen gen = new SequenceGen(_dba, "CONFIG", 2);
        
		conf.setId(gen.getNextKey());
        int mqkey = gen.getNextKey();
		pstmt.setInt(1, conf.getId());
		pstmt.setString(2, conf.getConfigName());
		pstmt.setString(3, conf.getExclude());
		pstmt.setString(4, conf.getExcludeOverride());
        // Example: keys 40 and 41 with MQ on give rows (40, name, ..., 41) and (41, "", MQ
        // exclusions, -1). With MQ off only (40, name, ..., -1) is batched, and key 41 goes
        // unused.
        if (conf.isMQEnabled() ) {
            // insert into the current record the MQ config key
            pstmt.setInt(5, mqkey);
            pstmt.addBatch();
            
            // another record for all MQ Exclusion
            pstmt.setInt(1, mqkey);
            pstmt.setString(2, "");
            pstmt.setString(3, conf.getMQExclude());
            pstmt.setString(4, conf.getMQExcludeOverride());
            pstmt.setInt(5, -1); // transient record    
            pstmt.addBatch();
        }else {
            
            pstmt.setInt(5, -1); // transient record
            pstmt.addBatch();
        }
        try {
            pstmt.executeBatch();
            pstmt.clearBatch();
        } catch (Exception e) {
            
            pstmt.clearBatch();
            throw new EJBException(e.toString());
        } finally {
            
            try {
            pstmt.close();
            }catch (Exception ignore) {
            }
        }

		return conf.getId();
	}

	/**
	 * Reads the current MQENABLED first, because it decides whether the companion row is kept,
	 * created or deleted. If the id does not exist, rs.next() is false and reading column 1
	 * throws, which becomes an EJBException.
	 */
	public void modifyConfig(Config conf) throws SQLException {
        
        int oldMQEnabled = -1;
        int newKey = -1;
        
        // check the transient MQ config record
        String sql = new StringBuffer().append("SELECT MQENABLED " )
                     .append("FROM CONFIG WHERE CONFIG_ID = ")
                     .append(conf.getId()).toString();
        
        DbPreparedStatement pstmt = _dba.prepareStatement(sql);
        
        DbPreparedStatement pstmt2 = null;
        
        try {
            
            ResultSet rs = pstmt.executeQuery();
            
            rs.next();
            
            oldMQEnabled = rs.getInt(1);
            
        } catch (SQLException e) {
            
            throw new EJBException(e.toString());
        } finally {
            
            try { pstmt.close(); } catch (Exception ignore) {}
        }
        
		sql = "update CONFIG set CONFIG_NAME=?,EXCLUDE=?, " +
		                "EXCLUDE_OVERRIDE=?," +
		                " MQENABLED=? where CONFIG_ID=?";
		pstmt = _dba.prepareStatement(sql);

		pstmt.setString(1, conf.getConfigName());
		pstmt.setString(2, conf.getExclude());
		pstmt.setString(3, conf.getExcludeOverride());
        
        // MQ on with an existing companion keeps that key. MQ on without a companion draws a new
        // key, which the insert below reuses. MQ off stores -1.
        if (conf.isMQEnabled()) {
            
            if (oldMQEnabled != -1) {
                
                pstmt.setInt(4, oldMQEnabled);
            }else {
                // if oldMQEnabled is -1 we have to save another
                // key for the new MQ transient record
                SequenceGen gen = new SequenceGen(_dba, "CONFIG");
                newKey = gen.getNextKey();
                pstmt.setInt(4, newKey);
            }
        }else {
            
            pstmt.setInt(4, -1);
        }
		pstmt.setInt(5, conf.getId());
		pstmt.addBatch();
        
        // The update statement is reused for the existing companion: empty name, new MQ
        // exclusions, -1, keyed by the old id. A new companion needs a separate INSERT, and
        // disabling MQ deletes the old companion.
        if (conf.isMQEnabled()) {
            
            if (oldMQEnabled != -1) {
                
                // update the transient record
               pstmt.setString(1, "");
               pstmt.setString(2, conf.getMQExclude());
               pstmt.setString(3, conf.getMQExcludeOverride());
               pstmt.setInt(4, -1); 	 
               pstmt.setInt(5, oldMQEnabled);
               pstmt.addBatch();
            }else {
                // insert the transient record
                String newSql = "INSERT INTO CONFIG VALUES (?, ?, ?, ?, ?)";
                pstmt2 = _dba.prepareStatement(newSql);
                pstmt2.setInt(1, newKey);
                pstmt2.setString(2, "");
	             pstmt2.setString(3, conf.getMQExclude());
	             pstmt2.setString(4, conf.getMQExcludeOverride());
	             pstmt2.setInt(5, -1);           
            }
        }else {
            
            if (oldMQEnabled != -1) {
                
                pstmt2 = _dba.prepareStatement(new StringBuffer()
                         .append("DELETE FROM CONFIG WHERE CONFIG_ID = ")
                         .append(oldMQEnabled).toString());
            }
        }
		// The main-row batch runs before pstmt2. A new companion is therefore inserted after the
		// main row points to its key, and an old one is deleted after the main row stops pointing
		// to it.
		try {
			pstmt.executeBatch();
			pstmt.clearBatch();
            if (pstmt2 != null) {
                pstmt2.executeUpdate();
            }
		} catch (Exception e) {

		    throw new EJBException(e.toString());
		} finally {
		    try {
		      pstmt.close();
		    }catch (Exception ignore) {
		    }
		    try {
		      pstmt2.close();
		    }catch (Exception ignore) {
		    }
		    pstmt = null;
		    pstmt2 = null;
		}
                
        // notify all the probes that this config has changed
        ProbeConfigManager probeConfigMgr = null;
        // Probes are told only after the database work succeeds. A lookup or broadcast failure is
        // logged and rethrown, even though the rows have already changed.
        try {
            
            probeConfigMgr = getProbeConfigManagerEJB();
        
            probeConfigMgr.broadcastConfig(String.valueOf(conf.getId()));
            
        } catch (Exception e) {
            
            log.error("ERROR", e);
            throw new EJBException( e.toString() );
        }
	}

    private ProbeConfigManager getProbeConfigManagerEJB() throws RemoteException {
        
        try {
            
            ProbeConfigManagerHome home = 
                (ProbeConfigManagerHome) EJBFinder.getInstance()
                     .findEJBHome("ProbeConfigManagerHome",
                     ProbeConfigManagerHome.class);
            
            return home.create();  
        } catch (Exception e) {
            
            throw new RemoteException(e.toString());
        }
    }
	/**
	 * Deletes the config and any companion MQ row in one batch. If reading MQENABLED fails, as
	 * when no row has this id, the error is dropped and mqKey stays -1, so only the main delete is
	 * issued.
	 */
	public void deleteConfig(int id) throws EJBException {
        
        // find the record for the transient configuration for MQ in case if it has 
        // MQ enabled
        DbPreparedStatement pstmt = null;
        
        String sql = "SELECT MQENABLED FROM CONFIG WHERE CONFIG_ID = ?";
        
        int mqKey = -1;
        try {
            
            pstmt = _dba.prepareStatement(sql);
            pstmt.setInt(1, id);
            ResultSet rs = pstmt.executeQuery();
            rs.next();
            mqKey = rs.getInt(1);
        } catch(SQLException se) {
        } finally { try { pstmt.close(); } catch (Exception ignore) {}}
	    sql = "delete from CONFIG where CONFIG_ID=?";
		try {

        	pstmt = _dba.prepareStatement(sql);
	        pstmt.setInt(1, id);
            pstmt.addBatch();
            if (mqKey != -1) {
                
                pstmt.setInt(1, mqKey);
                pstmt.addBatch();
            }
            pstmt.executeBatch();
            pstmt.clearBatch();

		} catch ( Exception e ) {

		  throw new EJBException( e.toString() );
		} finally {

		    try {
            
            pstmt.close();
			  } catch ( Exception ex ) {}

		    pstmt = null;
		}

	}
	public void deleteConfig(Config conf) throws EJBException {
        deleteConfig(conf.getId());
    }
    
    public void deleteServer(Config conf, String componentid) throws SQLException {



    }
    

    public void deleteAllServers(Config conf) throws SQLException {



    }

    
    public void updateConfig(Config conf, String componentid) throws SQLException {



    }
    

	/**
	 * Copies exclusions and MQ settings into a config with the new name. saveConfig assigns new
	 * ids and its own companion row, so the copy shares no rows with the original. Name uniqueness
	 * is not checked here.
	 */
	public void duplicateConfig(int id, String newConfigName) throws EJBException {

        Config config=null;
        try {
            
        	config = getConfig(id);
        } catch(Exception e) {
            
            e.printStackTrace();
            throw new EJBException(e.toString());
        }
        if (config == null) {

            throw new EJBException("Config " + id + " not found");
        }
		Config newConfig = new Config();


		
		newConfig.setExclude(config.getExclude());
		newConfig.setExcludeOverride(config.getExcludeOverride());
		newConfig.setMQEnabled(config.isMQEnabled());
		newConfig.setMQExclude(config.getMQExclude());
		newConfig.setMQExcludeOverride(config.getMQExcludeOverride());

		newConfig.setConfigName(newConfigName);
        try {
            
            saveConfig(newConfig);
        } catch (Exception e) {
            
            throw new EJBException(e.toString());
        }

	}

	

	public void saveServer(Config conf, String componentId) throws SQLException {




	   
	}

    public ArrayList getServerList(Config conf) throws SQLException {
        
        return new ArrayList();
    }
	
	/**
	 * Sorts the list in place and returns the same list object.
	 */
	public ArrayList sort(String order, ArrayList configList, Locale locale){

		ConfigComparator comp = new ConfigComparator(order, locale);
		
		Collections.sort(configList, comp);
		
		return configList;
	}

}
