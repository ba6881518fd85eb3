package com.welnomex.octigate.config;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

/**
 * This class is a bean class for holding the attributes of a crontab-like
 * schedule.
 */
public class ConfiguredSchedule implements Serializable {
    private static final String copyright = "(c) 2002-2003 Sample Software Inc.\nAll Rights Reserved\n";

    public static final String scheduleNameKey = "displayname";

    public static final String eventKey = "event";

    private String scheduleID;

    /**
     * details holds the display name under scheduleNameKey and each event under a key that starts
     * with eventKey; every event method below relies on that prefix.
     */
    private Properties details;

    /**
     * @return the schedule ID
     */
    public String getScheduleID() {
        return scheduleID;
    }

    /**
     * Sets the schedule ID.
     * 
     * @param value
     *            the new schedule ID
     */
    public void setScheduleID(String value) {
        scheduleID = value;
    }

    /**
     * @return the schedule details
     */
    public Properties getDetails() {
        return details;
    }

    /**
     * Sets the schedule details.
     * 
     * @param value
     *            the new schedule details
     */
    public void setDetails(Properties value) {
        details = value;
    }

    /**
     * Sets the display name of the schedule.
     * 
     * @param displayName
     *            the new display name
     * 
     */
    public void setDisplayName(String displayName) {
        // With no details set, the name is dropped without being stored.
        if (details != null) {
            details.setProperty(scheduleNameKey, displayName);
        }
    }

    /**
     * Returns the display name of this schedule.
     * 
     * @return schedule display name
     */
    public String getDisplayName() {
        return details != null ? details.getProperty(scheduleNameKey) : null;
    }

    /**
     * Adds a new event to this schedule.
     */
    public void addEvent(int minute, int hour, int dayOfMonth, int month,
            int dayOfWeek, int level) {

        // YYYYMMDDHHmmss for event key naming
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

        // allocate enough space for name-value pair
        StringBuffer newEventKey = new StringBuffer(32);

        // details must already be set. Unlike setDisplayName, this method does not check it for
        // null.
        newEventKey.append(eventKey).append('.');
        // Keys take the form "event." followed by a 14-digit timestamp to the second. The digits
        // run from year down to second, so sorting the keys as text puts events in the order they
        // were added. A second already taken by an event moves the new key on to the next free one.
        Date stamp = new Date();
        while (details.containsKey(eventKey + '.' + formatter.format(stamp))) {
            stamp.setTime(stamp.getTime() + 1000);
        }
        newEventKey.append(formatter.format(stamp));

        // allocate enough space for event value
        StringBuffer eventBuffer = new StringBuffer(32);

        // The value lists the six fields in a fixed order separated by commas. Minute 30, hour 2,
        // day of month, month and day of week -1, and level 1001 give "30,2,-1,-1,-1,1001".
        // contains and displayAuditInfo rely on this layout.
        eventBuffer.append(minute);
        eventBuffer.append(",");
        eventBuffer.append(hour);
        eventBuffer.append(",");
        eventBuffer.append(dayOfMonth);
        eventBuffer.append(",");
        eventBuffer.append(month);
        eventBuffer.append(",");
        eventBuffer.append(dayOfWeek);
        eventBuffer.append(",");
        eventBuffer.append(level);
        // finally add new event to the schedule details properties
        details.setProperty(newEventKey.toString(), eventBuffer.toString());
    }

    /**
     * Checks whether an event exists in the schedule details properties. An
     * event is determined by the minute/hour/day of month/month/day of week/level
     * tuple. If existing, <tt>true</tt> is returned, otherwise
     * <tt>false</tt>.
     * 
     * @return <tt>true</tt> if event exists, <tt>false</tt> otherwise
     */
    public boolean contains(int minute, int hour, int dayOfMonth, int month,
            int dayOfWeek, int level) {
        // details must be set; a null details throws NullPointerException here.
        Enumeration enumeration = details.elements();
        StringBuffer eventBuffer = new StringBuffer(32);
        String event;
        boolean exists = false;

        eventBuffer.append(minute);
        eventBuffer.append(",");
        eventBuffer.append(hour);
        eventBuffer.append(",");
        eventBuffer.append(dayOfMonth);
        eventBuffer.append(",");
        eventBuffer.append(month);
        eventBuffer.append(",");
        eventBuffer.append(dayOfWeek);
        eventBuffer.append(",");
        eventBuffer.append(level);

        String comparisonEvent = eventBuffer.toString();

        // cycle through each event and compare
        while (enumeration.hasMoreElements()) {
            event = (String) enumeration.nextElement();
            // The test is an exact match against every stored value, the display name included.
            if (event.equals(comparisonEvent)) {
                exists = true;
                break;
            }
        }

        return exists;
    }

    /**
     * Returns an iterator of event names of this schedule. An event name starts
     * with the key eventKey followed by a period (.).
     * 
     * @return iterator containing the sorted event names, empty if none is
     *         found
     */
    public Iterator getEventNames() {
        ArrayList result = new ArrayList();

        if (details != null) {
            Enumeration keys = details.keys();

            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();

                // The test uses "event" without the period, so any key beginning with those
                // letters is treated as an event name.
                if (key.startsWith(eventKey)) {
                    result.add(key);
                }

            }

        }

        // sort the list before returning it to preserve order
        Collections.sort(result);

