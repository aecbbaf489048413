/*
 * Receives the reply to the multi-count request and stores its "current_multi_count" extra in
 * ConfigManager; a missing extra stores null.
 */
package com.ld.analytics.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MnqCommReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String multiCount = intent.getStringExtra("current_multi_count");
        ConfigManager.getInstance().setMultiCount(multiCount);
    }
}
