/**
 * Plain stand-in for ByteDance's Hume channel reader (com.bytedance.hume.readapk), shipped only as
 * a local .aar that no registry serves. The real one reads a sub-channel written into the signed
 * APK; no such channel exists here, so it returns "" and callers keep their own channel.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {
    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return "";
    }
}
