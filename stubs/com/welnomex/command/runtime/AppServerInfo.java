/*
 * Stand-in for the maker's probe class com.welnomex.command.runtime.AppServerInfo (no registry
 * serves it): what a probe tells of its application server.
 */
package com.welnomex.command.runtime;

import java.io.Serializable;

public class AppServerInfo implements Serializable {

	private String _productName;
	private String _productVersion;
	private String _productEdition;
	private String _startupDirectory;
	private Transport[] _transports;
	private int _numberOfEARs;

	public AppServerInfo(String productName, String productVersion, String productEdition,
	    String startupDirectory, Transport[] transports, int numberOfEARs) {
		_productName = productName;
		_productVersion = productVersion;
		_productEdition = productEdition;
		_startupDirectory = startupDirectory;
		_transports = transports;
		_numberOfEARs = numberOfEARs;
	}

	public String getProductName() {
		return _productName;
	}

	public String getProductVersion() {
		return _productVersion;
	}

	public String getProductEdition() {
		return _productEdition;
	}

	public String getStartupDirectory() {
		return _startupDirectory;
	}

	public Transport[] getTransports() {
		return _transports;
	}

	public int getNumberOfEARs() {
		return _numberOfEARs;
	}

	/** The stand-in probe does not look into the applications: no servlets are counted. */
	public int getNumberOfServlets() {
		return 0;
	}

	/** The stand-in probe does not look into the applications: no EJBs are counted. */
	public int getNumberOfEJBs() {
		return 0;
	}

	/** The stand-in probe does not look into the server's resources: no pools are counted. */
	public int getNumberOfConnectionPools() {
		return 0;
	}
}
