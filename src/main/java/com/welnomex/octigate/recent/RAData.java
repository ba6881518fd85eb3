package com.welnomex.octigate.recent;

import java.io.Serializable;
import java.util.Date;

/**
 *  Contains data returned from calls to the database
 *  that will be used to populate the recent activity
 *  graph.
 */
public class RAData implements Serializable {
     
     /**
     * Class copyright information
     */
    private static final String copyright = "(c) 2002 Example Software Ltd.\n"
                                         + "All Rights Reserved\n";

    /**
     * Period start
     */
    private Date periodStart = new Date();
        
    /**
     * Period stop
     */
    private Date periodStop = new Date();
    
    /**
     * Primary data value
     */
    private int primaryValue;
    
    /**
     * Data value to compare with primary data value
     */
    private int comparisonValue;
    
    /**
     * Natural index based on time
     */
    private int timeIndex;
    
    /**
     * Get the period start
     * @return Date
     */
    public Date getPeriodStart() {
        // Returns the stored Date itself, not a copy, so a caller that changes it changes this
        // record too.
        return this.periodStart;
    }

    /**
     * Set the period start
     * @param val
     */
    public void setPeriodStart(Date val) {
        // Stores the given Date itself and accepts null. A null start makes RAComparator's date
        // ordering throw NullPointerException.
        this.periodStart = val;
    }

    /**
     * Get the period stop
     * @return Date
     */
    public Date getPeriodStop() {
        return this.periodStop;
    }

    /**
     * Set the period stop
     * @param val
     */
    public void setPeriodStop(Date val) {
        this.periodStop = val;
    }

    /**
     * Get the primary data value
     * @return
     */
    public int getPrimaryValue() {
        return primaryValue;
    }

    /**
     * Set the primary data value
     * @param val
     */
    public void setPrimaryValue(int val) {
        primaryValue = val;
    }

    /**
     * Get the comparison value
     * @return
     */
    public int getComparisonValue() {
        // This stays 0 unless set, and RADataSet's comparison minimum, maximum and average include
        // those zeros.
        return comparisonValue;
    }

    /**
     * Set the comparison value
     * @param val
     */
    public void setComparisonValue(int val) {
        comparisonValue = val;
    }

    /**
     * Get the time index
     * @return Returns the timeIndex.
     */
    public int getTimeIndex() {
        return timeIndex;
    }
    /**
     * Set the time index
     * @param val The timeIndex to set.
     */
    public void setTimeIndex(int val) {
        timeIndex = val;
    }
}
