/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): its
 * access to the maker's app store. That store is not on this machine: existLdAppStore is false
 * and getImei gives "".
 */
package com.ld.sdk.account.utils;

import android.content.Context;

public class ProviderUtils {
    public static boolean existLdAppStore(Context context) {
        return false;
    }

    public static String getImei(Context context) {
        return "";
    }
}
