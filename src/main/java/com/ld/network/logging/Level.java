package com.ld.network.logging;

public enum Level {
    /**
     * No logs.
     */
    NONE,
    /**
     * Request and response lines, headers and text bodies.
     */
    BASIC
}
