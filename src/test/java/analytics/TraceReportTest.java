/*
 * Checks that one trace event reported through TraceReporter reaches a local analytics server with
 * the expected fields. The test points TraceReporter at that server and reports with
 * ChannelManager's channel ids. It then waits for the server to record the trace and compares each
 * field. The finally block restores the URL and stops the server so later tests are not affected.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ld.lib_base.utils.ChannelManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analyticsserver.AnalyticsServer;

/** A trace event reaches the trace server with the fields TraceReporter fills. */
@RunWith(RobolectricTestRunner.class)
public class TraceReportTest {

    @Test
    public void traceEventReachesServerWithTheAppsValues() throws Exception {
        AnalyticsServer server = new AnalyticsServer();
        server.start();
        // The path "trace" is appended to the server's base URL.
        TraceReporter.traceUrl = server.url() + "trace";
        try {
            Map<String, Object> props = new HashMap<>();
            props.put("page", "home");
            TraceReporter.report("page_view", props, TraceReporter.getAppId(RuntimeEnvironment.getApplication()),
                    null, String.valueOf(ChannelManager.getChannelId()),
                    String.valueOf(ChannelManager.getSunChannelId()), null, "11.0", false);
            // Reporting is asynchronous, so the test polls up to 100 times at 50 ms, about five
            // seconds, and stops as soon as a trace arrives.
            for (int i = 0; i < 100 && server.traces().isEmpty(); i++) {
                Thread.sleep(50);
            }
            List<Map<String, String>> traces = server.traces();
            // Exactly one trace is expected, so a duplicate send also fails the test.
            assertEquals(1, traces.size());
            Map<String, String> trace = traces.get(0);
            assertEquals("page_view", trace.get("event"));
            assertEquals("2", trace.get("system"));
            assertTrue(Long.parseLong(trace.get("trace_time")) > 0);
            // com.ld.playgame has no app id, so app_name is left out
            assertFalse(trace.containsKey("app_name"));
            // trace_properties arrives as a JSON string holding the caller's properties plus the
            // version and both channel ids.
            JSONObject p = new JSONObject(trace.get("trace_properties"));
            assertEquals("home", p.getString("page"));
            assertEquals("11.0", p.getString("version"));
            assertEquals(String.valueOf(ChannelManager.getChannelId()), p.getString("channel_id"));
            assertEquals(String.valueOf(ChannelManager.getSunChannelId()), p.getString("sub_channel_id"));
            // The final false argument to report is expected to leave is_test out.
            assertFalse(p.has("is_test"));
        } finally {
            TraceReporter.traceUrl = null;
            server.stop();
        }
    }
}
