/*
 * Plain mutable holder for one row of a drilldown view; its numbers start at 0 and its texts at
 * null until they are set.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

/**
 * Serializable record of a trace range down to a depth, in entry-sequence order, with its
 * response time (ms) and CPU time.
 */
public class DrilldownEntryBean
	implements Serializable
{

	/**
	 * Position of the row in the listing, set by the caller and kept separate from entrySeq.
	 */
	private int _order;
	private int _depth;
	/**
	 * The entry and exit sequence numbers bound the range, as they do in BreadCrumbBean.
	 */
	private int _entrySeq;
	private int _exitSeq;
	private int _eventType;
	private String _text1;
	private String _text2;
	private String _text3;
	/**
	 * Response time in whole milliseconds, held as a long, while CPU time is a double whose unit
	 * this class does not fix.
	 */
	private long _resTime;
	private double _cpuTime;

	public int getOrder()
	{
		return _order;
	}

	public void setOrder(int value)
	{
		_order = value;
	}

	public int getDepth()
	{
		return _depth;
	}

	public void setDepth(int value)
	{
		_depth = value;
	}

	public int getEntrySeq()
	{
		return _entrySeq;
	}

	public void setEntrySeq(int value)
	{
		_entrySeq = value;
	}

	public int getExitSeq()
	{
		return _exitSeq;
	}

	public void setExitSeq(int value)
	{
		_exitSeq = value;
	}

	public int getEventType()
	{
		return _eventType;
	}

	public void setEventType(int value)
	{
		_eventType = value;
	}

	public String getText1()
	{
		return _text1;
	}

	public void setText1(String value)
	{
		_text1 = value;
	}

	public String getText2()
	{
		return _text2;
	}

	public void setText2(String value)
	{
		_text2 = value;
	}

	public String getText3()
	{
		return _text3;
	}

	public void setText3(String value)
	{
		_text3 = value;
	}

	public long getResTime()
	{
		return _resTime;
	}

	public void setResTime(long value)
	{
		_resTime = value;
	}

	public double getCpuTime()
	{
		return _cpuTime;
	}

	public void setCpuTime(double value)
	{
		_cpuTime = value;
	}
}
