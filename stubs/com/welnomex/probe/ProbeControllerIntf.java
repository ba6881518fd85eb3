/*
 * Stand-in for the maker's probe interface com.welnomex.probe.ProbeControllerIntf, the controller
 * of one live probe process, which the lookup agent hands out under "PPECONTROLLER".
 */
package com.welnomex.probe;

public interface ProbeControllerIntf {

	/** Sets the process's monitoring (MOD) level, 1000-1003 for L0-L3. */
	void setMonitoringLevel(int level) throws Exception;
}
