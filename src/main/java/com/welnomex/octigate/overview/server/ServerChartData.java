/*
 * Holds up to 60 per-minute samples for one probe as three parallel lists: timestamp text, average
 * response time and request count, filled row by row from a query result. The min, max, average
 * and last helpers take any of these lists and read Integer or Long elements as long values, so
 * they work on resTime and throughput alike. ServerManagerBean builds it from its query results.
 */
package com.welnomex.octigate.overview.server;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class ServerChartData implements Serializable{
    String probeId = "";
    /**
     * The three lists are parallel: index i in timeStamp, resTime and throughput comes from the
     * same row.
     */
    ArrayList resTime = new ArrayList();
    ArrayList throughput = new ArrayList();
    ArrayList timeStamp = new ArrayList();
    public ServerChartData(){
    }

    public ServerChartData(String probeId){
        this.probeId = probeId;
    }

    /**
     * Reads rows in cursor order and stops after 60. probeId ends up as the last row's value, so a
     * prefix query covering several probes keeps only the last probe's id. Column 2 is read by
     * position, so the select-list order matters.
     */
    public ServerChartData(ResultSet rs) throws SQLException {
        int i = 0;
        while(rs.next() && i < 60){ // at most 60 samples
            setProbeId(rs.getString("PROBEID"));
            if(rs != null) {
             timeStamp.add(new String(rs.getString(2)));
             resTime.add(new Integer(rs.getInt("AVG_RES_TIME")));
             throughput.add(new Long(rs.getLong("REQ_COUNT")));
             i++;
            }
        }
    }

    public long getMin(ArrayList values){
        // An empty list yields 0.
        long min = values.size() > 0 ? Long.MAX_VALUE : 0;
        Object obj = null;
        for(int i=0; i<values.size(); i++){
            obj = values.get(i);
            long value = 0;
            // Elements that are neither Integer nor Long count as 0.
            if(obj instanceof Integer)
                value = ((Integer)obj).longValue();
            else if(obj instanceof Long)
                value = ((Long)obj).longValue();
            if(value < min)
                min = value;
        }
        return min;
    }

    public long getMax(ArrayList values){
        // Because max starts at 0, an empty list or a list of only negative values returns 0.
        long max = 0;
        Object obj = null;
        long value = 0;
        for(int i=0; i<values.size(); i++){
            obj = values.get(i);
            if(obj instanceof Integer)
                value = ((Integer)obj).longValue();
            else if(obj instanceof Long)
                value = ((Long)obj).longValue();
            if(value > max)
                max = value;
        }
        return max;
    }

    public long getAvg(ArrayList values){
       long avg = 0;
        Object obj = null;
        long value = 0;
        for(int i=0; i<values.size(); i++){
            obj = values.get(i);
            if(obj instanceof Integer)
                value = ((Integer)obj).longValue();
            else if(obj instanceof Long)
                value = ((Long)obj).longValue();
            avg = avg + value;
        }
        // Integer division truncates: values 3, 4 and 4 sum to 11 and give 3.
        if(values.size() > 0)
            avg = avg/values.size();
        return avg;
    }

    public long getLast(ArrayList values){
        // On an empty list, get(-1) throws IndexOutOfBoundsException, which is caught and turned
        // into 0.
        try{
            if(values.get(values.size() -1) instanceof Long)
                return ((Long)values.get(values.size() -1)).longValue();
            else if(values.get(values.size() -1) instanceof Integer)
                return ((Integer)values.get(values.size() -1)).longValue();
            else
                return 0;
        } catch (IndexOutOfBoundsException ie){
            return 0;
        }
    }

    public ArrayList getResTime(){ return resTime; }
    public ArrayList getThroughput(){ return throughput; }
    public String getProbeId(){ return probeId; }
    public ArrayList getTimeStamp(){ return timeStamp; }
    public void setResTime(ArrayList resTime){ this.resTime = resTime; }
    public void setThroughput(ArrayList throughput){ this.throughput=throughput;}
    public void setTimeStamp(ArrayList timeStamp){ this.timeStamp=timeStamp; }
    public void setProbeId(String probeId){ this.probeId=probeId; }
}
