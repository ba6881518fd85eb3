/*
 * Stand-in for the monitoring kernel's com.welnomex.kernel.common.KernelException: the checked
 * exception of the kernel's agents.
 */
package com.welnomex.kernel.common;

public class KernelException extends Exception {

	public KernelException() {
	}

	public KernelException(String message) {
		super(message);
	}
}
