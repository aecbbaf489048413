/*
 * Holds the SDK build version string; INSTANCE is the only object.
 */
package com.ld.cloud.sdk.base;

public final class LDSdkVersion {

    public static final LDSdkVersion INSTANCE = new LDSdkVersion();

    private LDSdkVersion() {
    }

    /**
     * sdk构建版本
     */
    public static final String BUILD = "1.0.0";
}
