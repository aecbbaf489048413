package com.ld.cloud.sdk.base.net;

/**
 * The SDK's network manager under its other name: the same LDApi instance.
 */
public final class CloudNetManager {

    private CloudNetManager() {
    }

    /**
     * Returns the LDApi singleton itself, so both names share one state.
     */
    public static LDApi getInstance() {
        return LDApi.getInstance();
    }
}
