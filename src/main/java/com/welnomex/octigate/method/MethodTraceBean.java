/*
 * Holds the recorded values of one traced method event as plain get/set pairs, with no logic
 * beyond storage except ordering. compareTo orders beans by their sequence number. It can also
 * compare against a GpsRecordBean by that object's sequence. Both sequence numbers must be set
 * before any comparison, or it throws NullPointerException.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

/**
 * This class is a Java Bean that stores the data of a method call.
 *
*/
public class MethodTraceBean
	implements Serializable, Comparable
{

	private static final String copyright = "(c) 2002 Example Corp.\nAll Rights Reserved\n";
	/**
	 * Constants for method entry and exit events and the method request type. Nothing in this
	 * class sets or checks them, so their meaning depends on the callers that store them in the
	 * type and id fields.
	 */
	public static final int	METHOD_ENTRY_TYPE = 1;
	public static final int	METHOD_EXIT_TYPE = 2;
	public static final int	REQUEST_TYPE_METHOD = 0;

	/**
	 * Sort key used by compareTo; it starts null and must be set before beans are compared.
	 */
	private Integer    _seq;
	private int        _depth = 0;
	private String     _methodType = "";
	private int        _methodTypeId = 0;
	private int        _eventTypeId = 0;
	private String     _methodName = "";
	private String     _timestamp = "";
	private long       _elapsedClock = 0;
	private long       _deltaClock = 0;
	private boolean    _exceedClockThreshold = false;
	/**
	 * These have no initializer, so both CPU values start at 0.0, like the other numbers.
	 */
	private double     _elapsedCpu ;
	private double     _deltaCpu ;
	private boolean    _exceedCpuThreshold = false;
	private String     _methodData = "";
	private String     _userName = "";
	/**
	 * Unlike the other String fields, these three text fields start as null rather than empty.
	 */
	private String _text1;
	private String _text2;
	private String _text3;
	private int _samDepth;
	/**
	 * Starts null; it is a separate sequence from _seq and compareTo does not use it.
	 */
	private Integer _samSeq;
	private int _requestId;
	private boolean _samFailed = false;

	public Integer getSeq()
	{
		return _seq;
	}

	public void setSeq(Integer value)
	{
		_seq = value;
	}

	public int getDepth()
	{
		return _depth;
	}

	public void setDepth(int value)
	{
		_depth = value;
	}

	public String getMethodType()
	{
		return _methodType;
	}

	public void setMethodType(String value)
	{
		_methodType = value;
	}

	public int getMethodTypeId()
	{
		return _methodTypeId;
	}

	public void setMethodTypeId(int value)
	{
		_methodTypeId = value;
	}

	public int getEventTypeId()
	{
		return _eventTypeId;
	}

	public void setEventTypeId(int value)
	{
		_eventTypeId = value;
	}

	public String getMethodName()
	{
		return _methodName;
	}

	public void setMethodName(String value)
	{
		_methodName = value;
	}

	public String getTimestamp()
	{
		return _timestamp;
	}

	public void setTimestamp(String value)
	{
		_timestamp = value;
	}

	public long getElapsedClock()
	{
		return _elapsedClock;
	}

	public void setElapsedClock(long value)
	{
		_elapsedClock = value;
	}

	public long getDeltaClock()
	{
		return _deltaClock;
	}

	public void setDeltaClock(long value)
	{
		_deltaClock = value;
	}

	public boolean getExceedClockThreshold()
	{
		return _exceedClockThreshold;
	}

	public void setExceedClockThreshold(boolean value)
	{
		_exceedClockThreshold = value;
	}

	public double getElapsedCpu()
	{
		return _elapsedCpu;
	}

	public void setElapsedCpu(double value)
	{
		_elapsedCpu = value;
	}

	public double getDeltaCpu()
	{
		return _deltaCpu;
	}

	public void setDeltaCpu(double value)
	{
		_deltaCpu = value;
	}

	public boolean getExceedCpuThreshold()
	{
		return _exceedCpuThreshold;
	}

	public void setExceedCpuThreshold(boolean value)
	{
		_exceedCpuThreshold = value;
	}

	public String getMethodData()
	{
		return _methodData;
	}

	public void setMethodData(String value)
	{
		_methodData = value;
	}

	public String getUserName()
	{
		return _userName;
	}

	public void setUserName(String value)
	{
		_userName = value;
	}

	public String getText1()
	{
		return _text1;
	}
	public String getText2()
	{
		return _text2;
	}
	public String getText3()
	{
		return _text3;
	}

	public void setText1(String val)
	{
		_text1 = val;
	}
	public void setText2(String val)
	{
		_text2 = val;
	}
	public void setText3(String val)
	{
		_text3 = val;
	}

	public int getRequestId()
	{
		return _requestId;
	}

	public void setRequestId(int val)
	{
		_requestId = val;
	}

	public int getSamDepth()
	{
		return _samDepth;
	}

	public void setSamDepth(int val)
	{
		_samDepth = val;
	}

	public Integer getSamSeq()
	{
		return _samSeq;
	}

	public void setSamSeq(Integer val)
	{
		_samSeq = val;
	}

	public boolean getSamFailed()
	{
		return _samFailed;
	}

	public void setSamFailed(boolean val)
	{
		_samFailed = val;
	}

	/**
	 * Compares by sequence number with another MethodTraceBean or a GpsRecordBean, so seq 3
	 * against seq 7 gives a negative result. Any other object, including null, yields 0 and so
	 * counts as equal. A null sequence on either side throws NullPointerException.
	 */
	public int compareTo(Object o)
	{
		int ret = 0;

		if ( o instanceof MethodTraceBean)
		{
			MethodTraceBean mb = (MethodTraceBean)o;

			ret = getSeq().compareTo(mb.getSeq());
		} else if (o instanceof GpsRecordBean)
		{
			GpsRecordBean grb = (GpsRecordBean)o;

			ret = getSeq().compareTo(grb.getSeq());
		}

		return ret;
	}
}
