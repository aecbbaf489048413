/**
 * Plain stand-in for Tencent's GDT action SDK (com.qq.gdt.action), an ad-attribution service that
 * no registry serves: init only records that it was called (android.util.Log, tag
 * "GDTActionStub"). The secret key is not logged. No network.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public final class GDTAction {
    private static final String TAG = "GDTActionStub";

    private GDTAction() {
    }

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId);
    }
}
