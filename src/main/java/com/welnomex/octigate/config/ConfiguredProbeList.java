/*
 * Keeps ConfiguredProbe objects in a list with a single shared cursor (index) for walking them, a
 * locale-aware sort and a lookup by probe component ID. Callers walk the list with first, hasNext
 * and next. sort builds a ConfiguredProbeComparator from a sort key, a direction and a locale,
 * reorders the backing list in place and then rewinds the cursor. add appends without touching the
 * cursor, so any change to the list shows up in a walk that is already under way.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is used to hold a list of ConfiguredProbe objects, with sorting
 * and a finder for retrieving a probe by its probe component ID.
 * 
 * @see ConfiguredProbe
 */
public class ConfiguredProbeList implements Serializable {
    private static final String copyright = "(c) 2002-2003 Sample Software Inc.\nAll Rights Reserved\n";
    
    /**
     * The comparator matches these keys ignoring case. An unmatched key makes compare return 0 for
     * every pair, and since Collections.sort is stable the list keeps its current order.
     */
    public static final String ORDER_BY_ADMIN_SERVER_NAME="ORDER_BY_ADMIN";
    public static final String ORDER_BY_APP_SERVER_NAME="ORDER_BY_APP";
    public static final String ORDER_BY_ADMIN_APP_SERVER_NAME ="ORDER_BY_ADMIN_APP";
    public static final String ORDER_BY_CONFIG="ORDER_BY_CONFIG";
    public static final String ORDER_BY_SCHEDULE_NAME="ORDER_BY_SCHEDULE";
    public static final String ORDER_BY_CURRENT_SAMPLING_RATE="ORDER_BY_CURRENT_SAMPLING_RATE";
    public static final String ORDER_BY_STATUS="ORDER_BY_STATUS";
    public static final String ORDER_BY_MOD="ORDER_BY_MOD";
    public static final String ORDER_BY_ASP="ORDER_BY_ASP";
    public static final String ORDER_BY_PLATFORM="ORDER_BY_PLATFORM";

    /**
     * Only ASC (ignoring case) sorts ascending; DES or any other value sorts descending.
     */
    public static final String ORDER_ASC="ASC";
    public static final String ORDER_DES="DES";
    
    /**
     * Holds only ConfiguredProbe elements in practice; next, findConfiguredProbeByProbeID and the
     * comparator each cast elements to that type.
     */
    protected ArrayList configuredProbeList;
    
    /**
     * Text fields are compared with a Collator. Descending order swaps the two arguments instead
     * of negating the result.
     */
    class ConfiguredProbeComparator implements Comparator{
        
        String orderBy;
        String order;
        Collator collator;
        Locale locale;
        public ConfiguredProbeComparator(String orderBy, String order, Locale locale) {
            this.orderBy=orderBy;
            this.order=order;
            this.locale=locale;
            // The Collator ranks strings by the rules of the given locale rather than by raw
            // character codes.
            collator=Collator.getInstance(locale);
        }
        
