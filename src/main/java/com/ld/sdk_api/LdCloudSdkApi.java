/*
 * Bridges Java to the "core-client" native library and drives a remote device from a local render
 * view or panel. Most methods forward to native calls that carry touches, keys, text, clipboard
 * data, sensor values and video-quality changes. Init must run first: it stores the context and
 * clipboard, registers the clipboard callback, records the real screen size, starts the native
 * side, then routes Java logging into native logging. The class owns at most one camera pusher and
 * one audio recorder at a time. It also probes the hardware AVC and HEVC decoders and keeps the
 * results as flags.
 */
package com.ld.sdk_api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaFormat;
import android.os.Build;
import android.view.WindowManager;

import com.ld.sdk_api.utils.Loggable;
import com.ld.sdk_api.utils.Logging;
import com.ld.sdk_api.video.VideoDetectionUtil;

import java.nio.ByteBuffer;

public class LdCloudSdkApi implements Loggable {
    /**
     * Receives clipboard text from native code through JniCallBack and places it on the local
     * clipboard as a plain-text primary clip; it does nothing until Init has fetched the
     * ClipboardManager.
     */
    public class ClipCb implements JniCallBack.ClipCallback {
        @Override
        public void clipData(String clip_data) {
            if (mClipboardManager != null) {
                ClipData clip_data_obj = ClipData.newPlainText("Label", clip_data);
                mClipboardManager.setPrimaryClip(clip_data_obj);
            }
        }
    }

    private final String TAG = "sdk-LdCloudSdkApi";

    static {
        // Runs once when the class is first initialised, so every native method below binds to
        // this library; if the library cannot be found, System.loadLibrary throws
        // UnsatisfiedLinkError and the class is unusable.
        System.loadLibrary("core-client");
    }

    private Context mApplicationContext = null;
    private ClipboardManager mClipboardManager = null;
    /**
     * Real display size in pixels, captured by Init; both stay 0 until Init runs.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    /**
     * Each flag is set true only by setDisableAVC or setDisableHEVC, after a decoder name was
     * found (and, for HEVC, detection passed); no path here sets either back to false.
     */
    private boolean mIsSupportAVCHardDec = false;
    private boolean mIsSupportHEVCHardDec = false;
    /**
     * Created only by setDisableHEVC; getVideoAvgCostTime returns 0 while it is null.
     */
    private VideoDetectionUtil mVideoDetectionUtil = null;

    public LdCloudSdkApi() {
    }


    private static LdCloudSdkApi sInstance = null;

    /**
     * Creates the shared object on the first call and returns the same one afterwards; LdRecoder
     * sends its audio through this shared object, so that is the instance that should have been
     * given Init.
     */
    public static LdCloudSdkApi instance() {
        if (sInstance == null) {
            sInstance = new LdCloudSdkApi();
            return sInstance;
        }

        return sInstance;
    }

    /**
     * Order matters here: the context must be stored before asking it for the clipboard service,
     * and native_init runs before Logging gets this object, so forwarded log lines only reach
     * native code once it is initialised.
     */
    public void Init(String local_ip, Context app_context) {

        this.mApplicationContext = app_context;
        // The callback is registered before mClipboardManager is assigned, which is why ClipCb
        // checks it for null.
        JniCallBack.setClipCallback(new ClipCb());
        mClipboardManager = (ClipboardManager) this.mApplicationContext.getSystemService(android.content.Context.CLIPBOARD_SERVICE);

        Point point = getScreenPoint(app_context);
        this.mScreenWidth = point.x;
        this.mScreenHeight = point.y;

        this.native_init(local_ip);

        Logging.injectLoggable(this, Logging.Severity.LS_VERBOSE);
    }

    /**
     * Only the native side is shut down; the stored context, clipboard manager, camera and
     * recorder fields are left as they are.
     */
    public void UnInit() {
        this.native_uninit();
    }

