/*
 * Holds one configuration: a name, exclude and exclude-override strings, optional MQ exclusions,
 * and the id of its CONFIG row. The ResultSet constructor expects the seven-column layout that the
 * manager bean selects: own id, name, exclude, override, MQENABLED, then the companion row's
 * exclude and override. MQENABLED stores the companion row's id, with -1 meaning none, so the MQ
 * flag is derived from that id. Ids 1 to 3 mark the built-in defaults, and equality compares only
 * names.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class Config implements Serializable {
	
	private static final String copyright = "(c) 2002-2003 Example Vendor Inc.\n" + "All Rights Reserved\n";
	public static final String ORDER_ASC = "ASC";
	public static final String ORDER_DES = "DES";
	
	public static final int DEFAULT1_CONFIG_ID = 1;
	public static final int DEFAULT2_CONFIG_ID = 2;
	public static final int DEFAULT3_CONFIG_ID = 3;
	public static final String DEFAULT1_KEY_NAME = "default1";
	public static final String DEFAULT2_KEY_NAME = "default2";
	public static final String DEFAULT3_KEY_NAME = "default3";
	private String exclude = "";
	private String excludeOverride = "";
	private boolean mQEnabled;
	private String mQExclude = "";
	private String mQExcludeOverride = "";	
	
	private String configName = "";
	private int configId = 0;
    private ArrayList serverList = new ArrayList();

	public Config() {
		super();
	}
	
	/**
	 * Defaults are recognised only by id. ConfigComparator and the manager's exists checks both
	 * use this to treat defaults specially.
	 */
	public boolean isDefaultConfig() {
		boolean isDefault = false;
		if ((configId == DEFAULT1_CONFIG_ID)||(configId == DEFAULT2_CONFIG_ID)||(configId == DEFAULT3_CONFIG_ID)) isDefault = true;	
		return isDefault;
	}
	
    public int getId() {
        
        return configId;
    }
    
    public void setId(int id) {
        
        this.configId = id;
    }
    
	public String getExclude() {
		return exclude;
	}

	public void setExclude(String value) {
		this.exclude = value;
	}

	public String getExcludeOverride() {
		return excludeOverride;
	}

	public void setExcludeOverride(String value) {
		this.excludeOverride = value;
	}

	public boolean isMQEnabled() {
		return this.mQEnabled;
	}
	
	public void setMQEnabled(boolean val) {
		mQEnabled = val;
	}

	public String getMQExclude() {
		return mQExclude;
	}

	public void setMQExclude(String val) {
		mQExclude = val;
	}
	
	public String getMQExcludeOverride() {
		return mQExcludeOverride;
	}

	public void setMQExcludeOverride(String val) {
		mQExcludeOverride = val;
	}
	
	public String getConfigName() {
		return configName;
	}

	public void setConfigName(String value) {
		this.configName = value;
	}
   
    public ArrayList getServerList() {
        
        return serverList;
    }
    
    public void setServerList(ArrayList value) {
        serverList = value;
    }
    
    
	public Config(String exclude, String excludeOverride, String name, int id){
		setExclude(exclude);
		setExcludeOverride(excludeOverride);
		setConfigName(name);
		setId(id);
	}
	
	/**
	 * Null exclusion columns become empty strings. Columns 6 and 7 are null whenever the outer
	 * join finds no companion row, as when MQENABLED is -1. Example: MQENABLED 57 gives
	 * isMQEnabled true, with the MQ exclusions read from row 57.
	 */
	public Config(ResultSet rs) throws SQLException {
		String exclude = rs.getString(3);
		String excludeOverride = rs.getString(4);
		String mqexclude = rs.getString(6);
		String mqexcludeoverride = rs.getString(7);
		
		setExclude(exclude == null ? "" : exclude);
		setExcludeOverride(excludeOverride == null ? "" : excludeOverride);
		setMQEnabled(rs.getInt(5) != -1);
		setMQExclude(mqexclude == null ? "" : mqexclude);
		setMQExcludeOverride(mqexcludeoverride == null ? "" : mqexcludeoverride);
		setConfigName(rs.getString(2));
		setId(rs.getInt(1));
	}

	/**
	 * Two configs are equal when both names are null or the names match; ids and exclusions are
	 * ignored. The argument must be a Config because it is cast directly.
	 */
	public boolean equals(Object o){
		String name = getConfigName();
		String otherName = ((Config) o).getConfigName();
		
		return (name == null ? otherName == null : name.equals(otherName));
	}
	
	
}
