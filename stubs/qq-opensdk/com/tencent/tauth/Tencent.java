/**
 * Plain stand-in for Tencent's QQ open SDK (com.tencent.tauth), a social-share SDK that no registry
 * serves. QQ is not installed here, so shareToQQ never succeeds: it tells the listener onError
 * (code ERROR_QQ_NOT_INSTALLED) at once. Nothing is sent anywhere.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    private static final String TAG = "TencentStub";
    /** Error code this stand-in reports: QQ is not installed. */
    public static final int ERROR_QQ_NOT_INSTALLED = -1;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The way to obtain an instance (ShareUtils takes one as a parameter). */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Unlike the QQ SDK, activity is never used to start QQ.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Log.i(TAG, "shareToQQ refused (QQ not installed), appId=" + appId + " params=" + params);
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
        }
    }
}