    //处理panel中本地剪切板变化
    public void SendClipData(LdCloudRenderView view) {
        // Requires Init to have run, since mClipboardManager is dereferenced here. Only the first
        // item's text is sent; an empty clip, a missing item or an item with no text sends
        // nothing.
        ClipData c = mClipboardManager.getPrimaryClip();
        if (mClipboardManager.hasPrimaryClip() && c != null) {
            if (c.getItemCount() > 0) {
                ClipData.Item item = c.getItemAt(0);
                if (item != null) {
                    CharSequence text = item.getText();
                    if (text != null) {
                        native_send_clip_data(text.toString(), view);
                    }
                }
            }
        }
    }

    /*
    一次触摸

    UpDown=1表示按下 0表示抬起

    Code=-1 无特殊按键
    */
    public static class DownUpEventData {
        /**
         * NONE is the Code value for "no special key"; UP and DOWN are the two UpDown values.
         */
        static public final int NONE = -1;
        static public final int UP = 0, DOWN = 1;

        public int Code;
        public int UpDown;
    }

    //native_send_down_up_event 该方法用于响应一次触摸（按下或者抬起）。
    public void SendDownUpEventData(DownUpEventData e, LdCloudRenderView view) {
        native_send_down_up_event(e.Code, e.UpDown, view);
    }

	/*
    移动手势

    Index 是手指的索引标记，Xratio、Yratio 为触点的相对位置
	 */
    public static class MoveEventData {
        public int Index;
        public float Xratio;
        public float Yratio;
    }

    /*
    该方法用于响应一次移动手势。注意
    move_event_data 是一组移动手势数组组成的列表
    count 是数组中手势的数目
     */
    public void SendMoveEventData(MoveEventData[] move_event_data, int count, LdCloudRenderView view) {
        // JNI receives three parallel primitive arrays instead of objects. count must not exceed
        // move_event_data.length or the loop throws ArrayIndexOutOfBoundsException, and count 0
        // sends empty arrays. Example: {0, 0.5, 0.25} and {1, 0.1, 0.9} give index [0, 1], xratio
        // [0.5, 0.1] and yratio [0.25, 0.9].
        int[] index = new int[count];
        float[] xratio = new float[count];
        float[] yratio = new float[count];

        for (int i = 0; i < count; ++i) {
            index[i] = move_event_data[i].Index;
            xratio[i] = move_event_data[i].Xratio;
            yratio[i] = move_event_data[i].Yratio;
        }

        native_send_move_event(index, xratio, yratio, count, view);
    }

    /*
    该方法用于启动云机播放。注意：调用该方法需确保 SDK 已经 Init 成功。
    */
    public native void native_start_client(String ucid, String token, String ip, int port, Object view, int quality, int device_type, int locale, int silence, boolean is_oversea, String sysLocal);

    /**
     * Takes the same arguments as native_start_client plus authParams.
     */
    public native void native_start_client_ex(String ucid, String token, String ip, int port, Object view, int quality, int device_type, int locale, int silence, boolean is_oversea, String sysLocal, String authParams);

    /**
     * Has no ip or port argument and adds the game id, package name, inactivity timeout and BGP
     * flag.
     */
    public native void native_start_client_tob(String ucid, String token, Object view, int quality, int device_type, int locale, int silence, boolean is_oversea, String sysLocal, String authParams, boolean is_bgp, int game_id, String game_package_name, int timeout_noperated);

    /*
    Adb cmd: 传入adb 命令
     */
    public native void native_send_adbcmd_tob(String ucid, String[] params, int timeout_second, String adb_cmd, Object view);

    /*
    传文件到设备，path为本地路径
     */
    public native void native_send_transfer_file_tob(String ucid, String[] params, int timeout, String path, int aut, Object view);

    public native void native_get_device_status_tob(String ucid, String token, Object view);

    /*
    发起预览视频流请求
     */
    public native void native_req_preview_tob(String ucip, String[] playor_ip_groups, int width, int height, int video_bit_rate, Object preview_view);

