package com.welnomex.octigate.avm;

import java.util.StringTokenizer;

/**
 * AVMPreferences - User Preferences bean
 *
 * AVMPreferences class is used to store all related AVM user preferences.
 */
public class AVMPreferences
{

    /**
     * Copyright
     */
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme\n\n\n" +
            "(C) Copyright Acme Corp. 2004 All Rights Reserved.\n\n" +
            "US Government Users Restricted Rights - Use, duplication or\n" +
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n" +
            "@(#)81   1.5   octigate.ejb/src/java/com/welnomex/octigate/avm/AVMPreferences.java, am_octigate.ejb, claret, 20050427010014 2/14/05 15:43:00\n";

    /* Constants */

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_INC_VOL = 1; // Incremental Activity: Volume

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_INC_JVM_CPU_TIME = 2; // Incremental Activity: JVM CPU Time

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_TTL_VOL = 3; // Total Activity: Volume

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_JVM_CPU_UTIL = 4; // JVM Stats: CPU Utilization

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_TTL_CPU_UTIL = 5; // Total Activity: CPU Utilization

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_JVM_MEM_USAGE = 6; // JVM Stats: Memory Utilization

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_REGION_MEM_USAGE = 7; // Region: Memory Utilization

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_UPTIME = 8; // Uptime

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_AVG_RESPONSE_TIME = 9; // Average Response Time

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_INC_ZAAP_TIME = 10; // Incremental z/AAP Time

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_PAGING_RATE = 11; // System Paging Rate

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_INC_NORMAL_CP_TIME = 12; // Incremental System Processor : CP Time

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_ACTIVE_SESSIONS = 13; // Active Web Sessions

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_INC_ZAAP_ELIGABLE_TIME_ON_CP = 14; // Incremental z/AAP Eligible Time on CP

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_INC_PLATFORM_CPU_TIME = 15; // Incremental Region (Platform): CPU Time

    /**
     * 	THRESHOLD constants
     */
    public static final int THRESHOLD_INC_ZAAP_ELIGABLE_TIME = 16; // Incremental z/AAP Eligable Time

    /**
     * Column names in the object string
     */
    private static final String COLUMN_NAME_INC_VOL = "INC_VOL";

    /**
     * These names are the keys of the serialized string, and the constructor matches them
     * case-sensitively. If one is renamed, strings stored under the old name lose that column when
     * read, and it keeps its default.
     */
    private static final String COLUMN_NAME_INC_JVM_CPU_TIME = "INC_JVM_CPU_TIME";

    private static final String COLUMN_NAME_TTL_VOL = "TTL_VOL";

    private static final String COLUMN_NAME_JVM_CPU_UTIL = "JVM_CPU_UTIL";

    private static final String COLUMN_NAME_TTL_CPU_UTIL = "TTL_CPU_UTIL";

    private static final String COLUMN_NAME_JVM_MEM_USAGE = "JVM_MEM_USAGE";

    private static final String COLUMN_NAME_GROUP_NAME = "GROUP_NAME";

    private static final String COLUMN_NAME_IP_ADDRESS = "IP_ADDRESS";

    private static final String COLUMN_NAME_UPTIME = "UPTIME";

    private static final String COLUMN_NAME_INC_PLATFORM_CPU_TIME = "INC_PLATFORM_CPU_TIME";

    private static final String COLUMN_NAME_START_TIME = "START_TIME";

    private static final String COLUMN_NAME_PROBE_UPTIME = "PROBE_UPTIME";

    private static final String COLUMN_NAME_PLATFORM = "PLATFORM";

    private static final String COLUMN_NAME_INC_ZAAP_TIME = "INC_ZAAP_TIME";

    private static final String COLUMN_NAME_PAGING_RATE = "PAGING_RATE";

    private static final String COLUMN_NAME_INC_NORMAL_CP_TIME = "INC_NORMAL_CP_TIME";

    private static final String COLUMN_NAME_ACTIVE_SESSIONS = "ACTIVE_SESSIONS";

    private static final String COLUMN_NAME_INC_ZAAP_ELIGABLE_TIME_ON_CP = "INC_ZAAP_ELIGABLE_TIME_ON_CP";

    private static final String COLUMN_NAME_AVG_RESPONSE_TIME = "AVG_RESPONSE_TIME";

    private static final String COLUMN_NAME_INC_ZAAP_ELIGABLE_TIME = "INC_ZAAP_ELIGABLE_TIME";

    private static final String COLUMN_NAME_APP_SERVER_PLATFORM = "APP_SERVER_PLATFORM";

    private static final String COLUMN_NAME_AUTO_REFRESH = "AUTO_REFRESH";

    /* Properties */

    /**
     * True if incremental volume is to be displayed
     */
    boolean showIncVol = true;

    /**
     * The condition on incremental volume
     */
    int condIncVol = 0;

    /**
     * The incremental volume value
     */
    int valIncVol = 0;

    /**
     * True if jvm incremental CPU time is to be displayed
     */
    boolean showIncJVMCPUTime = true;

    /**
     * The condition on incremental CPU time
     */
    int condIncJVMCPUTime = 0;

    /**
     * The incremental CPU time value
     */
    int valIncJVMCPUTime = 0;

    /**
     * True if total volume is to be displayed
     */
    boolean showTTLVol = true;

    /**
     * The condition of total volume
     */
    int condTTLVol = 0;

    /**
     * The value of total volume
     */
    long valTTLVol = 0;

    /**
     * True if jvm CPU Util is to be displayed
     */
    boolean showJVMCPUUtil = true;

    /**
     * The condition of jvm CPU Utilization
     */
    int condJVMCPUUtil = 0;

    /**
     * The value of jvm CPU Utilization. The constructor overwrites it whenever a JVM_CPU_UTIL
     * segment is read, even one whose condition is 0.
     */
    int valJVMCPUUtil = 0;

