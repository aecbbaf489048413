/**
 * Stand-in for the log sink interface of the maker's cloud-phone SDK (`core-client`), not
 * published: whoever is injected into {@link Logging} receives the SDK's log lines.
 */
package com.ld.sdk_api.utils;

public interface Loggable {
    void onLogMessage(String tag, Logging.Severity severity, String message);
}
