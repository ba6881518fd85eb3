package com.welnomex.octigate.avm;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A server group in the availability views: its servers with their status, whether all of them
 * are available or unavailable, and for the last hour the counts of available, unavailable and
 * disabled servers, twelve 5-minute slots of requests, response time and baseline (slot 11 the
 * newest) with the totals counted from them, and the group's thresholds.
 */
public class AVMServerGroup
	implements Serializable
{
	private static final int SLOT_SECONDS = 300;

	private int groupID;
	private String groupName;
	private ArrayList servers = new ArrayList();
	// Both flags start true and are only ever cleared, like those of AVMServerGroupList.
	private boolean allAvail = true;
	private boolean allUnavail = true;
	private int numAvail;
	private int numUnAvail;
	private int numDisabled;
	private int threshold1;
	private int threshold2;
	private long[] incRequestHistory = new long[12];
	private double[] avgResponseTime = new double[12];
	private double[] baseResponseTime = new double[12];
	private long totalRequests;
	private double avgThroughput;
	private double avgResponse;

	public AVMServerGroup() {
	}

	public AVMServerGroup(int groupID, String groupName) {
		this.groupID = groupID;
		this.groupName = groupName;
	}

	/** Sums the requests of the twelve slots. */
	public void countTotalRequests() {
		totalRequests = 0;
		for (int i = 0; i < incRequestHistory.length; i++) {
			totalRequests += incRequestHistory[i];
		}
	}

	/** Requests a second over the slots. */
	public void countAvgThroughput() {
		long requests = 0;
		for (int i = 0; i < incRequestHistory.length; i++) {
			requests += incRequestHistory[i];
		}
		avgThroughput = (double) requests / (incRequestHistory.length * SLOT_SECONDS);
	}

	/** The response time of the slots weighted by their requests; 0 without requests. */
	public void countAvgResponse() {
		long requests = 0;
		double sum = 0;
		for (int i = 0; i < incRequestHistory.length; i++) {
			requests += incRequestHistory[i];
			sum += incRequestHistory[i] * avgResponseTime[i];
		}
		avgResponse = requests > 0 ? sum / requests : 0;
	}

	/**
	 * Compares on one field: 1 group ID, 2 group name, 3 available, 4 unavailable, 5 disabled
	 * servers, 6 total requests, 7 throughput, 8 response time. Any other field compares equal.
	 */
	public int compare(AVMServerGroup other, int sortField) {
		switch (sortField) {
			case 1: return compare(groupID, other.groupID);
			case 2: return String.valueOf(groupName).compareTo(String.valueOf(other.groupName));
			case 3: return compare(numAvail, other.numAvail);
			case 4: return compare(numUnAvail, other.numUnAvail);
			case 5: return compare(numDisabled, other.numDisabled);
			case 6: return compare(totalRequests, other.totalRequests);
			case 7: return Double.compare(avgThroughput, other.avgThroughput);
			case 8: return Double.compare(avgResponse, other.avgResponse);
		}
		return 0;
	}

	private static int compare(long value1, long value2) {
		return value1 < value2 ? -1 : (value1 == value2 ? 0 : 1);
	}

	public void add(AVMServer server) {
		servers.add(server);
	}

	public ArrayList getServers() {
		return servers;
	}

	public int getGroupID() {
		return groupID;
	}

	public void setGroupID(int groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean getAllAvail() {
		return allAvail;
	}

	public void setAllAvail(boolean allAvail) {
		this.allAvail = allAvail;
	}

	public boolean getAllUnavail() {
		return allUnavail;
	}

	public void setAllUnavail(boolean allUnavail) {
		this.allUnavail = allUnavail;
	}

	public int getNumAvail() {
		return numAvail;
	}

	public void setNumAvail(int numAvail) {
		this.numAvail = numAvail;
	}

	public int getNumUnAvail() {
		return numUnAvail;
	}

	public void setNumUnAvail(int numUnAvail) {
		this.numUnAvail = numUnAvail;
	}

	public int getNumDisabled() {
		return numDisabled;
	}

	public void setNumDisabled(int numDisabled) {
		this.numDisabled = numDisabled;
	}

	public int getThreshold1() {
		return threshold1;
	}

	public void setThreshold1(int threshold1) {
		this.threshold1 = threshold1;
	}

	public int getThreshold2() {
		return threshold2;
	}

	public void setThreshold2(int threshold2) {
		this.threshold2 = threshold2;
	}

	public long[] getIncRequestHistory() {
		return incRequestHistory;
	}

	public void setIncRequestHistory(long[] incRequestHistory) {
		this.incRequestHistory = incRequestHistory;
	}

	public double[] getAvgResponseTime() {
		return avgResponseTime;
	}

	public void setAvgResponseTime(double[] avgResponseTime) {
		this.avgResponseTime = avgResponseTime;
	}

	public double[] getBaseResponseTime() {
		return baseResponseTime;
	}

	public void setBaseResponseTime(double[] baseResponseTime) {
		this.baseResponseTime = baseResponseTime;
	}

	public long getTotalRequests() {
		return totalRequests;
	}

	public double getAvgThroughput() {
		return avgThroughput;
	}

	public double getAvgResponse() {
		return avgResponse;
	}
}