        public int compare(Object o1, Object o2) 
        {
        	ConfiguredProbe probe1 = (ConfiguredProbe) o1, 
                          probe2 = (ConfiguredProbe) o2;

            if(orderBy.equalsIgnoreCase(ORDER_BY_ADMIN_SERVER_NAME)){
                String str1= probe1.getAdminServerName();
                String str2=probe2.getAdminServerName();
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1, str2 ));
                else 
                    return (collator.compare(str2,str1));
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_APP_SERVER_NAME)){
                String str1 =probe1.getAppServerName();
                String str2= probe2.getAppServerName();
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1, str2 ));
                else 
                    return (collator.compare(str2,str1));
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_ADMIN_APP_SERVER_NAME)){
                // Admin and app names are joined with no separator. For example, "srv1" plus "A"
                // gives "srv1A", so "ab"+"c" and "a"+"bc" compare equal.
                String str1= probe1.getAdminServerName() + probe1.getAppServerName();
                String str2=probe2.getAdminServerName() + probe2.getAppServerName();
                
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1, str2 ));
                else 
                    return (collator.compare(str2,str1));
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_SCHEDULE_NAME)){
                String str1= probe1.getScheduleName();
                String str2=probe2.getScheduleName();
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1, str2 ));
                else 
                    return (collator.compare(str2,str1));
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_CURRENT_SAMPLING_RATE)){
                String strsf1= probe1.getCurrentSamplingRate();
                String strsf2=probe2.getCurrentSamplingRate();
                
                // an unavailable probe is sorted as if its rate were 0
                if(!probe1.isAvailable())
                    strsf1= "0";
                    
                if(!probe2.isAvailable())
                    strsf2= "0";
                // Rates are compared as numbers, not as text. Ascending, 9 against 10 returns -1,
                // whereas text order would put "10" first. Equal values return 0 before the
                // direction is checked.
                double sf1=Double.parseDouble(strsf1);
                double sf2=Double.parseDouble(strsf2);
                if( sf1 == sf2 )
                    return 0;
                if(order.equalsIgnoreCase(ORDER_ASC)){
		            if( sf1 > sf2 )
		            {
		                 return 1;
		            }
		            else 
		            {
		                return -1;
		            }
                }else {
                    if( sf1 > sf2 )
		            {
		                return -1;
		            }
		            else 
		            {
		               	return 1;
		            }                       
                }
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_CONFIG)){
                String str1=probe1.getConfigName();
                String str2=probe2.getConfigName();
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1,str2 ));
                else 
                    return (collator.compare(str2,str1));
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_MOD)){
                // Levels are compared through their labels from getMODLevel. For example, 1001 and
                // 1002 become "L1" and "L2".
                String str1=getMODLevel(probe1.getCurrentMODLevel());
                String str2=getMODLevel(probe2.getCurrentMODLevel());
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1, str2 ));
                else 
                    return (collator.compare(str2,str1));                
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_STATUS)){
                // Uses the same MOD level labels as ORDER_BY_MOD, so both keys produce the same
                // order.
                String str1=getMODLevel(probe1.getCurrentMODLevel());
                String str2=getMODLevel(probe2.getCurrentMODLevel());
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1, str2 ));
                else 
                    return (collator.compare(str2,str1));
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_ASP)){
                String str1=probe1.getAppServerPlatform();
                String str2=probe2.getAppServerPlatform();
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1, str2 ));
                else 
                    return (collator.compare(str2,str1));                
            }else if(orderBy.equalsIgnoreCase(ORDER_BY_PLATFORM)){
            	// The "msg" bundle is fetched for every comparison. Each probe's platform is
            	// looked up under "mod.console." plus the platform, so platform "aix" reads key
            	// "mod.console.aix", and probes sort by the translated label. A missing bundle or
            	// key throws MissingResourceException and aborts the sort.
            	ResourceBundle rb= ResourceBundle.getBundle("msg", locale);
                String str1;
                str1= probe1.getPlatform();
            	str1=rb.getString("mod.console." +str1);
                String str2 = probe2.getPlatform();
                str2=rb.getString("mod.console." +str2);                	
                                
                if(order.equalsIgnoreCase(ORDER_ASC))
                    return (collator.compare(str1, str2 ));
                else 
                    return (collator.compare(str2,str1));                
            }
            // Reached only when orderBy matches none of the keys above.
            return 0;
        }
        
        /**
         * Maps 1001, 1002 and 1003 to "L1", "L2" and "L3", and every other value to "Unknown".
         */
        public String getMODLevel( int MODLevel ){
            String level;
            if( MODLevel == 1001 )
            {
                level = "L1";
            }
            else if( MODLevel == 1002 )
            {
                level = "L2";
            }
            else if( MODLevel == 1003 )
            {
                level = "L3";
            }
            else
            {
                level = "Unknown";
            }
            
            return level;
        }
        
        /**
         * Compares only orderBy and order, ignoring case; the locale is not part of equality. An
         * argument that is not a ConfiguredProbeComparator throws ClassCastException.
         */
        public boolean equals(Object obj){
            ConfiguredProbeComparator comp = (ConfiguredProbeComparator)obj;
            return comp.getOrderBy().equalsIgnoreCase(orderBy) 
                && comp.getOrder().equalsIgnoreCase(order);
        }
        
        public String getOrderBy(){
            return this.orderBy;
        }
        public String getOrder(){
            return this.order;
        }
    }
    
    //======================================================================
    // Fields
    
    private int index = 0;
   
    //======================================================================
    // Constructors

    /**
     * Construct an initially empty List.
     */
    public ConfiguredProbeList()
    {
        // Starts empty with the cursor at 0.
        configuredProbeList = new ArrayList();
        first();
    }

    //======================================================================
    // Public methods
    public boolean hasNext()
    {
        // Stays true while the cursor is below the current size, so elements added during a walk
        // are still reached.
        return index < configuredProbeList.size();
    }
    
    public void first()
    {
        index = 0;
    }
    
    public int size()
    {
        return configuredProbeList.size();
    }
    
    public ConfiguredProbe next()
    {
        // Does not check bounds: calling next after hasNext has returned false throws
        // IndexOutOfBoundsException from ArrayList.get.
        ConfiguredProbe dataObject = (ConfiguredProbe) configuredProbeList.get(index);
        index++;
        return dataObject;
    }
    
    public void add(ConfiguredProbe data)
    {
        // Appends to the end; neither duplicates nor null are rejected.
        configuredProbeList.add(data);
    }
    
    public void sort(String orderBy, String order, Locale locale){
        ConfiguredProbeComparator comp = new ConfiguredProbeComparator(orderBy, order, locale) ;
        // After reordering, the old cursor position would point into a different sequence and skip
        // or repeat probes, hence the rewind below.
        Collections.sort( configuredProbeList, comp );
        // Must set pointer back to first()
        first(); 
    }


    /**
     * Scans from the front and returns the first match, or null if none. Probes with a null ID are
     * skipped, so a null probeID never matches anything.
     */
    public ConfiguredProbe findConfiguredProbeByProbeID(String probeID){
        ConfiguredProbe result=null;
        for (int i=0;i<configuredProbeList.size(); i++){
            ConfiguredProbe probe= (ConfiguredProbe) configuredProbeList.get(i);
            String probeid = probe.getProbeComponentID();
            if (probeid!=null && probeid.equals(probeID)){
                result = probe;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the backing list itself, not a copy; edits made through it change this object and
     * affect any walk in progress.
     */
    public ArrayList getConfiguredProbeList(){
        return this.configuredProbeList;
    }
}
