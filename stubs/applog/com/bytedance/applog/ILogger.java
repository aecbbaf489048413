/**
 * Plain stand-in for ByteDance RangersAppLog (com.bytedance.applog), an attribution/analytics SDK
 * that no registry serves: the logger hook an app may hand to InitConfig. The stand-in AppLog
 * passes its own short status lines to it.
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
