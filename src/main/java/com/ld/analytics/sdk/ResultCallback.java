/*
 * Receives one async result; ConfigManager passes null on failure.
 */
package com.ld.analytics.sdk;

public interface ResultCallback<T> {
    void onResult(T item);
}
