package com.welnomex.octigate.method;

import java.io.Serializable;

/**
 * Serializable link from a queue or invoke record to a partner request that shares its
 * application name: the partner's server, its platforms and its request id (target UoE). Dubious
 * marks a partner whose queue name differs from the record's.
 */
public class GpsDestination
	implements Serializable
{

	private String _serverName;
	private String _appsPlatform;
	private String _platform;
	private boolean _hasTarget;
	private String _targetUoE;
	private boolean _dubious;

	public String getServerName()
	{
		return _serverName;
	}

	public void setServerName(String value)
	{
		_serverName = value;
	}

	public String getAppsPlatform()
	{
		return _appsPlatform;
	}

	public void setAppsPlatform(String value)
	{
		_appsPlatform = value;
	}

	public String getPlatform()
	{
		return _platform;
	}

	public void setPlatform(String value)
	{
		_platform = value;
	}

	public boolean getHasTarget()
	{
		return _hasTarget;
	}

	public void setHasTarget(boolean value)
	{
		_hasTarget = value;
	}

	public String getTargetUoE()
	{
		return _targetUoE;
	}

	public void setTargetUoE(String value)
	{
		_targetUoE = value;
	}

	public boolean getDubious()
	{
		return _dubious;
	}

	public void setDubious(boolean value)
	{
		_dubious = value;
	}
}