    public native void native_req_previewex(String ucid, String token, String[] ips, int[] ports, int width, int height, int video_bit_rate, Object preview_view);

    /*
    关闭播放 Activity。
     */
    public native void native_close_client(Object panel);

    public native void native_get_resource_detal_tob(String ucid, String token, Object view);

    public native void native_get_network_detal_tob(String ucid, String token, Object view);

    /*
    该方法用于注入 key value 键值指令。注意：调用该方法需确保 SDK 已经 Init 成功。
     */
    public native void native_send_keyevent(int keycode, Object panel);

    /*
    该方法用于注入文本。注意：调用该方法需确保 SDK 已经 Init 成功。
     */
    public native void native_send_text(String txt, Object panel);

    /*
    该方法用于注入云机的粘贴板数据。注意：调用该方法需确保 SDK 已经 Init 成功。
     */
    private native void native_send_clip_data(String txt, Object panel);

    /*
    该方法远程清空云机上已经设置的文本框文本。
     */
    public native void native_clear_text(Object panel);

    /*
    该方法用于模拟摇晃云机。
     */
    public native void native_simulate_shake(Object panel);

    /*
    该方法用于设置播放延迟。
     */
    public native void native_set_player_delay(Object panel, int show_delay);

    /*
    该方法用于设置播放 Activity 静音。注意：调用该方法需确保 SDK 已经 Init 成功。
    */
    public native void native_set_slience(Object panel, boolean is_slience);

    /*
    该方法用于切换播放 Activity 的画质。注意：调用该方法需确保 SDK 已经 Init 成功。Quality 可传：
        ConnectInfo.vq_360p 、ConnectInfo.vq_540p 、ConnectInfo.vq_720p、ConnectInfo.vq_1080p、ConnectInfo.vq_480p
    */
    public native void native_switch_video_quality(int quality, Object panel);

    /**
     * The sensor type reaches native code as its enum ordinal, GRAVITY 0 and GYRO 1, so reordering
     * SensorType changes what native code receives.
     */
    public void SendSensorDataTob(String ucid, String token, SensorType type, float x, float y, float z, float w, boolean flip_x) {
        this.native_send_sensordata_tob(ucid, token, type.ordinal(), x, y, z, w, flip_x);
    }

    public void UpdateGameConfigTob(String ucid, String token, int game_id, String package_name, int ver_code, boolean is_bgp) {
        this.native_update_game_config_tob(ucid, token, game_id, package_name, ver_code, is_bgp);
    }

    public void RestartGameTob(String ucid, String token, String game_name, int ver_code, boolean is_bgp) {
        this.native_restart_game_tob(ucid, token, game_name, ver_code, is_bgp);
    }

    private native void native_update_game_config_tob(String ucid, String token, int game_id, String package_name, int ver_code, boolean is_bgp);

    private native void native_restart_game_tob(String ucid, String token, String game_package_name, int timeout_noperated, boolean reload_game_id);


    public static short KEY_VOLUMEDOWN = 114;  //降低音量
    public static short KEY_VOLUMEUP = 115;    //增大音量
    public static short KEY_BACK = 158;        //返回键
    public static short KEY_HOMEPAGE = 172;    //home 键
    public static short KEY_APPSELECT = 580;   //类似短期内双击 home 键弹出任务列表

    public static String PREVIEW_KEYNAME = "Preview";
    public static String TRANSFER_FILE_KEYNAME = "TransferFile";

    //native_send_adbcmd
    public static String ADB_CMD_KEYNAME = "AdbCmd";

    public static String RESOURCE_KEYNAME = "ResourceDetal";

    public static String NETWORK_KEYNAME = "NetWorkDetal";

    public static String DEVICE_STATUS_KEYNAME = "DeviceStatus";

