package tracking;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Keeps the signed-in user's id on the crash reports ("" when signed out).
 */
public class TrackingManager {
    private static TrackingManager instance;
    private String userId;

    /**
     * Created lazily; synchronized so two first callers still share one instance.
     */
    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        // Signing out passes null; the crash reports get "" instead.
        CrashReport.setUserId(userId == null ? "" : userId);
    }
}
