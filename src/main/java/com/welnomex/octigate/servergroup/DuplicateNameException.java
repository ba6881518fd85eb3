package com.welnomex.octigate.servergroup;

/**
 * A server group name that another group already has.
 */
public class DuplicateNameException extends Exception {

	public DuplicateNameException() {
		super("duplicate group name");
	}
}