    /**
     * Plain holder of connection settings with defaults of 540p quality, Android device type,
     * unknown locale and sound on. The vq_ constants are numbered in the order they were listed,
     * not by resolution (480p is 4 and 240p is 5), so always pass the named constant.
     */
    public static class ConnectInfo {
        public static final int vq_360p = 0;
        public static final int vq_540p = 1;
        public static final int vq_720p = 2;
        public static final int vq_1080p = 3;
        public static final int vq_480p = 4;
        public static final int vq_240p = 5;
        public static final int AndroidEx = 6;

        public static final int View_Mode = 1;
        public static final int Audio_Silence = 1;
        public static final int Android = 0;
        public static final int Simulator = 3;
        public static final int Locale_Unknow = 0;
        public static final int Locale_zh_cn = 1;    // 简体中文
        public static final int Locale_en_us = 2;
        public static final int Locale_zh_hant_hk = 3; // 繁体中文

        // business data
        public String Ucid = null;
        public String Token = null;

        public String Ip = null;
        public int Port = 0;

        // rendering data
        public int VideoQuality = vq_540p;
        public int DeviceType = Android;
        public int Locale = Locale_Unknow;
        /**
         * 0 means sound on; Audio_Silence (1) requests silence.
         */
        public int Silence = 0;
        public int Viewmode = Locale_Unknow;

        public String SysLocal = "";
        public String AuthParams = "";
        public boolean IsOversea = false;

        // 统计数据
        public int Playing_Times = 0;

        // TOB
        public int Game_Id = 0;
        public String PackageName = "";
        public int TimeoutNoperated = 0;
        public boolean IsBGP = false;

        // force software decode
        public boolean Force_Software = false;
    }

    public enum TransferFileExecType {
        none,
        install
    }

    public enum SensorType {
        GRAVITY,
        GYRO
    }

    /**
     * Only the ordinal, 0 for trace through 5 for fatal, reaches native_write_log; onLogMessage
     * produces only debug, info, warning and error.
     */
    enum severity_level {
        trace,
        debug,
        info,
        warning,
        error,
        fatal
    }

    public static interface BSCallBack {
        void onResult(String ucid, String token, String ip, String localFile, int errorCode, ByteBuffer buffer);
    }

    private native void native_init(String local_ip);

    private native void native_uninit();

    private native void native_send_down_up_event(int key_code, int key_event, Object view);

    private native void native_send_move_event(int[] index, float[] horizontal_ratio, float[] vertical_ratio, int event_count, Object view);


    private native void native_send_sensordata_tob(String ucid, String token, int type, float x, float y, float z, float w, boolean flip_x);

    private native void native_write_log(String tag, int level, String message);


    /**
     * On API 17 and later getRealSize reports the full display including system decoration areas;
     * the older getSize path can report a smaller usable area.
     */
    private static Point getScreenPoint(Context ctx) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if(Build.VERSION.SDK_INT >= 17) {
            windowManager.getDefaultDisplay().getRealSize(point);
        } else {
            windowManager.getDefaultDisplay().getSize(point);
        }
        return point;
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    // 将 Java 日志转发到 native 日志
    @Override
    public void onLogMessage(String tag, Logging.Severity severity, String message) {
        // LS_ERROR, LS_WARNING and LS_INFO map to their matching levels; every other severity,
        // verbose included, is sent as debug (ordinal 1).
        severity_level level;
        switch (severity) {
            case LS_ERROR:
                level = severity_level.error;
                break;
            case LS_WARNING:
                level = severity_level.warning;
                break;
            case LS_INFO:
                level = severity_level.info;
                break;
            default:
                level = severity_level.debug;
                break;
        }
        native_write_log(tag, level.ordinal(), message);
    }

    /**
     * Holds the single active camera pusher; StartPushCamera replaces it and StopPushCamera clears
     * it.
     */
    private LdCamera mLdCamera = null;

    /**
     * Stops any running pusher before creating a new one, so two captures never run together. The
     * StartCapture result is returned as is, with the constant 1000000 passed as its last
     * argument.
     */
    public int StartPushCamera(String ucid, String token, String deviceIp, int port, boolean mirror, int frameRotation, int frameWidth, int frameHeight) {
        StopPushCamera();

        mLdCamera = new LdCamera();

        return mLdCamera.StartCapture(deviceIp, port, mirror, frameWidth, frameHeight, 1000000);
    }

