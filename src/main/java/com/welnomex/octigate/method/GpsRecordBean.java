package com.welnomex.octigate.method;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable queue or invoke record (INVOKE, RECEIVE, PUT or GET) of a method trace: where it
 * stands in the trace (seq), which way its arrow points, and the partner requests it may lead to
 * (a list of GpsDestination). Beans sort by sequence number through compareTo, together with
 * MethodTraceBean.
 */
public class GpsRecordBean
	implements Serializable, Comparable
{

	private Integer _seq;
	private String _type;
	private boolean _pointsRight;
	private boolean _alignsRight;
	private String _token;
	private String _queueName;
	private ArrayList _destinations;

	public Integer getSeq()
	{
		return _seq;
	}

	public void setSeq(Integer value)
	{
		_seq = value;
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String value)
	{
		_type = value;
	}

	public boolean getPointsRight()
	{
		return _pointsRight;
	}

	public void setPointsRight(boolean value)
	{
		_pointsRight = value;
	}

	public boolean getAlignsRight()
	{
		return _alignsRight;
	}

	public void setAlignsRight(boolean value)
	{
		_alignsRight = value;
	}

	public String getToken()
	{
		return _token;
	}

	public void setToken(String value)
	{
		_token = value;
	}

	public String getQueueName()
	{
		return _queueName;
	}

	public void setQueueName(String value)
	{
		_queueName = value;
	}

	public ArrayList getDestinations()
	{
		return _destinations;
	}

	public void setDestinations(ArrayList value)
	{
		_destinations = value;
	}

	/**
	 * Orders by sequence number against another GpsRecordBean or a MethodTraceBean, the same way
	 * MethodTraceBean.compareTo does, so both kinds can be sorted in one list. Any other argument
	 * compares as equal (0).
	 */
	public int compareTo(Object o)
	{
		int ret = 0;

		if (o instanceof GpsRecordBean)
		{
			ret = getSeq().compareTo(((GpsRecordBean)o).getSeq());
		} else if (o instanceof MethodTraceBean)
		{
			ret = getSeq().compareTo(((MethodTraceBean)o).getSeq());
		}

		return ret;
	}
}
