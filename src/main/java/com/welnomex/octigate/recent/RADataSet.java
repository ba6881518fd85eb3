package com.welnomex.octigate.recent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * Contains a set of data objects returned from the database.
 */
public class RADataSet implements Serializable, RAConstants {

    /**
     * Class copyright information
     */
    private static final String copyright = "(c) 2002 Example Software Ltd.\n"
            + "All Rights Reserved\n";

    /**
     * Probe id field
     */
    private String probeId = "";
    
    /**
     * Duration
     */
    private int duration;
    
    /**
     * Primary metric
     */
    private int metric1;
    
    /**
     * Comparison metric
     */
    private int metric2;
    
    /**
     * Start date
     */
    private Date startDate = new Date();
    
    /**
     * Stop date
     */
    private Date stopDate = new Date();
    
    /**
     * Data ArrayList
     */
    private ArrayList _data = new ArrayList();
    
    /**
     * This flag is not derived from metric2 or from the stored values. It only changes through
     * setHasComparison, so whoever fills the set must set it.
     */
    boolean _hasComparison = false;
    
    /**
     * Get the probe id
     * @return String
     */
    public String getProbeId() {
        return this.probeId;
    }

    /**
     * Set the probe id
     * @param val
     */
    public void setProbeId(String val) {
        this.probeId = val;
    }

    /**
     * Get the duration
     * @return int
     */
    public int getDuration() {
        return this.duration;
    }

    /**
     * Set the duration.
     * @param val
     */
    public void setDuration(int val) {
        this.duration = val;
    }

    /**
     * Get the primary metric
     * @return int
     */
    public int getMetric1() {
        return this.metric1;
    }

    /**
     * Set the primary metric
     * @param val
     */
    public void setMetric1(int val) {
        this.metric1 = val;
    }

    /**
     * Get the comparison metric
     * @return int
     */
    public int getMetric2() {
        return this.metric2;
    }

    /**
     * Set the comparison metric
     * @param val
     */
    public void setMetric2(int val) {
        this.metric2 = val;
    }

    /**
     * Get the start date
     * @return
     */
    public Date getStartDate() {
        return this.startDate;
    }

    /**
     * Set the start date
     * @param val
     */
    public void setStartDate(Date val) {
        this.startDate = val;
    }

    /**
     * Get the stop date
     * @return
     */
    public Date getStopDate() {
        return this.stopDate;
    }

    /**
     * Set the stop date.
     * @param val
     */
    public void setStopDate(Date val) {
        this.stopDate = val;
    }

    /**
     * Get the data array
     * @return
     */
    public ArrayList getData() {
        // Returns the live list, not a copy. Every element must be an RAData, or the minimum,
        // maximum and average methods throw ClassCastException.
        return this._data;
    }

    /**
     * Set the data array
     * @param arr
     */
    public void setData(ArrayList arr) {
        // Keeps the caller's list reference as is. A null list makes every aggregate method throw
        // NullPointerException.
        this._data = arr;
    }

    /**
     * Convenience method to get a max primary data value.
     * @return int maximum value
     */
    public int getMaxVal() {
        // Throws NoSuchElementException when the data list is empty, as do the other minimum and
        // maximum methods.
        RAData maxObj = (RAData) Collections.max(_data, 
                new RAComparator(COMPARE_PRIMARY));
        
        return maxObj.getPrimaryValue();
    }
    
    /**
     * Convenience method to get a max secondary data value.
     * @return int maximum value
     */
    public int getCompMaxVal() {
        // If no element had its comparison value set, every element compares as 0 and this returns
        // 0.
        RAData maxObj = (RAData) Collections.max(_data, 
                new RAComparator(COMPARE_SECONDARY));
        
        return maxObj.getComparisonValue();
    }

    /**
     * Convenience method to get a min primary data value.
     * @return int minimum value
     */
    public int getMinVal() {
        RAData minObj = (RAData) Collections.min(_data,
                new RAComparator(COMPARE_PRIMARY));
        
        return minObj.getPrimaryValue();
    }
    
    /**
     * Convenience method to get a min secondary data value.
     * @return int minimum value 
     */
    public int getCompMinVal() {
        RAData minObj = (RAData) Collections.min(_data,
                new RAComparator(COMPARE_SECONDARY));
        
        return minObj.getComparisonValue();
    }
    
    /**
     * Convenience method for finding an average primary data value.
     * Note: This returns the integer average of the values contained
     * in the data set, which are themselves aggregates per period.
     * @return the average value of the primary data set
     */
    public int getAvgVal() {
        int total = 0;
        
        for (int i=0; i<_data.size(); i++) {
            RAData rd = (RAData)_data.get(i);
            total += rd.getPrimaryValue();
        }
        
        // An empty list throws ArithmeticException from division by zero. Integer division
        // truncates, so values 1, 2 and 2 give 5 / 3 = 1. The int total wraps once the sum passes
        // Integer.MAX_VALUE.
        return (total / _data.size());
    }
    
    /**
     * Convenience method for finding an average secondary data value.
     * Note: This returns the integer average of the values contained
     * in the data set, which are themselves aggregates per period.
     * @return the average value of the comparison data set
     */
    public int getCompAvgVal() {
        int total = 0;
        
        for (int i=0; i<_data.size(); i++) {
            RAData rd = (RAData)_data.get(i);
            total += rd.getComparisonValue();
        }
        
        // Same rules as getAvgVal: an empty list throws ArithmeticException, the result truncates,
        // and the int total can wrap.
        return (total / _data.size());
    }

    /**
     * Set value to true if a comparison set has been added.
     * @param val
     */
    public void setHasComparison(boolean val) {
        this._hasComparison = val;
    }

    /**
     * Check whether a comparison set exists
     * @return
     */
    public boolean hasComparison() {
        return this._hasComparison;
    }
}
