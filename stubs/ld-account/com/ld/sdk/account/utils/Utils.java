/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): its
 * small helpers. getProperty reads an Android system property ("" when unset or unreadable).
 */
package com.ld.sdk.account.utils;

import android.content.Context;

public class Utils {
    public static boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    public static String getProperty(Context context, String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            return (String) props.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
