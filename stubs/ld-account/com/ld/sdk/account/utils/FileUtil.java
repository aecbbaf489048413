/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * machine id the maker's emulator keeps. This machine is not that emulator: getCmid gives "".
 */
package com.ld.sdk.account.utils;

import android.content.Context;

public class FileUtil {
    public static String getCmid(Context context) {
        return "";
    }
}
