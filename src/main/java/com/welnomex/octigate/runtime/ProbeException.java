package com.welnomex.octigate.runtime;

/**
 * Represents a generic problem or error with a probe
 *
 */

public class ProbeException
    extends Exception {

    private static final String    copyright =

        "(c) 2002 Acme Example Inc.\nAll Rights Reserved\n";

    public ProbeException() {
    }

    /**
     * Carries a message naming the probe or controller id whose lookup found nothing.
     */
    public ProbeException(String mesg) {
        super(mesg);
    }
}
