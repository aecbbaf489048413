/*
 * Returns the first activity in ActivityUtils' list that is not a LoginActivity, or null when
 * there is no such entry.
 */
package com.ld.playgame.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.ld.sdk.LoginActivity;

import java.util.List;

public class TopActivityFinder {

    /**
     * 获取当前最上层的 Activity（不通用，会排除 LoginActivity）
     *
     * @return 当前最上层的 Activity
     */
    public static Activity getTopActivity() {
        List<Activity> activityList = ActivityUtils.getActivityList();
        Activity topActivity = null;
        // The first non-login entry is taken as the top, so the result depends on the order of the
        // list ActivityUtils returns.
        for (Activity activity : activityList) {
            if (activity instanceof LoginActivity) continue;
            topActivity = activity;
            break;
        }
        return topActivity;
    }
}
