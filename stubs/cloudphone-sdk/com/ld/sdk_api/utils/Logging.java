/**
 * Stand-in for the logger of the maker's cloud-phone SDK (`core-client`), not published. Lines go
 * to android.util.Log until a {@link Loggable} is injected; from then on every line at or above
 * the injected severity goes to it instead.
 */
package com.ld.sdk_api.utils;

import android.util.Log;

public class Logging {

    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE }

    private static volatile Loggable loggable;
    private static volatile Severity loggableSeverity = Severity.LS_NONE;

    public static void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        loggableSeverity = severity;
    }

    public static void i(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }

    private static void log(Severity severity, String tag, String message) {
        Loggable sink = loggable;
        if (sink != null) {
            if (severity.ordinal() >= loggableSeverity.ordinal()) {
                sink.onLogMessage(tag, severity, message);
            }
            return;
        }
        switch (severity) {
            case LS_ERROR:
                Log.e(tag, String.valueOf(message));
                break;
            case LS_WARNING:
                Log.w(tag, String.valueOf(message));
                break;
            default:
                Log.i(tag, String.valueOf(message));
                break;
        }
    }
}
