/*
 * Plain mutable holder for one breadcrumb link; its int fields start at 0 and its texts at null
 * until they are set.
 */
package com.welnomex.octigate.method;

import java.io.Serializable;

/**
 * Serializable link of a breadcrumb trail: one record that encloses the range being viewed.
 */
public class BreadCrumbBean
	implements Serializable
{

	/**
	 * The entry and exit sequence numbers bound the range this link encloses; the setters accept
	 * any pair of values.
	 */
	private int _entrySeq;
	private int _exitSeq;
	private int _depth;
	private int _type;
	private String _text1;
	private String _text2;
	/**
	 * The three texts are kept exactly as given and stay null until they are set.
	 */
	private String _text3;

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
}
