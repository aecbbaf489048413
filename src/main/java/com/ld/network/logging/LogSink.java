/*
 * Pluggable output for log lines. The default sink ignores the tag and forwards the message and
 * priority to OkHttp's platform logger, with no throwable.
 */
package com.ld.network.logging;

import okhttp3.internal.platform.Platform;

public interface LogSink {

    void write(int priority, String tag, String message);

    LogSink DEFAULT = new LogSink() {

        @Override
        public void write(int priority, String tag, String message) {
            Platform.get().log(message, priority, null);
        }
    };

}
