/**
 * Plain stand-in for Kuaishou's ad monitor SDK (com.kwai.monitor.log), an attribution SDK that no
 * registry serves: init keeps the config and every event is only written to android.util.Log
 * (tag "TurboAgentStub"). No network, nothing is confirmed to anyone.
 */
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public final class TurboAgent {
    private static final String TAG = "TurboAgentStub";
    private static volatile TurboConfig config;

    private TurboAgent() {
    }

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
        Log.i(TAG, "init " + turboConfig);
    }

    public static void onRegister() {
        Log.i(TAG, "register");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "pay " + amount);
    }

    public static void onGameConsumption(double amount) {
        Log.i(TAG, "game consumption " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        Log.i(TAG, "create role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "upgrade role " + level);
    }

    public static void onPageResume(Activity activity) {
        Log.d(TAG, "page resume " + activity);
    }

    public static void onPagePause(Activity activity) {
        Log.d(TAG, "page pause " + activity);
    }
}