    /**
     * True if total CPU Util is to be displayed
     */
    boolean showTTLCPUUtil = true;

    /**
     * The condition of total CPU Utilization
     */
    int condTTLCPUUtil = 0;

    /**
     * The value of total CPU Utilization
     */
    int valTTLCPUUtil = 0;

    /**
     * True if JVM Memory usage is to be displayed
     */
    boolean showJVMMemUsage = true;

    /**
     * The condition on JVM Memory usage
     */
    int condJVMMemUsage = 0;

    /**
     * The value of JVM Memory usage
     */
    int valJVMMemUsage = 0;

    /**
     * True if Group Name is to be displayed
     */
    boolean showGroupName = true;

    /**
     * True if IP address is to be displayed
     */
    boolean showIPAddr = true;

    /**
     * True if uptime is to be displayed
     */
    boolean showUpTime = true;

    /**
     * The condition on uptime value
     */
    int condUpTime = 0;

    /**
     * The uptime value
     */
    int valUpTime = 0;

    /**
     * True if incremental Platform CPU time is to be displayed
     */
    boolean showIncPlatformCPUTime = false;

    /**
     * The condition on incremental Platform CPU time
     */
    int condIncPlatformCPUTime = 0;

    /**
     * The incremental Platform CPU time value
     */
    int valIncPlatformCPUTime = 0;

    /**
     * True if start time is to be displayed
     */
    boolean showStartTime = false;

    /**
     * True if probe uptime is to be displayed
     */
    boolean showProbeUpTime = false;

    /**
     * True if platform is to be displayed
     */
    boolean showPlatform = true;

    /**
     * True if incremental z/AAP time is to be displayed
     */
    boolean showInczAAPTime = false;

    /**
     * The condition on incremental z/AAP time
     */
    int condInczAAPTime = 0;

    /**
     * The incremental z/AAP time value
     */
    int valInczAAPTime = 0;

    /**
     * True if paging rate is to be displayed
     */
    boolean showPagingRate = false;

    /**
     * The condition on paging rate
     */
    int condPagingRate = 0;

    /**
     * The value of paging rate
     */
    int valPagingRate = 0;

    /**
     * True if incremental normal CP time is to be displayed
     */
    boolean showIncNormalCPTime = false;

    /**
     * The condition on incremental normal CP time
     */
    int condIncNormalCPTime = 0;

    /**
     * The value of incremental normal CP time
     */
    int valIncNormalCPTime = 0;

    /**
     * True if active sessions is to be displayed
     */
    boolean showActiveSessions = false;

    /**
     * The condition on ative sessions
     */
    int condActiveSessions = 0;

    /**
     * The value of active sessions
     */
    int valActiveSessions = 0;

    /**
     * True if incremental z/AAP eligable time on CP is to be displayed
     */
    boolean showInczAAPEligableTimeOnCp = false;

    /**
     * The condition on incremental z/AAP eligable time on CP
     */
    int condInczAAPEligableTimeOnCp = 0;

    /**
     * The value of incremental z/AAP eligable time on CP
     */
    int valInczAAPEligableTimeOnCp = 0;

    /**
     * True if avergae response time is to be displayed
     */
    boolean showAvgResponseTime = false;

    /**
     * The condition on average response time
     */
    int condAvgResponseTime = 0;

    /**
     * The value of average response time
     */
    int valAvgResponseTime = 0;

    /**
     * True if incremental z/AAP eligable time is to be displayed
     */
    boolean showInczAAPEligableTime = false;

    /**
     * The condition on incremental z/AAP eligable time
     */
    int condInczAAPEligableTime = 0;

    /**
     * The value of incremental z/AAP eligable time
     */
    int valInczAAPEligableTime = 0;

    /**
     * True if application server platform is to be displayed
     */
    boolean showAppServerPlatform = false;

    /**
     * True if autoRefresh is to be displayed
     */
    boolean showAutoRefresh = false;

    /**
     * The value of AutoRefresh
     */
    int valAutoRefresh = 15;

    /* INC_VOL */

    /**
     * Getter method for IncVol flag
     */
    public boolean getShowIncVol()
    {

        return (showIncVol);
    }

    /**
     * Setter method for IncVol flag
     *
     * @param data
     */
    public void setShowIncVol(boolean data)
    {

        showIncVol = data;
    }

    /**
     * Getter method for IncVol condition
     */
    public int getCondIncVol()
    {

        return (condIncVol);
    }

    /**
     * Setter method for IncVol condition
     *
     * @param data
     */
    public void setCondIncVol(int data)
    {

        // The number is stored as given. Only the string constructor reduces a condition to -1, 0
        // or 1.
        condIncVol = data;
    }

    /**
     * Getter method for IncVol value
     */
    public int getValIncVol()
    {

        return (valIncVol);
    }

    /**
     * Setter method for IncVol value
     *
     * @param data
     */
    public void setValIncVol(int data)
    {

        valIncVol = data;
    }

    /* INC_JVM_CPU_TIME */

    /**
     * Getter method for IncJVMCPUTime flag
     */
    public boolean getShowIncJVMCPUTime()
    {

        return (showIncJVMCPUTime);
    }

    /**
     * Setter method for IncJVMCPUTime flag
     *
     * @param data
     */
    public void setShowIncJVMCPUTime(boolean data)
    {

        showIncJVMCPUTime = data;
    }

    /**
     * Getter method for IncJVMCPUTime condition
     */
    public int getCondIncJVMCPUTime()
    {

        return (condIncJVMCPUTime);
    }

    /**
     * Setter method for IncJVMCPUTime condition
     *
     * @param data
     */
    public void setCondIncJVMCPUTime(int data)
    {

        condIncJVMCPUTime = data;
    }

