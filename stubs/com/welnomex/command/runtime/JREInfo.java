/*
 * Stand-in for the maker's probe class com.welnomex.command.runtime.JREInfo (no registry serves
 * it): the Java runtime of the probe's process, read from the running JVM.
 */
package com.welnomex.command.runtime;

import java.io.Serializable;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryUsage;

public class JREInfo implements Serializable {

	private String _javaVersion = System.getProperty("java.version");
	private String _javaVendor = System.getProperty("java.vendor");
	private String _javaHome = System.getProperty("java.home");
	private String _javaSecurity = System.getSecurityManager() == null ? ""
	    : System.getProperty("java.security.policy", System.getSecurityManager().getClass().getName());
	private String _classPath = System.getProperty("java.class.path");
	private String _libraryPath = System.getProperty("java.library.path");
	private long _minimumHeapSize;
	private long _maximumHeapSize;

	public JREInfo() {
		MemoryUsage heap = ManagementFactory.getMemoryMXBean().getHeapMemoryUsage();
		_minimumHeapSize = heap.getInit();
		_maximumHeapSize = Runtime.getRuntime().maxMemory();
	}

	public String getJavaVersion() {
		return _javaVersion;
	}

	public String getJavaVendor() {
		return _javaVendor;
	}

	public String getJavaHome() {
		return _javaHome;
	}

	public String getJavaSecurity() {
		return _javaSecurity;
	}

	public String getClassPath() {
		return _classPath;
	}

	public String getLibraryPath() {
		return _libraryPath;
	}

	public long getMinimumHeapSize() {
		return _minimumHeapSize;
	}

	public long getMaximumHeapSize() {
		return _maximumHeapSize;
	}
}
