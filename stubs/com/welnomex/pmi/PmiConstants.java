/*
 * Stand-in for the maker's platform interface com.welnomex.pmi.PmiConstants, the performance
 * monitoring constants; TrapManagerBean implements it and uses none of its members.
 */
package com.welnomex.pmi;

public interface PmiConstants {
}
