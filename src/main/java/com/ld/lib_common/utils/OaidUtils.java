package com.ld.lib_common.utils;

import android.content.Context;

/**
 * Gets the OAID lookup ready and keeps its answer in the "SpUtil" preferences ("oaid"), where the
 * device-info readers look for it.
 */
public class OaidUtils {
    private static Context appContext;

    public static void prepare(Context context) {
        // The application context is kept so that no Activity is held.
        appContext = context.getApplicationContext();
    }

    public static void save(String oaid) {
        // Before prepare is called the value is dropped, not kept for later.
        if (appContext != null) {
            appContext.getSharedPreferences("SpUtil", Context.MODE_PRIVATE).edit().putString("oaid", oaid).apply();
        }
    }
}
