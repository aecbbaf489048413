/**
 * Stand-in for Walle (com.meituan.android.walle), which no registry serves: reads the channel
 * that ChannelWriter put into the installed APK (context.getApplicationInfo().sourceDir). An APK
 * without a signing block or without the channel pair, or an unreadable one, gives null.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        ChannelInfo info = getChannelInfo(context);
        return info == null ? null : info.getChannel();
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (sourceDir == null || !new File(sourceDir).isFile()) {
            return null;
        }
        try {
            Map<Integer, byte[]> pairs = ApkSigningBlock.readPairs(new File(sourceDir));
            byte[] value = pairs == null ? null : pairs.get(ApkSigningBlock.CHANNEL_ID);
            if (value == null) {
                return null;
            }
            JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
            Map<String, String> extras = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!"channel".equals(key)) {
                    extras.put(key, json.getString(key));
                }
            }
            return new ChannelInfo(json.optString("channel", null), extras);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