    /**
     * Asks native code for the device address. It returns -1 without starting anything when the ip
     * has at most one character or the port is not positive. Otherwise it pushes to the next port
     * up, e.g. a reported 5000 gives 5001.
     */
    public int StartPushCamera(String ucid, String token, boolean mirror, int frameRotation, int frameWidth, int frameHeight) {
        String ip = native_get_ip_tob(ucid, token);
        int port = native_get_port_tob(ucid, token);

        if(ip.length() <= 1 || port <= 0)
            return -1;

        return StartPushCamera("", "", ip, port + 1, mirror, frameRotation, frameWidth, frameHeight);
    }

    public void StopPushCamera() {
        if(mLdCamera != null) {
            mLdCamera.StopCapture();
            mLdCamera = null;
        }
    }

    /**
     * Holds the single active recorder; each StartPushRecoder overload stops the previous one
     * before creating a new one.
     */
    private LdRecoder mLdRecoder = null;
    public void StartPushRecoder(String ucid, String token, String deviceIp, int port, int devType) {
        StopPushRecoder();

        mLdRecoder = new LdRecoder();
        mLdRecoder.StartRecoder(deviceIp, port, devType);
    }

    public void StartPushRecoder(String ucid, String token, String touch_ip, int port, int sampleRate, int channel, int bitsPerSample, int devType) {
        StopPushRecoder();
        mLdRecoder = new LdRecoder();
        mLdRecoder.StartRecoder(touch_ip, port, sampleRate, channel, bitsPerSample, devType);
    }

    /**
     * The address check happens before StopPushRecoder, so a failed lookup returns -1 and leaves
     * any running recorder untouched. On success it records to port+1 and returns 0.
     */
    public int StartPushRecoder(String ucid, String token, int devType) {
        String ip = native_get_ip_tob(ucid, token);
        int port = native_get_port_tob(ucid, token);

        if(ip.length() <= 1 || port <= 0)
            return -1;

        StopPushRecoder();

        mLdRecoder = new LdRecoder();
        mLdRecoder.StartRecoder(ip, port + 1, devType);

        return 0;
    }

    /**
     * Same lookup, port+1 rule and return values as the overload above, but it also passes the
     * requested audio format on to the recorder.
     */
    public int StartPushRecoder(String ucid, String token, int sampleRate, int channel, int bitsPerSample, int devType) {
        String ip = native_get_ip_tob(ucid, token);
        int port = native_get_port_tob(ucid, token);

        if(ip.length() <= 1 || port <= 0)
            return -1;

        StopPushRecoder();

        mLdRecoder = new LdRecoder();
        mLdRecoder.StartRecoder(ip, port + 1, sampleRate, channel, bitsPerSample, devType);

        return 0;
    }

    /**
     * LdRecoder.StopRecoder blocks until the capture thread has released its AudioRecord, so this
     * call can wait briefly before the field is cleared.
     */
    public void StopPushRecoder() {
        if(mLdRecoder != null) {
            mLdRecoder.StopRecoder();
            mLdRecoder = null;
        }
    }

    /**
     * The requested flag is handed to JniCallBack first. Disabling skips the probe. Enabling asks
     * for a hardware "video/avc" decoder name, and if the name is empty AVC is disabled again and
     * the support flag stays unchanged.
     */
    public void setDisableAVC(boolean isDisable) {
        Logging.i(TAG, "setDisableAVC: " + isDisable);
        JniCallBack.setDisableAVC(isDisable);
        if (!isDisable) {
            String decodeName = JniCallBack.jniCallGetHardwareDecoderName(MediaFormat.MIMETYPE_VIDEO_AVC);
            if (!decodeName.isEmpty()) {
                mIsSupportAVCHardDec = true;
            } else {
                Logging.i(TAG, "avc decoder name is empty, set disable!");
                JniCallBack.setDisableAVC(true);
            }
        }
        Logging.i(TAG, "setDisableAVC is supportAVCHardDec: " + mIsSupportAVCHardDec);
    }

