/*
 * Entry point that starts the SensorsData SDK and routes events through ConfigManager's
 * allow-list. init must run first: it starts SensorsDataAPI and the config fetch, and records the
 * package name and debuggable flag that reportActive and Logger read. track filters keys and
 * properties before sending, while trackEvent sends a bare key with no allow-list check.
 * Exceptions inside both are caught and printed, so a failing event is dropped without reaching
 * the caller.
 */
package com.ld.analytics.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import report.DeviceInfo;

import org.json.JSONObject;

public class LdAnalytics {
    /**
     * Stays false until setEnabled(true), and Logger prints nothing while it is false.
     */
    private boolean enabled;
    private static LdAnalytics instance;
    private static final String SERVER_URL = "https://www.vendor.example";
    /** Setting: when set (system property "ld.analytics.serverUrl" at start) events go there. */
    public static volatile String serverUrl = System.getProperty("ld.analytics.serverUrl");

    private String packageName;
    private boolean debuggable;

    private boolean appActiveSent = false;

    public static synchronized LdAnalytics getInstance() {
        if (instance == null) {
            instance = new LdAnalytics();
        }

        return instance;
    }

    public void init(Application context, SdkConfig config) {
        // serverUrl is read when init runs, and null selects the built-in endpoint.
        SAConfigOptions options = new SAConfigOptions(serverUrl != null ? serverUrl : SERVER_URL);
        options.setAutoTrackEventType(3);

        options.enableTrackAppCrash();

        options.setFlushInterval(3000);

        options.setFlushBulkSize(5);

        SensorsDataAPI.startWithConfigOptions(context, options);

        // 初始化SDK配置
        ConfigManager.getInstance().init(config.appId, config.appKey, config.channel);

        packageName = context.getPackageName();
        try {
            // Any failure here leaves debuggable false, which also silences Logger.
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For the one package excluded by name, init sends no launch event.
        if (!packageName.equals("com.android.flysilkworm")) {
            // 上报应用启动
            reportActive("桌面图标启动");
        }
    }

    /**
     * 上报应用启动
     *
     * @param activeSource 启动方式
     */
    public void reportActive(String activeSource) {
        if (appActiveSent) {
            return;
        }

        final JSONObject props = new JSONObject();
        try {
            props.put("active_source", activeSource);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With the helper library present, the multi-count request goes to this app's
        // MnqCommReceiver and app_active is tracked 1500 ms later on the main thread. Without it,
        // the event is tracked at once.
        if (DeviceInfo.hasLdUtilsLib()) {
            // 获取当前多开信息，由MnqCommReceiver接收
            MnqCommSender.send("com.ld.get_current_multi_count",
                    packageName + "/com.ld.analytics.sdk.MnqCommReceiver");

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    track("app_active", props);
                }
            }, 1500);
        } else {
            track("app_active", props);
        }
    }

    /**
     * filterProperties edits the passed JSONObject in place, so unlisted properties are gone from
     * the caller's object afterwards.
     */
    public void track(String key, JSONObject properties) {
        try {
            if (isValidKey(key)) {
                // keys the remote config does not list are dropped; listed keys keep only their listed properties
                if (!ConfigManager.getInstance().isKeyAllowed(key)) {
                    return;
                }
                ConfigManager.getInstance().filterProperties(key, properties);
                SensorsDataAPI.sharedInstance().track(key, properties);
            } else {
                Log.d("LdAnalyticsSDK", "KEY IS NULL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bypasses ConfigManager, so keys the allow-list rejects still go out through this path.
     */
    public void trackEvent(String key) {
        try {
            if (isValidKey(key)) {
                SensorsDataAPI.sharedInstance().track(key, (JSONObject) null);
            } else {
                Log.d("LdAnalyticsSDK", "KEY IS NULL");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty keys are rejected, but a key of only spaces passes.
     */
    private boolean isValidKey(String key) {
        return key != null && !key.isEmpty();
    }

    /**
     * 设置当前多开
     */
    public void setCurrentMultiCount(String multiCount) {
        ConfigManager.getInstance().setMultiCount(multiCount);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDebuggable() {
        return debuggable;
    }
}
