/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): its
 * device preferences, the SharedPreferences file "ldsdk_device_pref_file".
 */
package com.ld.sdk.common.tools.pref;

import android.content.Context;

public class UserPreference {
    private static final UserPreference DEVICE = new UserPreference("ldsdk_device_pref_file");
    private final String file;

    private UserPreference(String file) {
        this.file = file;
    }

    public static UserPreference getDevicePreference() {
        return DEVICE;
    }

    public String getPrefString(Context context, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public void setPrefString(Context context, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
