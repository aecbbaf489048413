/*
 * Builds shell command strings and sends each one through the cloud SDK's adb-send call to the
 * single device named by the index argument, which is wrapped as a one-element string array. Every
 * send passes the same app id, the constant 1 and the action id read from the application
 * companion, so all the calls have the same shape. Most methods send one command, while
 * setSuBinaryInstalled sends three in a row.
 */
package com.ld.lib_base.utils;

import com.ld.sdk_api.LdCloudSdkApi;

import app.base.BaseApplication;

public class AdbCommandSender {
    public static void clearXdyunStore(int index) {
        // The command depends on isDeviceFlagged: when either channel flag is set, a script under
        // /data/local/tmp runs with its del argument; otherwise pm unhides the package.
        String cmd = isDeviceFlagged() ? "sh /data/local/tmp/.ld/com.xd.xdyunstore/.run.sh del_xdstore" : "pm unhide com.xd.xdyunstore";
        LdCloudSdkApi.instance().native_send_adbcmd_tob("YOUR_APP_ID", new String[]{String.valueOf(index)}, 1, cmd, BaseApplication.Companion.getAction_id());
    }

    public static boolean isDeviceFlagged() {
        // True when either of the two static ChannelManager flags is set; the flags are read at
        // call time, so changing one affects the next clearXdyunStore call.
        return ChannelManager.primaryFlag || ChannelManager.secondaryFlag;
    }

    public static void closeIme(int index) {
        LdCloudSdkApi.instance().native_send_adbcmd_tob("YOUR_APP_ID", new String[]{String.valueOf(index)}, 1, "am broadcast -a ADB_CLOSE_IME", BaseApplication.Companion.getAction_id());
    }

    public static void openFileManager(int index) {
        LdCloudSdkApi.instance().native_send_adbcmd_tob("YOUR_APP_ID", new String[]{String.valueOf(index)}, 1, "am start com.google.android.apps.nbu.files/com.google.android.apps.nbu.files.home.HomeActivity", BaseApplication.Companion.getAction_id());
    }

    public static void switchInputMethod(int index, boolean present) {
        // present true selects the adb keyboard IME, and false selects the other IME.
        String str = present ? "ime set com.android.adbkeyboard/.AdbIME" : "ime set com.sohu.inputmethod.sogou/.SogouIME";
        LdCloudSdkApi.instance().native_send_adbcmd_tob("YOUR_APP_ID", new String[]{String.valueOf(index)}, 1, str, BaseApplication.Companion.getAction_id());
    }

    public static void checkSuBinary(int index) {
        String str = "ls /system/xbin/su";
        LdCloudSdkApi.instance().native_send_adbcmd_tob("YOUR_APP_ID", new String[]{String.valueOf(index)}, 1, str, BaseApplication.Companion.getAction_id());
    }

    public static void setSuBinaryInstalled(int index, int num) {
        // num 1 removes /system/xbin/su; any other value, such as 0 or 2, copies copydata to that
        // path with its attributes preserved.
        String str = num == 1 ? "copydata root rm /system/xbin/su" : "copydata root cp -a /system/bin/copydata /system/xbin/su";
        LdCloudSdkApi.instance().native_send_adbcmd_tob("YOUR_APP_ID", new String[]{String.valueOf(index)}, 1, str, BaseApplication.Companion.getAction_id());
        // After the change, the same su listing that checkSuBinary uses is sent, then a reboot;
        // the three sends go out back to back without waiting on any result.
        LdCloudSdkApi.instance().native_send_adbcmd_tob("YOUR_APP_ID", new String[]{String.valueOf(index)}, 1, "ls /system/xbin/su", BaseApplication.Companion.getAction_id());
        LdCloudSdkApi.instance().native_send_adbcmd_tob("YOUR_APP_ID", new String[]{String.valueOf(index)}, 1, "reboot", BaseApplication.Companion.getAction_id());
    }
}
