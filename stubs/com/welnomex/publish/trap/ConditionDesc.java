/*
 * Stand-in for the maker's platform class com.welnomex.publish.trap.ConditionDesc: the condition
 * of a trap instance, an event condition ('T': request, method, SQL or exception filter, metric
 * type, schedule) or a state condition ('S': server resource), with threshold and bound.
 */
package com.welnomex.publish.trap;

import java.io.Serializable;

public class ConditionDesc implements Serializable {

	private char _conditionType;
	private String _requestName;
	private String _fullMethodName;
	private String _sqlMatch;
	private String _exceptionClassName;
	private byte _metricType;
	private char _schedule;
	private String _threshold;
	private char _upperLowerBound;
	private String _serverResource;

	public void setConditionType(char conditionType) {
		_conditionType = conditionType;
	}

	public void setRequestName(String requestName) {
		_requestName = requestName;
	}

	public void setFullMethodName(String fullMethodName) {
		_fullMethodName = fullMethodName;
	}

	public void setSqlMatch(String sqlMatch) {
		_sqlMatch = sqlMatch;
	}

	public void setExceptionClassName(String exceptionClassName) {
		_exceptionClassName = exceptionClassName;
	}

	public void setMetricType(byte metricType) {
		_metricType = metricType;
	}

	public void setSchedule(char schedule) {
		_schedule = schedule;
	}

	public void setThreshold(String threshold) {
		_threshold = threshold;
	}

	public void setUpperLowerBound(char upperLowerBound) {
		_upperLowerBound = upperLowerBound;
	}

	public void setServerResource(String serverResource) {
		_serverResource = serverResource;
	}
}
