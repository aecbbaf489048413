package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ld.lib_base.ad.report.adreport.bean.ReportInfo;
import com.ld.lib_base.utils.ChannelManager;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.common.tools.pref.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import app.popularize.ApiClientFactory;
import app.report.ReportManager;
import promoserver.PromoServer;

/** Ad attribution: ReportManager joins ReportApiImpl, events go to the promotion server, stats obey the switch. */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {
    private Application app;
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // channel 103000000 drives the AppLog SDK, whose stand-in logs each event under "AppLogStub"
        UserPreference.getDevicePreference().setPrefString(app, "ld_config_info",
                "{\"channelId\":\"103000000\",\"sunChannelId\":\"16201\",\"gameId\":\"55\"}");
        // gameId 8787 differs from the stored gameId 55, and the REGISTER test expects 8787 as
        // gameId and 55 as appId, so the two sources are read separately.
        InitInfo info = new InitInfo();
        info.gameId = "8787";
        info.channel = "103000000";
        info.sunChannel = "16201";
        AccountApiImpl.getInstance().init(app, info, (code, desc) -> { });
        server = new PromoServer();
        server.start();
        ApiClientFactory.baseUrl = server.url();
        // Clearing the captured log after setup means logged() only sees lines written during the
        // test itself.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // baseUrl and statsEnabled are static, so they are reset here to keep one test's settings
        // from leaking into the next.
        ApiClientFactory.baseUrl = null;
        ChannelManager.statsEnabled = false;
        server.stop();
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLogStub")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventsReachPromotionServerAndFailedPostIsRetried() throws Exception {
        // The first post to the server fails, so reaching two stored events needs one retry.
        server.failNext(1);
        ReportManager.getInstance().initReportSdk(app);
        ReportManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();   // the OAID answer starts the channel SDK and sends ACTIVE
        ReportManager.getInstance().reportRegister("phone", "user-1");
        // The loop stops once two events have arrived or after 100 rounds. Each round advances the
        // looper clock by 500 ms, so 100 rounds cover 50 s of looper time, well past the 5 s
        // retry. The short real sleep gives background work time to finish.
        for (int i = 0; i < 100 && server.events().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));   // the 5 s retry delay
            Thread.sleep(20);
        }
        List<JsonObject> events = server.events();
        assertEquals(2, events.size());
        assertEquals(3, server.requests());   // one post failed and was sent again
        // the failed ACTIVE post waits 5 s, so REGISTER may arrive first
        JsonObject register = events.get(0).get("eventType").getAsString().equals("REGISTER") ? events.get(0) : events.get(1);
        assertEquals("REGISTER", register.get("eventType").getAsString());
        assertTrue(server.events().stream().anyMatch(e -> e.get("eventType").getAsString().equals("ACTIVE")));
        // 8787 comes from InitInfo.gameId, while appId 55 and the channel values match the stored
        // config.
        assertEquals(8787, register.get("gameId").getAsInt());
        assertEquals(55, register.get("appId").getAsInt());
        assertEquals(103000000, register.get("channelId").getAsInt());
        assertEquals(16201, register.get("pchannelId").getAsInt());
        assertEquals("16201", register.getAsJsonObject("extDeviceInfo").get("extChannel").getAsString());
        // the channel SDK got the sign-in method, not the user id
        assertTrue(logged("\"method\":\"phone\""));
    }

    @Test
    public void statsFollowTheChannelSwitch() {
        ReportManager.getInstance().initReportSdk(app);
        // The same call is made twice, first with the switch off and then with it on, so only
        // statsEnabled differs between the two.
        StatsManager.getInstance().trackUv("手机", "成功");
        assertFalse(logged("in_app_uv"));
        ChannelManager.statsEnabled = true;
        StatsManager.getInstance().trackUv("手机", "成功");
        assertTrue(logged("in_app_uv"));
    }

    /**
     * Sets a private field by reflection. The field is always looked up on AdReportManager,
     * whatever class target has.
     */
    private static void setField(Object target, String name, Object value) throws Exception {
        Field field = AdReportManager.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /**
     * Builds a ReportInfo with only eventType set; every other field keeps its default.
     */
    private static ReportInfo event(String type) {
        ReportInfo info = new ReportInfo();
        info.eventType = type;
        return info;
    }

    @Test
    public void reportsQueuedBeforeTheUploadRunsArePostedOnceEach() throws Exception {
        ReportManager.getInstance().initReportSdk(app);
        ReportManager.getInstance().init(app);   // its ACTIVE waits for the OAID answer on the main looper
        AdReportManager manager = AdReportManager.getInstance();
        // the uploads wait on the main looper, as on a report thread that has not run yet
        setField(manager, "reportThread", new HandlerThread("held"));
        // The HandlerThread is never started, and a Handler on the main looper means posted
        // uploads only run when the test idles that looper.
        setField(manager, "reportHandler", new Handler(Looper.getMainLooper()));
        try {
            manager.sendReport(event(AdReportManager.EVENT_LOGIN), "user-1");
            manager.sendReport(event(AdReportManager.EVENT_RECHARGE), "user-1");
            // Waits for three distinct event types, ACTIVE from init plus the two sent here, for
            // at most 100 rounds.
            for (int i = 0; i < 100 && server.events().stream().map(e -> e.get("eventType").getAsString())
                    .collect(Collectors.toSet()).size() < 3; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // An extra pause and idle give any duplicate post time to arrive. Three requests for
            // three types then shows that each event was posted exactly once.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            Set<String> types = server.events().stream().map(e -> e.get("eventType").getAsString()).collect(Collectors.toSet());
            assertEquals(Set.of("ACTIVE", "LOGIN", "RECHARGE"), types);
            assertEquals(3, server.requests());
        } finally {
            // Resetting both fields to null keeps the singleton from holding the main-looper
            // handler in other tests.
            setField(manager, "reportThread", null);
            setField(manager, "reportHandler", null);
        }
    }

    @Test
    public void malformedStoredConfigSelectsNoChannel() {
        UserPreference.getDevicePreference().setPrefString(app, "ld_config_info", "{\"channelId\":");
        // The test only requires that selectChannel returns without throwing on truncated JSON;
        // nothing else is asserted.
        AdReportManager.getInstance().selectChannel(app);
    }

    @Test
    public void cmidWithoutItsFileFallsBackToTheMachineId() {
        // getCmid is expected to equal getMachineId when no cmid file has been written.
        assertEquals(DeviceInfo.getMachineId(app), DeviceInfo.getCmid(app));
    }
}