    /**
     * Getter method for IncJVMCPUTime value
     */
    public int getValIncJVMCPUTime()
    {

        return (valIncJVMCPUTime);
    }

    /**
     * Setter method for IncJVMCPUTime value
     *
     * @param data
     */
    public void setValIncJVMCPUTime(int data)
    {

        valIncJVMCPUTime = data;
    }

    /* TTL_VOL */

    /**
     * Getter method for TTLVol flag
     */
    public boolean getShowTTLVol()
    {

        return (showTTLVol);
    }

    /**
     * Setter method for TTLVol flag
     *
     * @param data
     */
    public void setShowTTLVol(boolean data)
    {

        showTTLVol = data;
    }

    /**
     * Getter method for TTLVol condition
     */
    public int getCondTTLVol()
    {

        return (condTTLVol);
    }

    /**
     * Setter method for TTLVol condition
     *
     * @param data
     */
    public void setCondTTLVol(int data)
    {

        condTTLVol = data;
    }

    /**
     * Getter method for TTLVol value
     */
    public long getValTTLVol()
    {

        return (valTTLVol);
    }

    /**
     * Setter method for TTLVol value
     *
     * @param data
     */
    public void setValTTLVol(long data)
    {

        valTTLVol = data;
    }

    /* JVM_CPU_UTIL */

    /**
     * Getter method for JVMCPUUtil flag
     */
    public boolean getShowJVMCPUUtil()
    {

        return (showJVMCPUUtil);
    }

    /**
     * Setter method for JVMCPUUtil flag
     *
     * @param data
     */
    public void setShowJVMCPUUtil(boolean data)
    {

        showJVMCPUUtil = data;
    }

    /**
     * Getter method for JVMCPUUtil condition
     */
    public int getCondJVMCPUUtil()
    {

        return (condJVMCPUUtil);
    }

    /**
     * Setter method for JVMCPUUtil condition
     *
     * @param data
     */
    public void setCondJVMCPUUtil(int data)
    {

        condJVMCPUUtil = data;
    }

    /**
     * Getter method for JVMCPUUtil value
     */
    public int getValJVMCPUUtil()
    {

        return (valJVMCPUUtil);
    }

    /**
     * Setter method for JVMCPUUtil value
     *
     * @param data
     */
    public void setValJVMCPUUtil(int data)
    {

        valJVMCPUUtil = data;
    }

    /* TTL_CPU_UTIL */

    /**
     * Getter method for TTL_CPU_UTIL flag
     */
    public boolean getShowTTLCPUUtil()
    {

        return (showTTLCPUUtil);
    }

    /**
     * Setter method for TTL_CPU_UTIL flag
     *
     * @param data
     */
    public void setShowTTLCPUUtil(boolean data)
    {

        showTTLCPUUtil = data;
    }

    /**
     * Getter method for TTL_CPU_UTIL condition
     */
    public int getCondTTLCPUUtil()
    {

        return (condTTLCPUUtil);
    }

    /**
     * Setter method for TTL_CPU_UTIL condition
     *
     * @param data
     */
    public void setCondTTLCPUUtil(int data)
    {

        condTTLCPUUtil = data;
    }

    /**
     * Getter method for TTL_CPU_UTIL value
     */
    public int getValTTLCPUUtil()
    {

        return (valTTLCPUUtil);
    }

    /**
     * Setter method for TTL_CPU_UTIL value
     *
     * @param data
     */
    public void setValTTLCPUUtil(int data)
    {

        valTTLCPUUtil = data;
    }

    /* JVM_MEM_USAGE */

    /**
     * Getter method for JVMMemUsage flag
     */
    public boolean getShowJVMMemUsage()
    {

        return (showJVMMemUsage);
    }

    /**
     * Setter method for JVMMemUsage flag
     *
     * @param data
     */
    public void setShowJVMMemUsage(boolean data)
    {

        showJVMMemUsage = data;
    }

    /**
     * Getter method for JVMMemUsage condition
     */
    public int getCondJVMMemUsage()
    {

        return (condJVMMemUsage);
    }

    /**
     * Setter method for JVMMemUsage condition
     *
     * @param data
     */
    public void setCondJVMMemUsage(int data)
    {

        condJVMMemUsage = data;
    }

    /**
     * Getter method for JVMMemUsage value
     */
    public int getValJVMMemUsage()
    {

        return (valJVMMemUsage);
    }

    /**
     * Setter method for JVMMemUsage value
     *
     * @param data
     */
    public void setValJVMMemUsage(int data)
    {

        valJVMMemUsage = data;
    }

    /* GROUP_NAME */

    /**
     * Getter method for GroupName flag
     */
    public boolean getShowGroupName()
    {

        return (showGroupName);
    }

    /**
     * Setter method for GroupName flag
     *
     * @param data
     */
    public void setShowGroupName(boolean data)
    {

        showGroupName = data;
    }

    /* IP_ADDRESS */

    /**
     * Getter method for IPAddr flag
     */
    public boolean getShowIPAddr()
    {

        return (showIPAddr);
    }

    /**
     * Setter method for IP_ADDRESS flag
     *
     * @param data
     */
    public void setShowIPAddr(boolean data)
    {

        showIPAddr = data;
    }

    /* UPTIME */

    /**
     * Getter method for UpTime flag
     */
    public boolean getShowUpTime()
    {

        return (showUpTime);
    }

    /**
     * Setter method for UpTime flag
     *
     * @param data
     */
    public void setShowUpTime(boolean data)
    {

        showUpTime = data;
    }

    /**
     * Getter method for UpTime condition
     */
    public int getCondUpTime()
    {

        return (condUpTime);
    }

    /**
     * Setter method for UpTime condition
     *
     * @param data
     */
    public void setCondUpTime(int data)
    {

        condUpTime = data;
    }

