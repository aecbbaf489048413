/*
 * Forwards a message to the java.util.logging Logger named by the tag, reducing the numeric
 * priority to two levels.
 */
package com.ld.cloud.sdk.base.net.logging;

import android.util.Log;

import java.util.logging.Logger;

import static java.util.logging.Level.INFO;
import static java.util.logging.Level.WARNING;

/**
 * LOG to jul Logger
 */
class JulLogger {
  protected JulLogger() {
    throw new UnsupportedOperationException();
  }
  static void log(int priority, String tag, String message) {
    final Logger logger = Logger.getLogger(tag);
    switch (priority) {
      case Log.INFO:
        logger.log(INFO, message);
        break;
      // Every priority other than Log.INFO, including DEBUG and ERROR, is logged at WARNING.
      default:
        logger.log(WARNING, message);
        break;
    }
  }
}
