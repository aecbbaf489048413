/**
 * Plain stand-in for ByteDance RangersAppLog (com.bytedance.applog), an attribution/analytics SDK
 * that no registry serves: init keeps the config, events are only written to android.util.Log
 * (tag "AppLogStub"), and the device id is a random id made once per process. No network.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public final class AppLog {
    private static final String TAG = "AppLogStub";
    private static final String DID = UUID.randomUUID().toString().replace("-", "");
    private static volatile InitConfig config;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i(TAG, "init " + initConfig);
        ILogger logger = initConfig == null ? null : initConfig.getLogger();
        if (logger != null) {
            logger.log("AppLog stand-in started, appId=" + initConfig.getAppId()
                    + ", channel=" + initConfig.getChannel(), null);
        }
    }

    /** Device id: made by the stand-in, the same for the whole process. */
    public static String getDid() {
        return DID;
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "event " + event + " " + params);
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.i(TAG, "setEncryptAndCompress " + enable);
    }

    public static void setHeaderInfo(String key, Object value) {
        Log.i(TAG, "header " + key + "=" + value);
    }
}
