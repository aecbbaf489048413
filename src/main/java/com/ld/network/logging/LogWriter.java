/*
 * Writes a message through a java.util.logging logger named after the tag, and maps the numeric
 * priority to a logging level.
 */
package com.ld.network.logging;

import java.util.logging.Logger;

import okhttp3.internal.platform.Platform;

class LogWriter {

    /**
     * Throws even when reached from a subclass, so the class can only be used through its static
     * method.
     */
    protected LogWriter() {
        // Prevents instantiation
        throw new UnsupportedOperationException();
    }

    static void logMessage(int priority, String tag, String message) {
        final Logger logger = Logger.getLogger(tag);

        // Only Platform.INFO maps to INFO; every other priority value is logged as WARNING.
        switch (priority) {
            case Platform.INFO:
                logger.log(java.util.logging.Level.INFO, message);
                break;
            default:
                logger.log(java.util.logging.Level.WARNING, message);
                break;
        }
    }

}
