/*
 * Checks two paths of the analytics SDK against a local AnalyticsServer. The first is the per-app
 * key filter fetched from the config URL: only listed event names get through, and properties
 * outside each name's list are stripped before SensorsDataAPI's track callback sees the event. The
 * second is the ApiService that ConfigManager builds, whose two upload calls must both read the
 * server's reply as success. Both tests point the static configUrl at the server, and the first
 * also points serverUrl there.
 */
package com.ld.analytics.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analyticsserver.AnalyticsServer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The analytics config comes from the config server; its key filter drops or trims events before Sensors. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsKeyFilterTest {
    private AnalyticsServer server;

    @After
    public void tearDown() {
        // The URLs are static and outlive the test, so they are cleared before the server stops
        // rather than left pointing at a closed port.
        ConfigManager.configUrl = null;
        LdAnalytics.serverUrl = null;
        server.stop();
    }

    @Test
    public void remoteKeyFilterDropsUnlistedKeysAndTrimsProperties() throws Exception {
        server = new AnalyticsServer();
        server.start();
        // app-9 gets two allowed event names, each with one allowed property, so "other" as a
        // name, and every property of pay but amount, fall outside the list.
        server.setConfig("app-9", Map.of("pay", List.of("amount"), "app_active", List.of("active_source")));
        ConfigManager.configUrl = server.url();
        LdAnalytics.serverUrl = server.url() + "sa";
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = new SdkConfig();
        config.appId = "app-9";
        config.appKey = "key-9";
        config.channel = "16201";
        LdAnalytics.getInstance().init(app, config);
        // The loop takes "other" being refused as the sign that the remote list is in force. It
        // polls up to 300 times at 10 ms, about 3 s, idling the main looper each round so posted
        // work runs. It does not fail on timeout; the asserts below do.
        for (int i = 0; i < 300 && ConfigManager.getInstance().isKeyAllowed("other"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Map<String, JSONObject> tracked = new ConcurrentHashMap<>();
        // Registered after the filter is active, so it sees what reaches SensorsDataAPI after
        // filtering. The map keeps the last properties per event name.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((name, props) -> {
            tracked.put(name, props);
            return false;
        });

        // other carries amount, a property pay allows, so its absence below comes from the name
        // filter and not from the property trim.
        LdAnalytics.getInstance().track("other", new JSONObject().put("amount", 6));
        LdAnalytics.getInstance().track("pay", new JSONObject().put("amount", 6).put("phone", "13800000000"));
        for (int i = 0; i < 300 && !tracked.containsKey("pay"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(tracked.containsKey("pay"));
        assertEquals(6, tracked.get("pay").getInt("amount"));
        // phone is not in pay's list and must be removed, while amount keeps its value 6.
        assertFalse(tracked.get("pay").has("phone"));
        assertFalse(tracked.containsKey("other"));
    }

    @Test
    public void eventUploadReplyIsReadAsSuccess() throws Exception {
        server = new AnalyticsServer();
        server.start();
        ConfigManager.configUrl = server.url();
        // createApi is private, so reflection fetches the same service ConfigManager builds
        // against configUrl.
        Method createApi = ConfigManager.class.getDeclaredMethod("createApi");
        createApi.setAccessible(true);
        ApiService api = (ApiService) createApi.invoke(ConfigManager.getInstance());
        RequestBody event = RequestBody.create(MediaType.parse("application/json"), "{\"event\":\"pay\"}");
        assertTrue(api.uploadEvent(event).execute().isSuccessful());
        assertTrue(api.uploadBatch(event).execute().isSuccessful());
        // The server counts one upload per request, so 2 means both calls reached it.
        assertEquals(2, server.uploads());
    }
}
