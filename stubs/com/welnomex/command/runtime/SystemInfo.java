/*
 * Stand-in for the maker's probe class com.welnomex.command.runtime.SystemInfo (no registry serves
 * it): the machine of the probe's process, read from the running JVM and the operating system.
 */
package com.welnomex.command.runtime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.lang.management.ManagementFactory;

public class SystemInfo implements Serializable {

	private int _numberOfCPUs = Runtime.getRuntime().availableProcessors();
	private int _cpuSpeed;
	private String _cpuType = System.getProperty("os.arch");
	private String _osName = System.getProperty("os.name");
	private String _osRelease = System.getProperty("os.version");
	private String _osVersion = System.getProperty("os.version");
	private long _totalBytesOfMemory;
	private String _pathSeparator = File.pathSeparator;

	public SystemInfo() {
		Object os = ManagementFactory.getOperatingSystemMXBean();
		if (os instanceof com.sun.management.OperatingSystemMXBean) {
			_totalBytesOfMemory = ((com.sun.management.OperatingSystemMXBean) os).getTotalPhysicalMemorySize();
		}
		// The speed in MHz where the system tells it (Linux), else 0.
		try {
			BufferedReader in = new BufferedReader(new FileReader("/proc/cpuinfo"));
			try {
				for (String line; (line = in.readLine()) != null;) {
					if (line.startsWith("cpu MHz")) {
						_cpuSpeed = (int) Double.parseDouble(line.substring(line.indexOf(':') + 1).trim());
						break;
					}
				}
			}
			finally {
				in.close();
			}
		}
		catch (Exception e) {
			_cpuSpeed = 0;
		}
	}

	public int getNumberOfCPUs() {
		return _numberOfCPUs;
	}

	/** The processors this process may use. */
	public int getNumberOfCPUsOnline() {
		return _numberOfCPUs;
	}

	public int getCPUSpeed() {
		return _cpuSpeed;
	}

	public String getCPUType() {
		return _cpuType;
	}

	public String getOSName() {
		return _osName;
	}

	public String getOSRelease() {
		return _osRelease;
	}

	public String getOSVersion() {
		return _osVersion;
	}

	public long getTotalBytesOfMemory() {
		return _totalBytesOfMemory;
	}

	public String getPathSeparator() {
		return _pathSeparator;
	}
}
