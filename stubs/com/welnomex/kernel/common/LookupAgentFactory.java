/*
 * Stand-in for the monitoring kernel's com.welnomex.kernel.common.LookupAgentFactory: hands out
 * lookup agents over KernelRegistry.
 */
package com.welnomex.kernel.common;

public class LookupAgentFactory {

	private static LookupAgentFactory _instance = new LookupAgentFactory();

	private LookupAgentFactory() {
	}

	public static LookupAgentFactory getInstance() {
		return _instance;
	}

	public LookupAgent getLookupAgent() throws KernelException {
		return new LookupAgent();
	}
}
