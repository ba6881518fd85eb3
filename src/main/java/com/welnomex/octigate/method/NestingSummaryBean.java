package com.welnomex.octigate.method;

import java.io.Serializable;

/**
 * Serializable summary of the records of one event type inside a trace range: how many, and
 * their mean response time (ms) and mean CPU time.
 */
public class NestingSummaryBean
	implements Serializable
{

	private int _eventType;
	private int _count;
	private long _avgResponse;
	private double _avgCpu;

	public int getEventType()
	{
		return _eventType;
	}

	public void setEventType(int value)
	{
		_eventType = value;
	}

	public int getCount()
	{
		return _count;
	}

	public void setCount(int value)
	{
		_count = value;
	}

	public long getAvgResponse()
	{
		return _avgResponse;
	}

	public void setAvgResponse(long value)
	{
		_avgResponse = value;
	}

	public double getAvgCpu()
	{
		return _avgCpu;
	}

	public void setAvgCpu(double value)
	{
		_avgCpu = value;
	}
}
