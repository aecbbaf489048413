/*
 * Writes debug log lines only when the app is debuggable and logging is enabled.
 */
package com.ld.analytics.sdk;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        if (LdAnalytics.getInstance().isDebuggable() && LdAnalytics.getInstance().isEnabled()) {
            Log.d("LdAnalyticsSDK", message);
        }
    }
}
