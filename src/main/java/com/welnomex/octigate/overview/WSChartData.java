/*
 * Holds one server's chart samples as four parallel lists (timestamps, requests per second, bytes
 * per second and bytes per request), filled row by row from a result set or set directly, along
 * with its server id, host and port. getMin, getMax, getAvg and getLast each reduce one list of
 * Integer values to a single int and return 0 for an empty list. The constructors without a result
 * set set startStamp to the current minute; the result-set constructor leaves it null, so its
 * callers set it afterwards.
 */
package com.welnomex.octigate.overview;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class WSChartData implements java.io.Serializable {

	String ip="";
	int port=0;

	//data points
	ArrayList reqPerSec = new ArrayList();
	ArrayList bytesPerSec = new ArrayList();
	ArrayList bytesPerReq = new ArrayList();
	/**
	 * Entries at the same index in the four lists come from the same row, because the result-set
	 * constructor adds to all four together.
	 */
	ArrayList timeStamp = new ArrayList();

	int serverId = 0; 
	Timestamp startStamp=null;

	public WSChartData() {
		 initStartStamp();

	}

	public WSChartData(int serverId) {
		this.serverId = serverId;		
		 initStartStamp();

	}

	public WSChartData(String ip, int port) {
		this.ip = ip;
		this.port = port;
		 initStartStamp();

	}

	/**
	 * Reads all rows of the result set; the server, host and port are
	 * taken from the last row read.
	 */
	public WSChartData(ResultSet rs) throws SQLException {

		int i=0;
		while(rs.next()){

			this.setServerId(rs.getInt("SERVERID"));
			this.setIp(rs.getString("IP_HOST"));
			this.setPort(rs.getInt("PORT"));
			if (rs != null) {
				// The timestamp is read from the second column by position, so it depends on the
				// query's column order.
				timeStamp.add(rs.getTimestamp(2));
				reqPerSec.add(new Integer(rs.getInt("REQPERSEC")));
				bytesPerSec.add(new Integer(rs.getInt("BYTESPERSEC")));
				bytesPerReq.add(new Integer(rs.getInt("BYTESPERREQ")));

				i++;
			}
		}
	}

	public int getMin(ArrayList alist) {
		// Starts from a high sentinel that is reset to 0 when nothing replaced it; for example [5,
		// 3, 9] gives 3.
		int min=1000000000;
		for (int i=0; i<alist.size(); i++) {
			if (((Integer)alist.get(i)).intValue()< min) min=((Integer)alist.get(i)).intValue();
		}
		// an empty list yields 0
		if (min == 1000000000) min=0;
		return min;
	}

	public int getMax(ArrayList alist) {
		// Starts at 0, so an empty list, or one with only negative values, returns 0.
		int max=0;
		for (int i=0; i<alist.size(); i++) {
			if (((Integer)alist.get(i)).intValue()> max) max=((Integer)alist.get(i)).intValue();
		}
		return max;
	}

	public int getAvg(ArrayList alist) {
		int avg=0;
		for (int i=0; i<alist.size(); i++) {
			avg+=((Integer)alist.get(i)).intValue();
		}
		// Integer division truncates: [3, 4] sums to 7 and gives 3. An empty list skips the
		// division and returns 0.
		if (alist.size()>0) avg = avg / alist.size();
		return avg;
	}


	public int getLast(ArrayList alist){
		
		try{
			// On an empty list the index is -1, and the catch below turns that into 0.
			return ((Integer)alist.get(alist.size()-1)).intValue();

		}catch(IndexOutOfBoundsException e){
			return 0;
		}
		
	}



	public ArrayList getReqPerSec() {
		return reqPerSec;
	}

	public ArrayList getBytesPerSec() {
		return bytesPerSec;
	}

	public ArrayList getBytesPerReq() {
		return bytesPerReq;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}

	public int getServerId() {
		return serverId;
	}

	public ArrayList getTimeStamp() {
		return timeStamp;
	}

	public void setReqPerSec(ArrayList list) {
		reqPerSec = list;
	}

	public void setBytesPerSec(ArrayList list) {
		bytesPerSec = list;
	}

	public void setBytesPerReq(ArrayList list) {
		bytesPerReq = list;
	}

	public void setTimeStamp(ArrayList list) {
		timeStamp = list;
	}

	public void setIp(String string) {
		ip = string;
	}

	public void setServerId(int i) {
		serverId = i;
	}

	public void setPort(int i) {
		port = i;
	}

	/**
	 * The result-set constructor never sets startStamp, so this setter is where such objects get
	 * their window start.
	 */
	public void setStartStamp(Timestamp stamp) {
		this.startStamp = stamp;
	}

	public Timestamp getStartStamp(){
		return startStamp;
	}

	// start stamp is the current time truncated to the minute
	private void initStartStamp(){
		 // Uses the default time zone and keeps hours and minutes, so 10:42:37.512 becomes
		 // 10:42:00.000.
		 Calendar cal = Calendar.getInstance();
         cal.set(Calendar.MILLISECOND, 0);
         cal.set(Calendar.SECOND,0);
         startStamp = new Timestamp(cal.getTime().getTime());
	}
}
