/*
 * Reads the main and sub channel ids that Walle packed into the installed APK, stores them in
 * KeyValueStore and derives static flags from them during init. The two getters read the stored
 * ids and fall back to 17900 and 17901 when nothing is stored, so they reflect the last successful
 * read, which may come from an earlier launch. The public flags change only inside init, so code
 * reading them must run after it. The isVariant methods query the store on each call instead.
 */
package com.ld.lib_base.utils;

import java.io.File;
import java.util.Map;

import app.base.BaseApplication;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelWriter;
import com.meituan.android.walle.WalleChannelReader;
import storage.KeyValueStore;

/**
 * 渠道管理工具类
 * <p>
 * 读取并保存渠道信息，提供各渠道组合的判断
 */
public class ChannelManager {

    // 渠道标志位
    public static boolean isSunChannel16210 = false;  // 子渠道16210
    public static boolean isSunChannel16212 = false;  // 子渠道16212
    public static boolean isSunChannel16213 = false;  // 子渠道16213
    public static boolean isNewSunChannelGroup = false;
    public static boolean isChannel12107Group = false;
    public static boolean isSunChannelLowOrHigh = false;  // 子渠道16201-16208或不小于16220
    public static boolean isInRangeChannel = false;  // 子渠道16209-16218或16275
    public static boolean isSunChannel16801 = false;  // 子渠道16801
    public static boolean isChannel16900Group = false;  // 渠道16900且子渠道16901

    // Switches the app's other parts read; no channel sets them, so they stay off unless the app
    // turns them on.
    public static boolean primaryFlag = false;
    public static boolean secondaryFlag = false;
    public static boolean reportEnabled = false;
    public static boolean gdtEnabled = false;
    public static boolean statsEnabled = false;

    /**
     * 初始化渠道信息
     */
    public static void init() {
        loadChannelInfo();
    }

    /**
     * 加载渠道信息并设置相应的标志位
     */
    private static void loadChannelInfo() {
        // A missing channel block, a missing SUN_CHANNEL_ID key or a null id leaves both stored
        // values and the flags set below untouched.
        ChannelInfo walleChannelInfo = WalleChannelReader.getChannelInfo(BaseApplication.getInstance().getApplication());
        if (walleChannelInfo != null) {
            //渠道读取正确，获取渠道信息
            Map<String, String> extras = walleChannelInfo.getExtraInfo();
            if (extras != null && !extras.isEmpty() && extras.containsKey("SUN_CHANNEL_ID")) {
                String id = extras.get("CHANNEL_ID");
                String sun_id = extras.get("SUN_CHANNEL_ID");
                if (id != null && sun_id != null) {
                    // A non-numeric id throws NumberFormatException out of init before anything is
                    // stored, because both parses come before the writes.
                    int intId = Integer.parseInt(id);
                    int sunId = Integer.parseInt(sun_id);
                    KeyValueStore.getInstance().putInt("channel_id", intId);
                    KeyValueStore.getInstance().putInt("sun_channel_id", sunId);

                    // 特殊渠道判断
                    if (sunId == 16210) {
                        isSunChannel16210 = true;
                    }
                    if (sunId == 16212) {
                        isSunChannel16212 = true;
                    }
                    if (sunId == 16213) {
                        isSunChannel16213 = true;
                    }

                    isInRangeChannel = isInChannelRange(sunId);

                    isNewSunChannelGroup = isNewSunChannel(intId, sunId);

                    isChannel12107Group = isChannel12107(intId, sunId);

                    // Example: sub channel 16205 or 16230 sets this flag, while 16215 does not,
                    // since it falls in the gap between 16208 and 16220.
                    isSunChannelLowOrHigh = (sunId >= 16201 && sunId <= 16208) || sunId >= 16220;

                    isChannel16900Group = intId == 16900 && sunId == 16901;
                }
            }
        }

        // Reads the stored value rather than the parsed one, so this also fires when the APK has
        // no channel data but an earlier launch stored 16801.
        if (getSunChannelId() == 16801){
            isSunChannel16801 = true;
        }
    }


