/*
 * Orders Config objects by locale-aware collation of their display names. The order is ascending
 * when the order string equals ASC in any case, and descending for any other value. Default
 * configs are compared by a fixed label derived from their key name rather than by the name
 * itself. Null names count as empty.
 */
package com.welnomex.octigate.config;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class ConfigComparator implements Comparator{
	String order ;
	Collator collator;
	
	public ConfigComparator(String order, Locale locale){
		this.order = order;
		
		collator = Collator.getInstance(locale); 
	}

	public int compare(Object obj1, Object obj2) {
		Config conf1 = (Config)obj1;
		Config conf2 = (Config)obj2;
		
		String configName1 ="";
		String configName2 = "";
		if (conf1.isDefaultConfig()){
			configName1 = getDefaultName(conf1.getConfigName());
		}else{
			configName1 = conf1.getConfigName();
		}
		if(configName1 == null) configName1 = "";
		
		if (conf2.isDefaultConfig()){
			configName2 = getDefaultName(conf2.getConfigName());
		}else{
			configName2 = conf2.getConfigName();
		}		
		if(configName2 == null) configName2 = "";
		
		if (order.equalsIgnoreCase(Config.ORDER_ASC)){
			return  collator.compare(configName1,configName2);
		}else{
			return    collator.compare(configName2,configName1);
		}
	}

	public boolean equals(Object obj) {
		ConfigComparator comp = (ConfigComparator)obj;
		return comp.getOrder().equalsIgnoreCase(this.order);
	}
	
	public String getOrder(){
		return order;
	}
	
	/**
	 * Maps default1 and default2 to their labels; every other input, not only default3, yields the
	 * IMS label. A null argument throws NullPointerException because equals is called on it.
	 */
	public String getDefaultName(String defaultConfig){
		String configName="";
		
		if (defaultConfig.equals(Config.DEFAULT1_KEY_NAME)){
			configName = "J2EE Default";
		}else if(defaultConfig.equals(Config.DEFAULT2_KEY_NAME)){
			configName = "CICS Default";
		}else{
			configName = "IMS Default";
		}
		
		return configName;
	}
	
}