    /**
     * Getter method for UpTime value
     */
    public int getValUpTime()
    {

        return (valUpTime);
    }

    /**
     * Setter method for UpTime value
     *
     * @param data
     */
    public void setValUpTime(int data)
    {

        valUpTime = data;
    }

    /* INC_PLATFORM_CPU_TIME */

    /**
     * Getter method for INC_PLATFORM_CPU_TIME flag
     */
    public boolean getShowIncPlatformCPUTime()
    {

        return (showIncPlatformCPUTime);
    }

    /**
     * Setter method for INC_PLATFORM_CPU_TIME flag
     *
     * @param data
     */
    public void setShowIncPlatformCPUTime(boolean data)
    {

        showIncPlatformCPUTime = data;
    }

    /**
     * Getter method for INC_PLATFORM_CPU_TIME condition
     */
    public int getCondIncPlatformCPUTime()
    {

        return (condIncPlatformCPUTime);
    }

    /**
     * Setter method for INC_PLATFORM_CPU_TIME condition
     *
     * @param data
     */
    public void setCondIncPlatformCPUTime(int data)
    {

        condIncPlatformCPUTime = data;
    }

    /**
     * Getter method for INC_PLATFORM_CPU_TIME value
     */
    public int getValIncPlatformCPUTime()
    {

        return (valIncPlatformCPUTime);
    }

    /**
     * Setter method for INC_PLATFORM_CPU_TIME value
     *
     * @param data
     */
    public void setValIncPlatformCPUTime(int data)
    {

        valIncPlatformCPUTime = data;
    }

    /* START_TIME */

    /**
     * Getter method for START_TIME flag
     */
    public boolean getShowStartTime()
    {

        return (showStartTime);
    }

    /**
     * Setter method for START_TIME flag
     *
     * @param data
     */
    public void setShowStartTime(boolean data)
    {

        showStartTime = data;
    }

    /* PROBE_UPTIME */

    /**
     * Getter method for PROBE_UPTIME flag
     */
    public boolean getShowProbeUpTime()
    {

        return (showProbeUpTime);
    }

    /**
     * Setter method for PROBE_UPTIME flag
     *
     * @param data
     */
    public void setShowProbeUpTime(boolean data)
    {

        showProbeUpTime = data;
    }

    /* PLATFORM */

    /**
     * Getter method for PLATFORM flag
     */
    public boolean getShowPlatform()
    {

        // Platform is shown by default, unlike the other columns declared after uptime. It is one
        // of the ten flags that start true.
        return (showPlatform);
    }

    /**
     * Setter method for PLATFORM flag
     *
     * @param data
     */
    public void setShowPlatform(boolean data)
    {

        showPlatform = data;
    }

    /* INC_ZAAP_TIME */

    /**
     * Getter method for INC_ZAAP_TIME flag
     */
    public boolean getShowInczAAPTime()
    {

        return (showInczAAPTime);
    }

    /**
     * Setter method for INC_ZAAP_TIME flag
     *
     * @param data
     */
    public void setShowInczAAPTime(boolean data)
    {

        showInczAAPTime = data;
    }

    /**
     * Getter method for INC_ZAAP_TIME condition
     */
    public int getCondInczAAPTime()
    {

        return (condInczAAPTime);
    }

    /**
     * Setter method for INC_ZAAP_TIME condition
     *
     * @param data
     */
    public void setCondInczAAPTime(int data)
    {

        condInczAAPTime = data;
    }

    /**
     * Getter method for INC_ZAAP_TIME value
     */
    public int getValInczAAPTime()
    {

        return (valInczAAPTime);
    }

    /**
     * Setter method for INC_ZAAP_TIME value
     *
     * @param data
     */
    public void setValInczAAPTime(int data)
    {

        valInczAAPTime = data;
    }

    /* PAGING_RATE */

    /**
     * Getter method for PAGING_RATE flag
     */
    public boolean getShowPagingRate()
    {

        return (showPagingRate);
    }

    /**
     * Setter method for PAGING_RATE flag
     *
     * @param data
     */
    public void setShowPagingRate(boolean data)
    {

        showPagingRate = data;
    }

    /**
     * Getter method for PAGING_RATE condition
     */
    public int getCondPagingRate()
    {

        return (condPagingRate);
    }

    /**
     * Setter method for PAGING_RATE condition
     *
     * @param data
     */
    public void setCondPagingRate(int data)
    {

        condPagingRate = data;
    }

    /**
     * Getter method for PAGING_RATE value
     */
    public int getValPagingRate()
    {

        return (valPagingRate);
    }

    /**
     * Setter method for PAGING_RATE value
     *
     * @param data
     */
    public void setValPagingRate(int data)
    {

        valPagingRate = data;
    }

    /* INC_NORMAL_CP_TIME */

    /**
     * Getter method for INC_NORMAL_CP_TIME flag
     */
    public boolean getShowIncNormalCPTime()
    {

        return (showIncNormalCPTime);
    }

    /**
     * Setter method for INC_NORMAL_CP_TIME flag
     *
     * @param data
     */
    public void setShowIncNormalCPTime(boolean data)
    {

        showIncNormalCPTime = data;
    }

    /**
     * Getter method for INC_NORMAL_CP_TIME condition
     */
    public int getCondIncNormalCPTime()
    {

        return (condIncNormalCPTime);
    }

    /**
     * Setter method for INC_NORMAL_CP_TIME condition
     *
     * @param data
     */
    public void setCondIncNormalCPTime(int data)
    {

        condIncNormalCPTime = data;
    }

    /**
     * Getter method for INC_NORMAL_CP_TIME value
     */
    public int getValIncNormalCPTime()
    {

        return (valIncNormalCPTime);
    }

