/*
 * Writes a channel config, initialises ReportManager, then drives an activity with Robolectric and
 * looks for the report SDK's lifecycle messages in ShadowLog. The log is cleared after init, so
 * only entries from the activity's own resume and pause count.
 */
package app.report;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ld.sdk.common.tools.pref.UserPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The app's own lifecycle registration forwards an activity's resume and pause to the channel SDK. */
@RunWith(RobolectricTestRunner.class)
public class ReportLifecycleTest {

    /**
     * Exact match on the message text, among entries logged under ReportSdk.LOG_TAG only.
     */
    private boolean logged(String text) {
        return ShadowLog.getLogsForTag(ReportSdk.LOG_TAG).stream().anyMatch(item -> item.msg.equals(text));
    }

    @Test
    public void resumeAndPauseReachTheChannelSdk() {
        Application app = RuntimeEnvironment.getApplication();
        // channel 103000000 drives AppLogReportSdk, which logs each page event under LD_REPORT
        UserPreference.getDevicePreference().setPrefString(app, "ld_config_info",
                "{\"channelId\":\"103000000\",\"sunChannelId\":\"16201\",\"gameId\":\"55\"}");
        // The config is stored before init, so initReportSdk sees that channel.
        ReportManager.getInstance().initReportSdk(app);
        ShadowLog.clear();
        // setup() runs create, start and resume, so onResume is already logged before pause is
        // called.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(logged("onResume"));
        controller.pause();
        assertTrue(logged("onPause"));
    }
}
