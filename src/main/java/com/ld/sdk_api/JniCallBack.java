/*
 * Static callbacks that report screen size and average video decode time, relay clipboard text,
 * and pick a hardware video decoder. Two static flags turn off decoder selection for AVC or HEVC
 * and apply from the next lookup. Clipboard text is passed on only through the callback set by
 * setClipCallback; with none set, the text is dropped.
 */
package com.ld.sdk_api;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.ld.sdk_api.utils.Logging;

public class JniCallBack {
    private static final String TAG = "sdk-JniCallBack";
    private static boolean mDisableAVC = false;
    private static boolean mDisableHEVC = false;
    private static ClipCallback mClipCB;

    public static void setDisableAVC(boolean disable) {
        mDisableAVC = disable;
    }

    public static void setDisableHEVC(boolean disable) {
        mDisableHEVC = disable;
    }

    public static void setClipCallback(ClipCallback cb) {
        mClipCB = cb;
    }

    @SuppressWarnings("unused")
    public static int jniCallGetScreenWidth() {
        return LdCloudSdkApi.instance().getScreenWidth();
    }

    @SuppressWarnings("unused")
    public static int jniCallGetScreenHeight() {
        return LdCloudSdkApi.instance().getScreenHeight();
    }

    /**
     * Returns the name of a non-encoder codec for the MIME type that counts as hardware and passes
     * a creation probe, or an empty string when the type is disabled, nothing suitable is found or
     * the probe fails.
     */
    @SuppressWarnings("unused")
    public static String jniCallGetHardwareDecoderName(String mimeType) {
        Logging.i(TAG, "mimeType: " + mimeType + ", disableAVC: " + mDisableAVC + ", disableHEVC: " + mDisableHEVC);
        // Disable flags are checked first, so a disabled type returns empty without scanning
        // codecs.
        if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_AVC) == true && mDisableAVC == true) {
            Logging.w(TAG, "disable avc: " + mimeType);
            return "";
        }
        if (mimeType.equals(MediaFormat.MIMETYPE_VIDEO_HEVC) == true && mDisableHEVC == true) {
            Logging.w(TAG, "disable hevc: " + mimeType);
            return "";
        }
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        MediaCodecInfo[] mediaCodecInfos = mediaCodecList.getCodecInfos();
        for (MediaCodecInfo mediaCodecInfo : mediaCodecInfos) {
            if (mediaCodecInfo.isEncoder()) {
                continue;
            }
            String[] types = mediaCodecInfo.getSupportedTypes();
            for (String type : types) {
                if (type.equalsIgnoreCase(mimeType)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        // isHardwareAccelerated() needs API 29, so tell decoders apart by name
                        String name = mediaCodecInfo.getName();
                        // Any name starting with OMX. or c2. outside the two software prefixes
                        // counts as hardware, and is then checked by actually creating a decoder.
                        if (!name.startsWith("OMX.google.")    //OMX.google.h264.decoder
                                && !name.startsWith("c2.android.")    //c2.android.hevc.decoder
                                && (name.startsWith("OMX.") || name.startsWith("c2."))) {
                            //HW decoding on Android
                            if (!detectionCreateHardDecoder(mimeType)) {
                                Logging.e(TAG, "create lower hard decoder failed");
                                return "";
                            }
                            Logging.i(TAG, "Found av_player(Android lower Version) Hardware Decoder: " + name);
                            return name;
                        }
                        //SW decoding on Android
                        Logging.i(TAG, "Found av_player(Android) software decoder: " + name);
                        // Below API 29 the first matching codec decides: a software one ends the
                        // search with an empty result instead of checking later codecs.
                        return "";
                    } else {    // API 29 and above report hardware acceleration directly
                        // From API 29, software codecs are skipped and the search moves on to
                        // later entries.
                        if (mediaCodecInfo.isHardwareAccelerated()) {
                            if (!detectionCreateHardDecoder(mimeType)) {
                                Logging.e(TAG, "create higher hard decoder failed");
                                return "";
                            }
                            Logging.i(TAG, "Found av_player(Android High Version) Hardware Decoder: " + mediaCodecInfo.getName());
                            return mediaCodecInfo.getName();
                        }
                    }
                }
            }
        }

        // Reached when no decoder supports the type, or on API 29+ when every matching decoder is
        // software.
        Logging.e(TAG, "the device found no decoder of " + mimeType);

        return "";
    }

    @SuppressWarnings("unused")
    public static int jniCallGetVideoDecodedTime() {
        return LdCloudSdkApi.instance().getVideoAvgCostTime();
    }

    @SuppressWarnings("unused")
    public static void jniCallClipData(String clipData) {
        if (mClipCB != null)
            mClipCB.clipData(clipData);
    }

    /**
     * Creates and releases a decoder for the MIME type; the system chooses the codec, so success
     * shows some decoder for the type can start, not necessarily the named one. Any throwable
     * counts as failure.
     */
    private static boolean detectionCreateHardDecoder(String mime) {
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = MediaCodec.createDecoderByType(mime);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The probe decoder is released on every path so it is not left holding the codec.
            if (null != mediaCodec) {
                mediaCodec.release();
            }
        }
        return false;
    }

    interface ClipCallback {
        void clipData(String clipData);
    }
}