    /**
     * Setter method for INC_NORMAL_CP_TIME value
     *
     * @param data
     */
    public void setValIncNormalCPTime(int data)
    {

        valIncNormalCPTime = data;
    }

    /* ACTIVE_SESSIONS */

    /**
     * Getter method for ACTIVE_SESSIONS flag
     */
    public boolean getShowActiveSessions()
    {

        return (showActiveSessions);
    }

    /**
     * Setter method for ACTIVE_SESSIONS flag
     *
     * @param data
     */
    public void setShowActiveSessions(boolean data)
    {

        showActiveSessions = data;
    }

    /**
     * Getter method for ACTIVE_SESSIONS condition
     */
    public int getCondActiveSessions()
    {

        return (condActiveSessions);
    }

    /**
     * Setter method for ACTIVE_SESSIONS condition
     *
     * @param data
     */
    public void setCondActiveSessions(int data)
    {

        condActiveSessions = data;
    }

    /**
     * Getter method for ACTIVE_SESSIONS value
     */
    public int getValActiveSessions()
    {

        return (valActiveSessions);
    }

    /**
     * Setter method for ACTIVE_SESSIONS value
     *
     * @param data
     */
    public void setValActiveSessions(int data)
    {

        valActiveSessions = data;
    }

    /* INC_ZAAP_ELIGABLE_TIME_ON_CP */

    /**
     * Getter method for INC_ZAAP_ELIGABLE_TIME_ON_CP flag
     */
    public boolean getShowInczAAPEligableTimeOnCp()
    {

        return (showInczAAPEligableTimeOnCp);
    }

    /**
     * Setter method for INC_ZAAP_ELIGABLE_TIME_ON_CP flag
     *
     * @param data
     */
    public void setShowInczAAPEligableTimeOnCp(boolean data)
    {

        showInczAAPEligableTimeOnCp = data;
    }

    /**
     * Getter method for INC_ZAAP_ELIGABLE_TIME_ON_CP condition
     */
    public int getCondInczAAPEligableTimeOnCp()
    {

        return (condInczAAPEligableTimeOnCp);
    }

    /**
     * Setter method for INC_ZAAP_ELIGABLE_TIME_ON_CP condition
     *
     * @param data
     */
    public void setCondInczAAPEligableTimeOnCp(int data)
    {

        condInczAAPEligableTimeOnCp = data;
    }

    /**
     * Getter method for INC_ZAAP_ELIGABLE_TIME_ON_CP value
     */
    public int getValInczAAPEligableTimeOnCp()
    {

        return (valInczAAPEligableTimeOnCp);
    }

    /**
     * Setter method for INC_ZAAP_ELIGABLE_TIME_ON_CP value
     *
     * @param data
     */
    public void setValInczAAPEligableTimeOnCp(int data)
    {

        valInczAAPEligableTimeOnCp = data;
    }

    /* AVG_RESPONSE_TIME */

    /**
     * Getter method for AVG_RESPONSE_TIME  flag
     */
    public boolean getShowAvgResponseTime()
    {

        return (showAvgResponseTime);
    }

    /**
     * Setter method for AVG_RESPONSE_TIME  flag
     *
     * @param data
     */
    public void setShowAvgResponseTime(boolean data)
    {

        showAvgResponseTime = data;
    }

    /**
     * Getter method for AVG_RESPONSE_TIME  condition
     */
    public int getCondAvgResponseTime()
    {

        return (condAvgResponseTime);
    }

    /**
     * Setter method for AVG_RESPONSE_TIME  condition
     *
     * @param data
     */
    public void setCondAvgResponseTime(int data)
    {

        condAvgResponseTime = data;
    }

    /**
     * Getter method for AVG_RESPONSE_TIME  value
     */
    public int getValAvgResponseTime()
    {

        return (valAvgResponseTime);
    }

    /**
     * Setter method for AVG_RESPONSE_TIME  value
     *
     * @param data
     */
    public void setValAvgResponseTime(int data)
    {

        valAvgResponseTime = data;
    }

    /* INC_ZAAP_ELIGABLE_TIME */

    /**
     * Getter method for INC_ZAAP_ELIGABLE_TIME  flag
     */
    public boolean getShowInczAAPEligableTime()
    {

        return (showInczAAPEligableTime);
    }

    /**
     * Setter method for INC_ZAAP_ELIGABLE_TIME  flag
     *
     * @param data
     */
    public void setShowInczAAPEligableTime(boolean data)
    {

        showInczAAPEligableTime = data;
    }

    /**
     * Getter method for INC_ZAAP_ELIGABLE_TIME  condition
     */
    public int getCondInczAAPEligableTime()
    {

        return (condInczAAPEligableTime);
    }

    /**
     * Setter method for INC_ZAAP_ELIGABLE_TIME  condition
     *
     * @param data
     */
    public void setCondInczAAPEligableTime(int data)
    {

        condInczAAPEligableTime = data;
    }

    /**
     * Getter method for INC_ZAAP_ELIGABLE_TIME  value
     */
    public int getValInczAAPEligableTime()
    {

        return (valInczAAPEligableTime);
    }

    /**
     * Setter method for INC_ZAAP_ELIGABLE_TIME  value
     *
     * @param data
     */
    public void setValInczAAPEligableTime(int data)
    {

        valInczAAPEligableTime = data;
    }

    /* APP_SERVER_PLATFORM */

    /**
     * Getter method for APP_SERVER_PLATFORM  flag
     */
    public boolean getShowAppServerPlatform()
    {

        return (showAppServerPlatform);
    }

    /**
     * Setter method for APP_SERVER_PLATFORM  flag
     *
     * @param data
     */
    public void setShowAppServerPlatform(boolean data)
    {

        showAppServerPlatform = data;
    }

