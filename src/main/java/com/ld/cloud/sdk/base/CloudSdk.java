package com.ld.cloud.sdk.base;

import android.content.Context;

/**
 * Same entry as LDSdk, under the name the upload tasks use.
 */
public final class CloudSdk {

    private CloudSdk() {
    }

    /**
     * Delegates to LDSdk, so it returns whatever LDSdk was initialised with.
     */
    public static Context getApplicationContext() {
        return LDSdk.getApplicationContext();
    }
}
