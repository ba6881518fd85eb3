/*
 * Stand-in for the maker's probe class com.welnomex.command.runtime.Transport (no registry serves
 * it): a host and port an application server listens on, and its protocol (2001 HTTP, 2002 HTTPS).
 */
package com.welnomex.command.runtime;

import java.io.Serializable;

public class Transport implements Serializable {

	private String _hostname;
	private String _port;
	private int _protocol;

	public Transport(String hostname, String port, int protocol) {
		_hostname = hostname;
		_port = port;
		_protocol = protocol;
	}

	public String getHostname() {
		return _hostname;
	}

	public String getPort() {
		return _port;
	}

	public int getProtocol() {
		return _protocol;
	}
}