    /* AUTO_REFRESH */

    /**
     * Getter method for AUTO_REFRESH  flag
     */
    public boolean getShowAutoRefresh()
    {

        return (showAutoRefresh);
    }

    /**
     * Setter method for AUTO_REFRESH  flag
     *
     * @param data
     */
    public void setShowAutoRefresh(boolean data)
    {

        // This flag is independent of the value: turning it off neither clears nor resets
        // valAutoRefresh, and both are written separately.
        showAutoRefresh = data;
    }

    /**
     * Getter method for AUTO_REFRESH  value
     */
    public int getAutoRefreshValue()
    {

        return (valAutoRefresh);
    }

    /**
     * Setter method for AUTO_REFRESH  value
     *
     * @param data
     */
    public void setAutoRefreshValue(int data)
    {

        // There is no range check. The value becomes the last field of the AUTO_REFRESH segment
        // and must fit in an int, which an int argument always does. The value is kept whatever
        // the show flag holds.
        valAutoRefresh = data;
    }

    /* Operational methods */
    public AVMPreferences()
    {
    }

    /**
     * Constructor method for AVMPreferences. Takes the serialized format
     * and converts it to its memory based format.
     *
     * @param preferences Serialized preferences string
     */

    public AVMPreferences(String preferences)
    {

        // Parsing starts from the field defaults, so a column absent from the string keeps its
        // default instead of being turned off. An empty string gives the same state as the
        // no-argument constructor, with ten columns shown. Empty segments such as ";;" are
        // skipped. Segment order does not matter here. For example,
        // "INC_VOL,0,-3,50;AUTO_REFRESH,1,0,30" gives showIncVol false, condIncVol -1, valIncVol
        // 50, showAutoRefresh true and valAutoRefresh 30, and leaves the rest at defaults.
        // getColumnCount stays 10: INC_VOL is lost and AUTO_REFRESH is gained.
        StringTokenizer columns = new StringTokenizer(preferences, ";");

        // Each pass handles one ";" segment. A later segment for a name already seen replaces the
        // show flag and value set by the earlier one.
        while (columns.hasMoreTokens())
        {
            // The segment is not trimmed. Spaces around the name or the numbers reach equals and
            // parseInt unchanged, so they cause a missed name or a NumberFormatException.
            String column = columns.nextToken();
            StringTokenizer fields = new StringTokenizer(column, ",");
            // Every segment must carry four comma-separated fields in this order: name, show flag,
            // condition and value. This includes display-only columns. With fewer than four,
            // nextToken throws NoSuchElementException; a non-integer throws NumberFormatException.
            // Either exception ends the whole constructor, and segments after the bad one are
            // never read. StringTokenizer merges adjacent commas, so "GROUP_NAME,1,,0" yields only
            // three fields and fails. Fields after the fourth are ignored.
            String columnName = fields.nextToken();
            // Only exactly 1 turns a column on; 0, 2 and -1 all turn it off.
            int show = Integer.parseInt(fields.nextToken());
            int cond = Integer.parseInt(fields.nextToken());
            // TTL_VOL holds a long, so its value is parsed in its own branch.
            String valueField = fields.nextToken();
            int value = columnName.equals(COLUMN_NAME_TTL_VOL) ? 0 : Integer.parseInt(valueField);

            // Names are matched exactly, with no case folding and no trimming, so " INC_VOL" or
            // "inc_vol" falls through every branch. An unrecognised name is ignored, but only
            // after its three numbers have parsed, so it can still make the constructor throw.
            if (columnName.equals(COLUMN_NAME_INC_VOL))
            {
                showIncVol = (show == 1);
                // A zero condition leaves the field as it already was, and any other number is
                // reduced to its sign, so a stored 5 reads back as 1 and -7 as -1. On a field's
                // first entry this is the same as copying, because the field starts at 0. If one
                // column name appears twice, though, a later entry with condition 0 keeps the
                // earlier entry's sign, while its show flag and value still replace the earlier
                // ones.
                if (cond != 0)
                    condIncVol = (cond > 0) ? 1 : -1;
                // The value is replaced even when the condition is 0, so a segment such as
                // "INC_VOL,1,0,0" resets the value but not a sign set by an earlier segment.
                valIncVol = value;
            }
            else if (columnName.equals(COLUMN_NAME_INC_JVM_CPU_TIME))
            {
                showIncJVMCPUTime = (show == 1);
                if (cond != 0)
                    condIncJVMCPUTime = (cond > 0) ? 1 : -1;
                valIncJVMCPUTime = value;
            }
            else if (columnName.equals(COLUMN_NAME_TTL_VOL))
            {
                showTTLVol = (show == 1);
                if (cond != 0)
                    condTTLVol = (cond > 0) ? 1 : -1;
                valTTLVol = Long.parseLong(valueField);
            }
            else if (columnName.equals(COLUMN_NAME_JVM_CPU_UTIL))
            {
                showJVMCPUUtil = (show == 1);
                if (cond != 0)
                    condJVMCPUUtil = (cond > 0) ? 1 : -1;
                valJVMCPUUtil = value;
            }
            else if (columnName.equals(COLUMN_NAME_TTL_CPU_UTIL))
            {
                showTTLCPUUtil = (show == 1);
                if (cond != 0)
                    condTTLCPUUtil = (cond > 0) ? 1 : -1;
                valTTLCPUUtil = value;
            }
            else if (columnName.equals(COLUMN_NAME_JVM_MEM_USAGE))
            {
                showJVMMemUsage = (show == 1);
                if (cond != 0)
                    condJVMMemUsage = (cond > 0) ? 1 : -1;
                valJVMMemUsage = value;
            }
            else if (columnName.equals(COLUMN_NAME_GROUP_NAME))
            {
                // Display-only columns take just the show flag. Their condition and value fields
                // are still required and must be integers, or the constructor throws before
                // reaching this branch.
                showGroupName = (show == 1);
            }
            else if (columnName.equals(COLUMN_NAME_IP_ADDRESS))
            {
                showIPAddr = (show == 1);
            }
            else if (columnName.equals(COLUMN_NAME_UPTIME))
            {
                showUpTime = (show == 1);
                if (cond != 0)
                    condUpTime = (cond > 0) ? 1 : -1;
                valUpTime = value;
            }
            else if (columnName.equals(COLUMN_NAME_INC_PLATFORM_CPU_TIME))
            {
                showIncPlatformCPUTime = (show == 1);
                if (cond != 0)
                    condIncPlatformCPUTime = (cond > 0) ? 1 : -1;
                valIncPlatformCPUTime = value;
            }
            else if (columnName.equals(COLUMN_NAME_START_TIME))
            {
                showStartTime = (show == 1);
            }
            else if (columnName.equals(COLUMN_NAME_PROBE_UPTIME))
            {
                showProbeUpTime = (show == 1);
            }
            else if (columnName.equals(COLUMN_NAME_PLATFORM))
            {
                showPlatform = (show == 1);
            }
            else if (columnName.equals(COLUMN_NAME_INC_ZAAP_TIME))
            {
                showInczAAPTime = (show == 1);
                if (cond != 0)
                    condInczAAPTime = (cond > 0) ? 1 : -1;
                valInczAAPTime = value;
            }
            else if (columnName.equals(COLUMN_NAME_PAGING_RATE))
            {
                showPagingRate = (show == 1);
                if (cond != 0)
                    condPagingRate = (cond > 0) ? 1 : -1;
                valPagingRate = value;
            }
            else if (columnName.equals(COLUMN_NAME_INC_NORMAL_CP_TIME))
            {
                showIncNormalCPTime = (show == 1);
                if (cond != 0)
                    condIncNormalCPTime = (cond > 0) ? 1 : -1;
                valIncNormalCPTime = value;
            }
            else if (columnName.equals(COLUMN_NAME_ACTIVE_SESSIONS))
            {
                showActiveSessions = (show == 1);
                if (cond != 0)
                    condActiveSessions = (cond > 0) ? 1 : -1;
                valActiveSessions = value;
            }
            else if (columnName.equals(COLUMN_NAME_INC_ZAAP_ELIGABLE_TIME_ON_CP))
            {
                showInczAAPEligableTimeOnCp = (show == 1);
                if (cond != 0)
                    condInczAAPEligableTimeOnCp = (cond > 0) ? 1 : -1;
                valInczAAPEligableTimeOnCp = value;
            }
            else if (columnName.equals(COLUMN_NAME_AVG_RESPONSE_TIME))
            {
                showAvgResponseTime = (show == 1);
                if (cond != 0)
                    condAvgResponseTime = (cond > 0) ? 1 : -1;
                valAvgResponseTime = value;
            }
            else if (columnName.equals(COLUMN_NAME_INC_ZAAP_ELIGABLE_TIME))
            {
                showInczAAPEligableTime = (show == 1);
                if (cond != 0)
                    condInczAAPEligableTime = (cond > 0) ? 1 : -1;
                valInczAAPEligableTime = value;
            }
            else if (columnName.equals(COLUMN_NAME_APP_SERVER_PLATFORM))
            {
                showAppServerPlatform = (show == 1);
            }
            else if (columnName.equals(COLUMN_NAME_AUTO_REFRESH))
            {
                showAutoRefresh = (show == 1);
                // The condition field is parsed but not kept for this column, and toString always
                // writes 0 in its place.
                valAutoRefresh = value;
            }
        }
    }