    /**
     * Enabling goes further than the AVC path: after a decoder name is found it runs
     * VideoDetectionUtil and blocks the calling thread until detection finishes. Only a successful
     * first-frame decode sets the flag; otherwise HEVC is disabled again.
     */
    public void setDisableHEVC(boolean isDisable) {
        Logging.i(TAG, "setDisableHEVC: " + isDisable);
        JniCallBack.setDisableHEVC(isDisable);
        if (!isDisable) {
            String decodeName = JniCallBack.jniCallGetHardwareDecoderName(MediaFormat.MIMETYPE_VIDEO_HEVC);
            if (!decodeName.isEmpty()) {
                mVideoDetectionUtil = new VideoDetectionUtil(mApplicationContext);
                if (mVideoDetectionUtil != null) {
                    // 启动线程函数
                    mVideoDetectionUtil.start();

                    // 阻塞等待检测结束
                    long start = System.currentTimeMillis();
                    try {
                        // An interrupt is caught and printed, and the result is then read anyway,
                        // possibly before detection has finished.
                        mVideoDetectionUtil.getCountDownLatch().await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Wall-clock milliseconds spent waiting on the latch; it is only logged.
                    long cost = System.currentTimeMillis() - start;
                    Logging.i(TAG, "hevc hard decode first frame cost time: " + cost);
                    mIsSupportHEVCHardDec = mVideoDetectionUtil.getDecFrameResult();
                    if (!mIsSupportHEVCHardDec) {
                        Logging.i(TAG, "hevc decoder detection failed, set disable!");
                        JniCallBack.setDisableHEVC(true);
                    }
                }
            } else {
                Logging.i(TAG, "hevc decoder name is empty, set disable!");
                JniCallBack.setDisableHEVC(true);
            }
        }
        Logging.i(TAG, "setDisableHEVC is supportHEVCHardDec: " + mIsSupportHEVCHardDec);
    }

    public boolean isSupportAVCHardDec() {
        return mIsSupportAVCHardDec;
    }

    public boolean isSupportHEVCHardDec() {
        return mIsSupportHEVCHardDec;
    }

    /**
     * Returns 0 unless setDisableHEVC created the detection util, which happens only when HEVC was
     * enabled and a decoder name was found.
     */
    public int getVideoAvgCostTime() {
        if (mVideoDetectionUtil != null) {
            return mVideoDetectionUtil.getVideoAvgCostTime();
        }
        return 0;
    }

    /* function domain
    获取IP，参数为ucid和token
 */
    public native String native_get_ip_tob(String ucid, String token);

    /* function domain
        获取端口，参数为ucid和token
     */
    public native int native_get_port_tob(String ucid, String token);

    public native void native_get_device_status(String ip, int port, Object panel);

    public native void native_send_adbcmd(String ucid, String token, String[] params, int[] ports, int timeout_second, String adb_cmd, Object view);

    public native void native_get_resource_detal(String ip, int port, Object view);

    public native void native_get_network_detal(String ip, int port, Object view);

    /*该方法用于停止录音
     */
    public native void native_stop_record(String ip, int port);

    /*该方法用于停止摄像头推流
     */
    public native void native_stop_camera(String ip, int port, int width, int height, int bit_rate);

    public native void native_send_cameradata(String ip, int port, int width, int height, int bit_rate, byte[] buffer, int bufer_len);

    public native void native_send_recorddata(String ip, int port, byte[] buffer, int bufer_len, int sample_rate, int channel, int bits_per_sample, int device_type);

    public native int native_get_server_ping(String ip, int port);

    public native void native_send_transfer_file(String ucid, String token, String[] params, int[] ports, int timeout, String path, int aut, Object view);

    public native void native_send_function_key(short function_key, Object panel);

    public native void send_ping_package(int time);

}
