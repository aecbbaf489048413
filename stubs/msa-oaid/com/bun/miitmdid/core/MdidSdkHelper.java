/**
 * Plain stand-in for the MSA OAID SDK (com.bun.miitmdid), a device-identifier SDK that no registry
 * serves. There is no device (and no vendor id service) here, so InitSdk tells the listener at
 * once that identifiers are not supported: isSupported() is false and getOAID() is "".
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public final class MdidSdkHelper {
    /** What InitSdk returns here: "device not supported". The project does not read it. */
    private static final int NOT_SUPPORTED = 1008612;

    private static final IdSupplier UNSUPPORTED = new IdSupplier() {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }
    };

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isSdkLogOn, boolean isGetOaid,
            boolean isGetVaid, boolean isGetAaid, IIdentifierListener listener) {
        if (listener != null) {
            listener.onSupport(UNSUPPORTED);
        }
        return NOT_SUPPORTED;
    }
}