    /**
     * Converts memory based object to serialized string format.
     *
     * @return String Serialized preferences object
     */

    public String toString()
    {

        /* Pick up the properties of this object and convert them to string */

        String show = (showIncVol) ? "1" : "0";
        // With default fields this gives "INC_VOL,1,0,0;". The condition is written exactly as
        // held. A value such as 5 stored through setCondIncVol appears here as 5 and becomes 1
        // only when the string is read back.
        String incVolPart = COLUMN_NAME_INC_VOL + "," + show + "," + condIncVol + "," + valIncVol + ";";

        show = (showIncJVMCPUTime) ? "1" : "0";
        String incJvmCpuTimePart = COLUMN_NAME_INC_JVM_CPU_TIME + "," + show + "," + condIncJVMCPUTime + "," + valIncJVMCPUTime + ";";

        show = (showTTLVol) ? "1" : "0";
        String ttlVolPart = COLUMN_NAME_TTL_VOL + "," + show + "," + condTTLVol + "," + valTTLVol + ";";

        show = (showJVMCPUUtil) ? "1" : "0";
        String jvmCpuUtilPart = COLUMN_NAME_JVM_CPU_UTIL + "," + show + "," + condJVMCPUUtil + "," + valJVMCPUUtil + ";";

        show = (showTTLCPUUtil) ? "1" : "0";
        String ttlCpuUtilPart = COLUMN_NAME_TTL_CPU_UTIL + "," + show + "," + condTTLCPUUtil + "," + valTTLCPUUtil + ";";

        show = (showJVMMemUsage) ? "1" : "0";
        String jvmMemUsagePart = COLUMN_NAME_JVM_MEM_USAGE + "," + show + "," + condJVMMemUsage + "," + valJVMMemUsage + ";";

        show = (showGroupName) ? "1" : "0";
        // Display-only columns are written with condition and value 0 so that every segment has
        // the four fields the constructor requires. With default flags this segment is
        // "GROUP_NAME,1,0,0;".
        String groupNamePart = COLUMN_NAME_GROUP_NAME + "," + show + ",0,0;";

        show = (showIPAddr) ? "1" : "0";
        String ipAddressPart = COLUMN_NAME_IP_ADDRESS + "," + show + ",0,0;";

        show = (showUpTime) ? "1" : "0";
        String upTimePart = COLUMN_NAME_UPTIME + "," + show + "," + condUpTime + "," + valUpTime + ";";

        show = (showAvgResponseTime) ? "1" : "0";
        // AVG_RESPONSE_TIME follows UPTIME here, although its field is declared much later.
        // getColumnCount tests its flags in this same order. The constructor accepts segments in
        // any order, so the order matters only to readers of the string.
        String avgResponseTimePart = COLUMN_NAME_AVG_RESPONSE_TIME + "," + show + "," + condAvgResponseTime + "," + valAvgResponseTime + ";";

        show = (showStartTime) ? "1" : "0";
        String startTimePart = COLUMN_NAME_START_TIME + "," + show + ",0,0;";

        show = (showProbeUpTime) ? "1" : "0";
        String probeUpTimePart = COLUMN_NAME_PROBE_UPTIME + "," + show + ",0,0;";

        show = (showPlatform) ? "1" : "0";
        String platformPart = COLUMN_NAME_PLATFORM + "," + show + ",0,0;";

        show = (showInczAAPTime) ? "1" : "0";
        String incZaapTimePart = COLUMN_NAME_INC_ZAAP_TIME + "," + show + "," + condInczAAPTime + "," + valInczAAPTime + ";";

        show = (showPagingRate) ? "1" : "0";
        String pagingRatePart = COLUMN_NAME_PAGING_RATE + "," + show + "," + condPagingRate + "," + valPagingRate + ";";

        show = (showIncNormalCPTime) ? "1" : "0";
        String incNormalCpTimePart = COLUMN_NAME_INC_NORMAL_CP_TIME + "," + show + "," + condIncNormalCPTime + "," + valIncNormalCPTime + ";";

        show = (showActiveSessions) ? "1" : "0";
        String activeSessionsPart = COLUMN_NAME_ACTIVE_SESSIONS + "," + show + "," + condActiveSessions + "," + valActiveSessions + ";";

        show = (showInczAAPEligableTimeOnCp) ? "1" : "0";
        String incZaapEligableTimeOnCpPart = COLUMN_NAME_INC_ZAAP_ELIGABLE_TIME_ON_CP + "," + show + "," + condInczAAPEligableTimeOnCp + "," + valInczAAPEligableTimeOnCp +
                ";";

        show = (showIncPlatformCPUTime) ? "1" : "0";
        String incPlatformCpuTimePart = COLUMN_NAME_INC_PLATFORM_CPU_TIME + "," + show + "," + condIncPlatformCPUTime + "," + valIncPlatformCPUTime + ";";

        show = (showInczAAPEligableTime) ? "1" : "0";
        String incZaapEligableTimePart = COLUMN_NAME_INC_ZAAP_ELIGABLE_TIME + "," + show + "," + condInczAAPEligableTime + "," + valInczAAPEligableTime + ";";

        show = (showAppServerPlatform) ? "1" : "0";
        String appServerPlatformPart = COLUMN_NAME_APP_SERVER_PLATFORM + "," + show + ",0,0;";

        show = (showAutoRefresh) ? "1" : "0";
        // This last segment has no trailing ";". Any segment appended after it needs a separator
        // added here. Otherwise the value runs into the next name, for example "15NEW", and the
        // constructor fails on parseInt. With defaults this segment is "AUTO_REFRESH,0,0,15".
        String autoRefreshPart = COLUMN_NAME_AUTO_REFRESH + "," + show + ",0," + valAutoRefresh;

        // This concatenation alone fixes the serialized column order, 22 segments in all. The
        // column names contain no "," or ";", so the separators added above are the only ones in
        // the result.
        String result = incVolPart + incJvmCpuTimePart + ttlVolPart + jvmCpuUtilPart + ttlCpuUtilPart + jvmMemUsagePart + groupNamePart + ipAddressPart + upTimePart +
                avgResponseTimePart + startTimePart + probeUpTimePart + platformPart + incZaapTimePart + pagingRatePart + incNormalCpTimePart + activeSessionsPart +
                incZaapEligableTimeOnCpPart + incPlatformCpuTimePart + incZaapEligableTimePart + appServerPlatformPart + autoRefreshPart;

        return (result);
    }

