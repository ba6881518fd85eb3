package com.welnomex.octigate.method;

import java.io.Serializable;

/**
 * Serializable entry of a ranking of a trace range by response or CPU time; rank 1 is the
 * slowest. Its entry and exit sequence numbers lead to the drilldown or breadcrumb of the record.
 */
public class SlowComponentBean
	implements Serializable
{

	private int _rank;
	private int _depth;
	private int _type;
	private String _text1;
	private String _text2;
	private String _text3;
	private double _time;
	private int _entrySeq;
	private int _exitSeq;

	public int getRank()
	{
		return _rank;
	}

	public void setRank(int value)
	{
		_rank = value;
	}

	public int getDepth()
	{
		return _depth;
	}

	public void setDepth(int value)
	{
		_depth = value;
	}

	public int getType()
	{
		return _type;
	}

	public void setType(int value)
	{
		_type = value;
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

	public double getTime()
	{
		return _time;
	}

	public void setTime(double value)
	{
		_time = value;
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
}
