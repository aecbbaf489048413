/**
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: dp and sp to
 * pixels with the context's current DisplayMetrics (so after adaptation, adapted pixels). A null
 * context falls back to the system metrics.
 */
package me.jessyan.autosize.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class AutoSizeUtils {

    private AutoSizeUtils() {
    }

    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics(context)) + 0.5f);
    }

    public static int sp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics(context)) + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        // Null context: system metrics here; AndroidAutoSize throws instead.
        return (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics();
    }
}
