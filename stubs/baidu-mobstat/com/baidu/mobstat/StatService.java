/**
 * Plain stand-in for Baidu Mobile Stat (com.baidu.mobstat), an analytics SDK that no registry
 * serves: it keeps the app key, channel and switches it is given and writes them to
 * android.util.Log (tag "StatServiceStub"). Nothing is collected or sent.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public final class StatService {
    private static final String TAG = "StatServiceStub";
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile boolean debugOn;
    private static volatile boolean authorized;

    private StatService() {
    }

    public static void init(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        Log.i(TAG, "init appKey=" + key + " channel=" + channelName);
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setAuthorizedState(Context context, boolean isAuthorized) {
        authorized = isAuthorized;
        Log.i(TAG, "authorized=" + isAuthorized);
    }

    public static void autoTrace(Context context, boolean trackActivities, boolean trackFragments) {
        Log.i(TAG, "autoTrace activities=" + trackActivities + " fragments=" + trackFragments
                + " (authorized=" + authorized + ", debug=" + debugOn + ")");
    }
}
