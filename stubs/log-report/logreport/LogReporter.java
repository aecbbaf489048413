/**
 * Plain stand-in for the log-report component (package logreport), which no registry serves and
 * whose log server nothing names: an upload is only written to android.util.Log (tag
 * "LogReporterStub") and counted; nothing is sent. failNext() makes the next upload throw, as a
 * failed upload would.
 */
package logreport;

import android.content.Context;
import android.util.Log;

public final class LogReporter {
    private static int uploads;
    private static boolean failNext;

    private LogReporter() {
    }

    public static synchronized void upload(Context context) {
        if (failNext) {
            failNext = false;
            throw new IllegalStateException("log upload failed");
        }
        uploads++;
        Log.i("LogReporterStub", "upload logs of " + context.getPackageName());
    }

    public static synchronized int getUploads() {
        return uploads;
    }

    public static synchronized void failNext() {
        failNext = true;
    }
}
