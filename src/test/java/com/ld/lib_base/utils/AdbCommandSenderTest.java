/*
 * Checks the exact adb commands AdbCommandSender hands to the shadowed LdCloudSdkApi.
 * ShadowLdCloudSdkApi records each native call. sentCommands renders every native_send_adbcmd_tob
 * call as its four arguments, printing the second, a String array, like [3]. Each test starts from
 * a reset shadow. tearDown clears the two ChannelManager flags and the BaseApplication callback,
 * so no state carries into other tests.
 */
package com.ld.lib_base.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ld.sdk_api.LdCloudSdkApi;
import com.ld.sdk_api.ShadowLdCloudSdkApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BaseApplication;

@RunWith(RobolectricTestRunner.class)
public class AdbCommandSenderTest {

    @Before
    public void freshDevice() {
        ShadowLdCloudSdkApi.reset();
    }

    @After
    public void clearFlags() {
        ChannelManager.primaryFlag = false;
        ChannelManager.secondaryFlag = false;
        BaseApplication.Companion.setAction_id(null);
    }

    private static List<String> sentCommands() {
        List<String> commands = new ArrayList<>();
        for (ShadowLdCloudSdkApi.Call call : ShadowLdCloudSdkApi.getCalls("native_send_adbcmd_tob")) {
            // For example, a call on device 3 renders as the first argument, then [3], 1, and the
            // command text.
            commands.add(call.args[0] + " " + Arrays.toString((String[]) call.args[1]) + " " + call.args[2] + " " + call.args[3]);
        }
        return commands;
    }

    @Test
    public void storeCommandFollowsTheChannelFlags() {
        // The same call before and after secondaryFlag is set gives two different commands: first
        // the unhide, then the .run.sh script.
        AdbCommandSender.clearXdyunStore(3);
        ChannelManager.secondaryFlag = true;
        AdbCommandSender.clearXdyunStore(3);

        assertEquals(List.of(
                "YOUR_APP_ID [3] 1 pm unhide com.xd.xdyunstore",
                "YOUR_APP_ID [3] 1 sh /data/local/tmp/.ld/com.xd.xdyunstore/.run.sh del_xdstore"), sentCommands());
    }

    @Test
    public void suToggleChangesThenChecksThenRebootsAndReportsEachToTheCallback() {
        List<String> results = new ArrayList<>();
        BaseApplication.Companion.setAction_id((LdCloudSdkApi.BSCallBack) (reqName, ucid, deviceId, url, code, buffer) ->
                results.add(reqName + " " + deviceId + " " + code));

        // Going by the expected list, a second argument of 1 sends the rm and 0 sends the cp. Each
        // is followed by an ls of the same path and then a reboot.
        AdbCommandSender.setSuBinaryInstalled(2, 1);
        AdbCommandSender.setSuBinaryInstalled(2, 0);
        // The main looper is idled before counting, so callbacks queued on it are delivered.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(
                "YOUR_APP_ID [2] 1 copydata root rm /system/xbin/su",
                "YOUR_APP_ID [2] 1 ls /system/xbin/su",
                "YOUR_APP_ID [2] 1 reboot",
                "YOUR_APP_ID [2] 1 copydata root cp -a /system/bin/copydata /system/xbin/su",
                "YOUR_APP_ID [2] 1 ls /system/xbin/su",
                "YOUR_APP_ID [2] 1 reboot"), sentCommands());
        // One callback for each of the six commands. The first carries reqName AdbCmd, device 2
        // and code 0.
        assertEquals(6, results.size());
        assertEquals("AdbCmd 2 0", results.get(0));
    }
}
