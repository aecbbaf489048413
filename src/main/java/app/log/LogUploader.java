/*
 * Throttles log uploads. Each call first initialises the shared context holder, then hands the
 * upload to LogReporter unless the previous upload started less than ten minutes earlier. Any
 * exception is logged and passed as text to an optional listener, and the call returns false.
 */
package app.log;

import appcontext.ContextHolder;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import logreport.LogReporter;

/**
 * 日志上报工具
 */
public class LogUploader {

    /**
     * Boot-relative seconds when the last upload started; 0 means none has run yet.
     */
    public static long lastUploadTime = 0;

    private static StringCallback errorListener;

    public static void setErrorListener(StringCallback callback) {
        errorListener = callback;
    }

    /**
     * 间隔十分钟上报一次
     */
    public static boolean uploadIfDue(Context context) {
        try {
            ContextHolder.getInstance().init(context);
            // Seconds since boot; the first upload always goes ahead, later ones once 600 seconds
            // have passed.
            long curTime = SystemClock.elapsedRealtime() / 1000;
            // Example: last upload at 1000 s, now 1500 s, gives 500 < 600, so the call returns
            // false without uploading.
            if (lastUploadTime != 0 && curTime - lastUploadTime < 10 * 60) {
                // 10分钟内不重复上报
                return false;
            }
            // Stamped before uploading, so a call whose upload throws still blocks further
            // attempts for ten minutes.
            lastUploadTime = curTime;
            LogReporter.upload(context);
            return true;
        } catch (Exception e) {
            Log.e("LogUploader", "upload failed", e);
            if (errorListener != null) {
                errorListener.onError(e.toString());
            }
            return false;
        }
    }

    public interface StringCallback {
        void onError(String message);
    }
}
