/*
 * Stand-in for the monitoring kernel's com.welnomex.kernel.common.AVMData, the availability data
 * of one live probe process. The stand-in knows which processes run and since when it has seen
 * them; the metrics that the real kernel gathers from the probes are unknown to it and read 0.
 */
package com.welnomex.kernel.common;

import java.io.Serializable;
import java.util.Date;

public class AVMData implements Serializable {

	private String _componentID;
	private Date _startTime;
	private long _upTime;

	AVMData(String componentID, Date startTime) {
		_componentID = componentID;
		_startTime = startTime;
		_upTime = (System.currentTimeMillis() - startTime.getTime()) / 1000;
	}

	/** "<generic id>.<pid>" */
	public String getProbeComponentID() {
		return _componentID;
	}

	public Date getServerStartTime() {
		return _startTime;
	}

	/** Seconds since the process was first seen. */
	public long getServerUpTime() {
		return _upTime;
	}

	public long getProbeUpTime() {
		return _upTime;
	}

	public long getServerIncCompletedReq() {
		return 0;
	}

	public long getServerTTLCompletedReq() {
		return 0;
	}

	public long getServerIncCPUTime() {
		return 0;
	}

	public long getPlatformIncCPUTime() {
		return 0;
	}

	public double getServerCPUUtil() {
		return 0;
	}

	public double getPlatformTTLCPUUtil() {
		return 0;
	}

	public long getServerMemoryUsage() {
		return 0;
	}

	public long getCicsDsaMemoryUsage() {
		return 0;
	}

	public long getPagingRate() {
		return 0;
	}

	public int getActiveSessions() {
		return 0;
	}

	public double getAverageResponseTime() {
		return 0;
	}

	public long getIncrementalTimeOnIFA() {
		return 0;
	}

	public long getIncrementalTimeOnCP() {
		return 0;
	}

	public long getIncrementalTimeIFAOnCP() {
		return 0;
	}
}
