package com.welnomex.octigate.config;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class is used to hold a list of ConfiguredSchedule objects, walked with hasNext and next.
 *
 * @see ConfiguredSchedule
 */
public class ConfiguredScheduleList implements Serializable {

    protected ArrayList configuredScheduleList = new ArrayList();

    private int index = 0;

    public boolean hasNext()
    {
        return index < configuredScheduleList.size();
    }

    public ConfiguredSchedule next()
    {
        ConfiguredSchedule dataObject = (ConfiguredSchedule) configuredScheduleList.get(index);
        index++;
        return dataObject;
    }

    public void add(ConfiguredSchedule data)
    {
        configuredScheduleList.add(data);
    }
}
