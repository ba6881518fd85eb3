package com.welnomex.octigate.trap;

/**
 * Constants of the trap screens, implemented by the trap beans.
 */
public interface TrapUiConstants {
}
