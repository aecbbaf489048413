/**
 * Stand-in for Tencent Mars xlog (com.tencent.mars.xlog), which no registry serves and whose real
 * code is native: the static log front. Lines go to the LogImp set with setLogImp (normally an
 * Xlog); with none set they are dropped.
 */
package com.tencent.mars.xlog;

public final class Log {

    /** Where log lines and appender commands go. */
    public interface LogImp {

        void log(int level, String tag, String message);

        void appenderClose();
    }

    static final int LEVEL_DEBUG = 1;
    static final int LEVEL_INFO = 2;
    static final int LEVEL_WARNING = 3;
    static final int LEVEL_ERROR = 4;

    private static volatile LogImp logImp;

    private Log() {
    }

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    /**
     * Mars's Log also has v, w, f and appenderFlush; this stub lacks them.
     */
    public static void d(String tag, String message) {
        write(LEVEL_DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        write(LEVEL_INFO, tag, message);
    }

    public static void e(String tag, String message) {
        write(LEVEL_ERROR, tag, message);
    }

    /** Writes out everything buffered and closes the log file. */
    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    private static void write(int level, String tag, String message) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(level, tag, message);
        }
    }
}
