/**
 * Stand-in for Walle (com.meituan.android.walle), which no registry serves: writes the channel
 * and extra pairs into an APK's Signing Block as one JSON object (the channel under "channel").
 */
package com.meituan.android.walle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class ChannelWriter {

    private ChannelWriter() {
    }

    public static void put(File apkFile, String channel, Map<String, String> extraInfo)
            throws IOException, SignatureNotFoundException {
        JSONObject json = new JSONObject();
        try {
            if (extraInfo != null) {
                for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            json.put("channel", channel);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        ApkSigningBlock.putPair(apkFile, ApkSigningBlock.CHANNEL_ID,
                json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
