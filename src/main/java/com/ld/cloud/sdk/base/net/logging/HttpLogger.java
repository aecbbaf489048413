package com.ld.cloud.sdk.base.net.logging;

import okhttp3.internal.platform.Platform;

/**
 * Http logger allow developers to pass in a custom logger implementation
 */
public interface HttpLogger {

  void log(int priority, String tag, String message);

  HttpLogger DEFAULT = new HttpLogger() {
    @Override
    public void log(int priority, String tag, String message) {
      // The tag is ignored; only the message and priority reach OkHttp's platform logger.
      Platform.get().log(message, priority, null);
    }
  };
}
