/*
 * Wraps one private SharedPreferences file, device_report_preferences, with typed save and get
 * helpers keyed by strings the caller supplies. Each method goes through getPreferences, which
 * returns null for a null context. saveString, saveStringWithNullCheck, getString and
 * getStringValue check for that and either do nothing or return an empty string; the other helpers
 * dereference it directly and throw NullPointerException. Reads of absent keys return 0, 0L, false
 * or "".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ReportPreferences {

    public final static String cacheName = "report_cache";

    private static SharedPreferences getPreferences(Context context) {
        if (context == null) return null;
        return context.getSharedPreferences("device_report_preferences", Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        // commit writes synchronously, so the value is persisted by the time saveInt returns.
        editor.commit();
    }

    public static void saveLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences preferences = getPreferences(context);
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void saveStringWithNullCheck(Context context, String key, String value) {

        SharedPreferences preferences  = getPreferences(context);
        if (preferences == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * A null Boolean throws NullPointerException when putBoolean unboxes it.
     */
    public static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        // getPreferences runs twice here, each time fetching the same named file from the context.
        if(getPreferences(context) == null) return "";
        return getPreferences(context).getString(key, "");
    }

    public static String getStringValue(Context context, String key){
        if(getPreferences(context)==null)return "";
        return getPreferences(context).getString(key, "");
    }
}
