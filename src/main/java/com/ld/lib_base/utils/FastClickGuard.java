/*
 * Throttles repeated taps by comparing the current time with the last accepted tap, held in a
 * static field that both checks share. A rejected tap leaves that time unchanged. After an
 * accepted tap at 1000 ms, a tap at 1400 returns true, and one at 1600 returns false and becomes
 * the new reference.
 */
package com.ld.lib_base.utils;

/***
 * 快速点击保护
 */
public class FastClickGuard {
    private static final class InstanceHolder {
        private static final FastClickGuard INSTANCE = new FastClickGuard();
    }

    private FastClickGuard() {
    }

    public static final FastClickGuard getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private static long lastClickTime = 0;

    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public boolean isFastClickWithin(long delay) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < delay) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
