/*
 * Throttles clicks with one process-wide timestamp shared by every caller, reporting a click as
 * too fast when it comes soon after the last accepted one.
 */
package com.ld.cloud.sdk.base.util;

/**
 * 点击节流
 */
public class ClickThrottle {

    private static long lastClickTime;

    private static class InstanceHolder {
        private static final ClickThrottle INSTANCE = new ClickThrottle();
    }

    private ClickThrottle() {
    }

    public static final ClickThrottle getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A rejected click leaves lastClickTime unchanged: accepted at 1000 ms, a click at 1300
     * returns true, one at 1600 returns false and becomes the new reference.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeDifference = time - lastClickTime;
        if (timeDifference < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public boolean isFastClickWithin(long millis) {
        long time = System.currentTimeMillis();
        long timeDifference = time - lastClickTime;
        if (timeDifference < millis) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