    /**
     * Returns the total number of columns displayed and needed to be rendered.
     *
     * @return The number of columns.
     */
    public int getColumnCount()
    {

        // Only show flags are counted, so the result ranges from 0 to 22; with field defaults it
        // is 10. A column added to toString needs a matching test here to keep the count in step
        // with the flags.
        int result = 0;

        if (showIncVol)
            result++;
        if (showIncJVMCPUTime)
            result++;
        if (showTTLVol)
            result++;
        if (showJVMCPUUtil)
            result++;
        if (showTTLCPUUtil)
            result++;
        if (showJVMMemUsage)
            result++;
        if (showGroupName)
            result++;
        if (showIPAddr)
            result++;
        if (showUpTime)
            result++;
        if (showAvgResponseTime)
            result++;
        if (showStartTime)
            result++;
        if (showProbeUpTime)
            result++;
        if (showPlatform)
            result++;
        if (showInczAAPTime)
            result++;
        if (showPagingRate)
            result++;
        if (showIncNormalCPTime)
            result++;
        if (showActiveSessions)
            result++;
        if (showInczAAPEligableTimeOnCp)
            result++;
        if (showIncPlatformCPUTime)
            result++;
        if (showInczAAPEligableTime)
            result++;
        if (showAppServerPlatform)
            result++;
        if (showAutoRefresh)
            result++;

        return (result);
    }
}
