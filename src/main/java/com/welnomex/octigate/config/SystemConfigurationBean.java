/*
 * Holds the global system settings as string entries in one Properties object and offers typed
 * getters and setters over fixed keys. Each setter stores its value with String.valueOf, and each
 * getter reads it back with a default and parses it, so setDefaultMODLevel(3) stores "3" and
 * getDefaultMODLevel then returns 3. SystemConfigManagerBean builds it from, and sends it back
 * through, the Properties that getDetails returns.
 */
package com.welnomex.octigate.config;

import java.io.Serializable;
import java.util.Properties;

/**
 * Holder of the global system configuration properties
 */
public class SystemConfigurationBean implements Serializable {

    /**
     * Backing store for every setting; keys missing from it fall back to each getter's default.
     */
    private Properties details;

    public SystemConfigurationBean() {
        details = new Properties();
    }

    public SystemConfigurationBean(Properties values){
        // The given Properties is kept by reference, not copied, so setters here change the
        // caller's object too; a null here makes every getter and setter throw
        // NullPointerException.
        this.details = values;
    }

    protected Properties getDetails() {
        return details;
    }

    public int getDefaultMODLevel() {
        String modLevel = details.getProperty("MOD_LEVEL", "-1");
        // An absent MOD_LEVEL parses the default "-1" to -1; a stored value that is not an integer
        // makes parseInt throw NumberFormatException, as in the other numeric getters.
        return Integer.parseInt(modLevel);
    }

    public void setDefaultMODLevel(int level) {
        details.setProperty("MOD_LEVEL", String.valueOf(level));
    }

    public int getPMIPollingFrequency() {
        String pmiFreq = details.getProperty("PMI_POLLING_FREQ", "-1");
        return Integer.parseInt(pmiFreq);
    }

    /**
     * Return the maximum number of method records
     */
    public long getMaxMethodRecords() {
        String data = details.getProperty("MAX_METHOD_RECORDS", "-1");
        // Read as a long, so values above Integer.MAX_VALUE survive; an absent key gives -1.
        return Long.parseLong(data);
    }

    public void setPMIPollingFrequency(int freq) {
        details.setProperty("PMI_POLLING_FREQ", String.valueOf(freq));
    }

    public double getLevelOneSamplingRate() {
        String rate = details.getProperty("REQ_SAMPLING_RATE_L1", "-1");
        // Parsed as a double: setLevelOneSamplingRate(0.25) stores "0.25" and this returns 0.25,
        // while an absent key gives -1.0.
        return Double.parseDouble(rate);
    }

    public void setLevelOneSamplingRate(double rate) {
        details.setProperty("REQ_SAMPLING_RATE_L1", String.valueOf(rate));
    }

    public double getLevelTwoSamplingRate() {
        String rate = details.getProperty("REQ_SAMPLING_RATE_L2", "-1");
        return Double.parseDouble(rate);
    }

    public void setLevelTwoSamplingRate(double rate) {
        details.setProperty("REQ_SAMPLING_RATE_L2", String.valueOf(rate));
    }

    public double getLevelThreeSamplingRate() {
        String rate = details.getProperty("REQ_SAMPLING_RATE_L3", "-1");
        return Double.parseDouble(rate);
    }

    public void setLevelThreeSamplingRate(double rate) {
        details.setProperty("REQ_SAMPLING_RATE_L3", String.valueOf(rate));
    }

    /**
     * Set the maximum number of method records
     */
    public void setMaxMethodRecords(long data) {
        details.setProperty("MAX_METHOD_RECORDS", String.valueOf(data));
    }

    public void setSnmpHost(String value) {
        // Properties rejects null values, so setting a null host or community throws
        // NullPointerException.
        details.setProperty("SNMP_HOST", value);
    }

    public String getSnmpHost() {
        return details.getProperty("SNMP_HOST", "");
    }

    public void setSnmpPort(int value) {
        details.setProperty("SNMP_PORT", String.valueOf(value));
    }

    public int getSnmpPort() {
        // An absent port falls back to 162.
        String port = details.getProperty("SNMP_PORT", "162");
        return Integer.parseInt(port);
    }

    public void setSnmpCommunity(String value) {
        details.setProperty("SNMP_COMMUNITY", value);
    }

    public String getSnmpCommunity() {
        return details.getProperty("SNMP_COMMUNITY", "Public");
    }

    /**
     * Sets the MAX_IMS_MESSAGE_DATA_LENGTH parameter
     * @param value The maximum message data length
     */
    public void setMaxMessageDataLength(int value) {
        details.setProperty("MAX_IMS_MESSAGE_DATA_LENGTH", String.valueOf(value));
    }

    /**
     * Gets the MAX_IMS_MESSAGE_DATA_LENGTH parameter
     * @return the maximum message data length
     */
    public String getMaxMessageDataLength() {
        // Returned as the raw string, unlike the int setter, so an absent key gives "256" and
        // callers must parse it themselves.
        return details.getProperty("MAX_IMS_MESSAGE_DATA_LENGTH", "256");
    }
}
