/*
 * Stand-in for the maker's platform interface com.welnomex.publish.trap.TrapConstants, the trap
 * publishing constants; the trap beans implement it and use none of its members.
 */
package com.welnomex.publish.trap;

public interface TrapConstants {
}
