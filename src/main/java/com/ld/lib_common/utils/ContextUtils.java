package com.ld.lib_common.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Checks whether a context can still be used to start work.
 */
public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * A null context, or an Activity that is finishing or destroyed, cannot start a load.
     */
    public static boolean isInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // A context that is not an Activity, such as the application context, always counts as
        // valid.
        return false;
    }
}