        // Properties enumerates keys in no set order. The sort makes the names come back in the
        // order the events were added, because their timestamps compare as text.
        return result.iterator();
    }

    /**
     * Returns the event associated with the specified event name.
     * 
     * @param key
     *            a valid event name
     * 
     * @return the event string, or <tt>null</tt> if no event is mapped with
     *         the given key
     */
    public String getEvent(String key) {
        if (details != null) {
            return details.getProperty(key);
        } else {
            return null;
        }
    }

    /**
     * Removes the specified event associated with the name key, provided that
     * the key starts with the event literal.
     * 
     * @param key
     *            a valid event name
     * 
     * @return the removed event, or <tt>null</tt> if no such key exists
     */
    public String removeEvent(String key) {
        // Only keys starting with eventKey can be removed, so the display name cannot be deleted
        // through this method.
        if (details != null && key != null && key.startsWith(eventKey)) {
            return (String) details.remove(key);
        } else {
            return null;
        }
    }

    /**
     * Returns a string that describes this ConfiguredSchedule instance.
     * 
     * @return the string containing the schedule id, display name, and crontab
     *         listing
     */
    public String toString() {
        StringBuffer result = new StringBuffer(128);
        String lineSeparator = System.getProperty("line.separator", "\n");

        // iterator used to transverse properties
        Enumeration keys;

        // append schedule ID's id to the result string
        result.append("Schedule ID: ").append(scheduleID);

        // append schedule details under the properties attribute
        if (details != null) {
            // switch to the next line
            result.append(lineSeparator).append("Display Name: ").append(
                    details.getProperty(scheduleNameKey));
            // iterate through all the keys in the details to get
            // the event
            keys = details.keys();
            result.append(lineSeparator).append("Crontab List:");
            // Events are listed in Properties enumeration order, which is not the order they were
            // added.
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();

                // once we find the event, add the value of the event to the
                // string buffer
                if (key.startsWith(eventKey)) {
                    result.append(lineSeparator).append(
                            details.getProperty(key));
                }
            }
        }

        return result.toString();
    }

    /**
     * Returns the parsed fields of the events under the details attribute
     * 
     * @return the ArrayList containing the parsed event fields, with -1
     *         shown as "*" and the monitoring level translated
     */
    public ArrayList displayAuditInfo() {
        StringBuffer result = new StringBuffer(128);
        String lineSeparator = System.getProperty("line.separator", "\n");

        // iterator used to transverse properties
        Enumeration keys;

        // array list to hold event and schedule information
        ArrayList eventInfoList = new ArrayList();

        if (details != null) {

            result.append(lineSeparator).append("Schedule Name: ").append(
                    details.getProperty(scheduleNameKey));
            // iterate through all the keys in the details to get
            // the event
            keys = details.keys();
            result.append(lineSeparator).append("Crontab List:");

            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                // iterate each event and destruct the event value
                if (key.startsWith(eventKey)) {

                    // Each event value is split at commas into the flat list. A field of "-1"
                    // becomes "*". The final field is taken as the level: 1001, 1002 and 1003 show
                    // as "1", "2" and "3", and anything else as "System Default". For
                    // "30,2,-1,-1,-1,1001" this adds "30", "2", "*", "*", "*", "1".
                    String eventInfo = new String(details.getProperty(key));

                    // parse the event value into char array
                    char[] eventArray = eventInfo.toCharArray();
                    // pointer restarts at 0 for each event, so add(pointer, ...) inserts each
                    // event's fields at the front of the list, ahead of the fields from events
                    // handled earlier.
                    int pointer = 0;
                    char comma = ',';
                    String scheduleInfo = "";

                    // utilze the comma as a flag to advance one position to add
                    // a parsed value to return string
                    for (int i = 0; i < eventArray.length; i++) {

                        // if encounters comma, add one position
                        // to the event info array list
                        if (comma == eventArray[i]) {
                            // replace -1 to "*"
                            if (scheduleInfo.equals("-1")) {
                                eventInfoList.add(pointer, "*");
                            }
                            // else add the parsed event value
                            else {
                                eventInfoList.add(pointer, scheduleInfo);
                            }
                            // clear the scheduleInfo string for code 
                            // reusability
                            scheduleInfo = "";
                            pointer++;

                            // if event value is the last one in event value
                            // ie. monitoring level, parse the event value
                        } else if (i == eventArray.length - 1) {
                            // The last character closes the final field, since no comma follows
                            // it. A value ending in a comma therefore adds no level entry.
                            scheduleInfo = scheduleInfo
                                    + String.valueOf(eventArray[i]);

                            // translate a known monitoring level
                            if (scheduleInfo.equals("1001")) {
                                eventInfoList.add(pointer, "1");
                            } else if (scheduleInfo.equals("1002")) {
                                eventInfoList.add(pointer, "2");
                            } else if (scheduleInfo.equals("1003")) {
                                eventInfoList.add(pointer, "3");
                            }
                            // if event value has no level, add
                            // System Default value
                            else {
                                eventInfoList
                                        .add(pointer, "System Default");
                            }
                        } else {
                            scheduleInfo = scheduleInfo
                                    + String.valueOf(eventArray[i]);
                        }
                    }
                }
            }
            return eventInfoList;
        } else {
            // With no details the returned list is empty.
            return eventInfoList;
        }
    }
}