    /**
     * 将渠道信息写入APK文件
     *
     * @param apkFile 要写入渠道信息的APK文件
     * @return 写入是否成功
     */
    public static boolean writeChannelToApk(File apkFile) {
        // Copies the channel name and extra map carried by the running APK onto apkFile, so the
        // written file gets the same channel data. Returns false when the running APK has no
        // channel block or when ChannelWriter throws; the exception is only printed.
        boolean result = false;
        // 获取渠道信息
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(BaseApplication.getInstance().getApplication());
        if (channelInfo == null) {
            return false;
        }

        try {
            // 写入渠道信息到APK文件
            ChannelWriter.put(apkFile, channelInfo.getChannel(), channelInfo.getExtraInfo());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取渠道ID
     *
     * @return 渠道ID，默认为17900
     */
    public static int getChannelId() {
        // The fallback 17900, returned before any id is stored, matches none of the main-channel
        // checks below.
        return KeyValueStore.getInstance().getIntOr(
                "channel_id",
                17900
        );
    }

    /**
     * 获取子渠道ID
     *
     * @return 子渠道ID，默认为17901
     */
    public static int getSunChannelId() {
        return KeyValueStore.getInstance().getIntOr(
                "sun_channel_id",
                17901
        );
    }

    // ==================== 渠道判断方法 ====================

    /**
     * 判断是否为渠道16223
     */
    public static boolean isVariant16223() {
        return getChannelId() == 16200 && (getSunChannelId() == 16223);
    }

    public static boolean isVariant16220() {
        return getChannelId() == 16200 && (getSunChannelId() == 16220);
    }

    public static boolean isVariantRange() {
        int channelId = getChannelId();
        int sunId = getSunChannelId();
        // The 16275 test sits outside the parentheses, so sub channel 16275 matches under any main
        // channel, while 16209 to 16218 also need main channel 16200.
        return (channelId == 16200 && sunId >= 16209 && sunId <= 16218) || sunId == 16275;
    }

    /**
     * 判断是否为特定的15600渠道组合
     */
    public static boolean isVariant15600Group() {
        int channelId = getChannelId();
        int sunId = getSunChannelId();

        // Main channel 14900 matches with any sub channel; 15600 matches only with the five listed
        // sub channels.
        return (channelId == 15600 && (
                sunId == 15606 ||
                        sunId == 15608 ||
                        sunId == 15609 ||
                        sunId == 15611 ||
                        sunId == 15613)
        ) || channelId == 14900;
    }

    /**
     * 判断是否为特定的15600其他渠道组合
     */
    public static boolean isVariant15600Other() {
        int channelId = getChannelId();
        int sunId = getSunChannelId();

        return channelId == 15600 && (
                sunId == 15607 ||
                        sunId == 15610 ||
                        sunId == 15612);
    }

    /**
     * 判断是否为渠道15100
     */
    public static boolean isVariant15100() {
        return getChannelId() == 15100 && getSunChannelId() == 15158;
    }

    /**
     * 便捷方法：判断是否为特定渠道组合
     */
    public static boolean isSpecialVariant() {
        // Mixes stored ids with flags set in init, so before init only the pair 16200/16220 can
        // make this true.
        int channelId = getChannelId();
        int sunId = getSunChannelId();

        // 检查特殊渠道组合
        return (channelId == 16200 && sunId == 16220) || ChannelManager.isSunChannel16210 || ChannelManager.isSunChannel16213
                || ChannelManager.isSunChannel16212;
    }

    // ==================== 私有辅助方法 ====================

    /**
     * 判断sunId是否在特定范围内
     */
    private static boolean isInChannelRange(int sunId) {
        return (sunId >= 16209 && sunId <= 16218) || sunId == 16275;
    }

    /**
     * 判断是否为渠道12107的特殊组合
     */
    private static boolean isChannel12107(int intId, int sunId) {
        return intId == 12100 && sunId == 12107;
    }

    /**
     * 判断是否为新增的sunId渠道
     */
    private static boolean isNewSunChannel(int intId, int sunId) {
        // Covers 16210 to 16218 plus 16275, which is the isInChannelRange set without 16209; sub
        // channel 16209 therefore sets isInRangeChannel but not isNewSunChannelGroup.
        return sunId == 16210 ||sunId == 16211 || sunId == 16212 || sunId == 16213 ||
                sunId == 16214 || sunId == 16215 || sunId == 16216 || sunId == 16217 ||
                sunId == 16218 || sunId == 16275;
    }

}
