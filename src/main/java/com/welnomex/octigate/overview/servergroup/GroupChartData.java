package com.welnomex.octigate.overview.servergroup;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The samples of the probes of a group, one entry per row in parallel lists: the probe, the time
 * (a time stamp or the minute, as the query selects it), response time, requests, JVM CPU, heap
 * size and sessions. Index i of every list comes from the same row.
 */
public class GroupChartData implements Serializable{
    ArrayList probeId = new ArrayList();
    ArrayList timeStamp = new ArrayList();
    ArrayList resTime = new ArrayList();
    ArrayList throughput = new ArrayList();
    ArrayList jvmCpu = new ArrayList();
    ArrayList heapSize = new ArrayList();
    ArrayList sessionCount = new ArrayList();

    public GroupChartData(ResultSet rs) throws SQLException {
        while(rs.next()){
            probeId.add(rs.getString("PROBEID"));
            // Column 2 is read by position and as text: a time stamp in one query, a minute in the other.
            timeStamp.add(rs.getString(2));
            resTime.add(new Integer(rs.getInt("AVG_RES_TIME")));
            throughput.add(new Long(rs.getLong("REQ_COUNT")));
            jvmCpu.add(new Double(rs.getDouble("JVM_CPU")));
            heapSize.add(new Long(rs.getLong("JVM_HEAP_SIZE")));
            sessionCount.add(new Integer(rs.getInt("SESSION_COUNT")));
        }
    }

    public ArrayList getProbeId(){ return probeId; }
    public ArrayList getTimeStamp(){ return timeStamp; }
    public ArrayList getResTime(){ return resTime; }
    public ArrayList getThroughput(){ return throughput; }
    public ArrayList getJvmCpu(){ return jvmCpu; }
    public ArrayList getHeapSize(){ return heapSize; }
    public ArrayList getSessionCount(){ return sessionCount; }
}
