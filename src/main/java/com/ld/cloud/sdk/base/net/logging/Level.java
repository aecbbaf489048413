package com.ld.cloud.sdk.base.net.logging;

/**
 * How much of each request and response LoggingInterceptor writes.
 */
public enum Level {
    /** Nothing. */
    NONE,
    /** Request line, status and timing. */
    BASIC,
    /** BASIC plus headers. */
    HEADERS,
    /** HEADERS plus bodies. */
    BODY
}
