/**
 * Stand-in for the native half of the maker's cloud-phone SDK (`libcore-client.so`), not
 * published: a Robolectric shadow of {@link LdCloudSdkApi}, registered in robolectric.properties
 * (with com.ld.sdk_api instrumented, so System.loadLibrary is skipped and the native methods
 * without an implementation here do nothing). No device is reached and no frame is drawn.
 *
 * What it does:
 * - records every call below (name and arguments) for tests: {@link #getCalls}, {@link #getLastCall};
 *   camera and microphone data are kept only as the last call and a count, as they come per frame;
 * - starting a client on an {@link LdCloudRenderView} posts to the main looper the connection
 *   notify (NetWorkDisconnect with value 0), then every {@link #NOTIFY_PERIOD_MS} the Fps
 *   ({@link #FPS}) and PacketLoss ({@link #PACKET_LOSS}) notifies, until that client is closed;
 * - an ADB command whose last argument is a {@link LdCloudSdkApi.BSCallBack} gets a posted result
 *   (request name "AdbCmd", the ucid, the first device id, url "", code 0, no data);
 * - ip/port look-ups answer the device address: the one the last started client was given, or
 *   127.0.0.1:7000, or the one a test sets with {@link #setDeviceAddress};
 * - {@link #raiseNotify} lets a test raise any notify code on a view.
 */
package com.ld.sdk_api;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Implements(value = LdCloudSdkApi.class, isInAndroidSdk = false)
public class ShadowLdCloudSdkApi {

    public static final int FPS = 30;
    public static final int PACKET_LOSS = 0;
    public static final long NOTIFY_PERIOD_MS = 1000;

    /** One call the SDK received: the native method's name and its arguments. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args;
        }
    }

    private static final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private static final Map<String, Call> lastCalls = new ConcurrentHashMap<>();
    private static final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private static final Set<LdCloudRenderView> running = ConcurrentHashMap.newKeySet();
    private static volatile String deviceIp = "127.0.0.1";
    private static volatile int devicePort = 7000;

    /** The recorded calls of that name, oldest first (camera/microphone data not included). */
    public static List<Call> getCalls(String name) {
        List<Call> found = new ArrayList<>();
        synchronized (calls) {
            for (Call call : calls) {
                if (call.name.equals(name)) found.add(call);
            }
        }
        return found;
    }

    /** The last call of that name, or null. */
    public static Call getLastCall(String name) {
        return lastCalls.get(name);
    }

    /** How many calls of that name came. */
    public static int getCount(String name) {
        Integer count = counts.get(name);
        return count == null ? 0 : count;
    }

    /** The address ip/port look-ups answer. */
    public static void setDeviceAddress(String ip, int port) {
        deviceIp = ip;
        devicePort = port;
    }

    /** Raises a notify on the view at once, on the calling thread; data (may be null) as UTF-8. */
    public static void raiseNotify(LdCloudRenderView view, int event, int value, String data) {
        view.raiseNotify(event, value, data == null ? ByteBuffer.allocate(0)
                : ByteBuffer.wrap(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Forgets the records and the running clients (their periodic notifies stop) and restores
     * 127.0.0.1:7000. Robolectric runs @Resetter only for its own shadows, so a test that reads the
     * records calls this first.
     */
    public static void reset() {
        running.clear();
        calls.clear();
        lastCalls.clear();
        counts.clear();
        deviceIp = "127.0.0.1";
        devicePort = 7000;
    }

    private static void record(String name, Object... args) {
        Call call = new Call(name, args);
        if (!name.equals("native_send_cameradata") && !name.equals("native_send_recorddata")) calls.add(call);
        lastCalls.put(name, call);
        counts.merge(name, 1, Integer::sum);
    }

    private static Handler handler() {
        return new Handler(Looper.getMainLooper());
    }

    private static void startClient(Object view) {
        if (!(view instanceof LdCloudRenderView)) return;
        LdCloudRenderView renderView = (LdCloudRenderView) view;
        running.add(renderView);
        handler().post(() -> {
            if (running.contains(renderView)) {
                renderView.raiseNotify(LdCloudRenderView.NotifyCallback.NetWorkDisconnect, 0, ByteBuffer.allocate(0));
                handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!running.contains(renderView)) return;
                        renderView.raiseNotify(LdCloudRenderView.NotifyCallback.Fps, FPS, ByteBuffer.allocate(0));
                        renderView.raiseNotify(LdCloudRenderView.NotifyCallback.PacketLoss, PACKET_LOSS, ByteBuffer.allocate(0));
                        handler().postDelayed(this, NOTIFY_PERIOD_MS);
                    }
                }, NOTIFY_PERIOD_MS);
            }
        });
    }

    private static void answerAdb(String ucid, String[] params, Object callback) {
        if (!(callback instanceof LdCloudSdkApi.BSCallBack)) return;
        String deviceId = params != null && params.length > 0 ? params[0] : "";
        handler().post(() -> ((LdCloudSdkApi.BSCallBack) callback).onResult(
                LdCloudSdkApi.ADB_CMD_KEYNAME, ucid, deviceId, "", 0, ByteBuffer.allocate(0)));
    }

    @Implementation
    protected void native_init(String local_ip) {
        record("native_init", local_ip);
    }

    @Implementation
    protected void native_uninit() {
        record("native_uninit");
    }

    @Implementation
    protected void native_start_client(String ucid, String token, String ip, int port, Object view, int quality, int device_type, int locale, int silence, boolean is_oversea, String sysLocal) {
        record("native_start_client", ucid, token, ip, port, view, quality, device_type, locale, silence, is_oversea, sysLocal);
        setDeviceAddress(ip, port);
        startClient(view);
    }

    @Implementation
    protected void native_start_client_ex(String ucid, String token, String ip, int port, Object view, int quality, int device_type, int locale, int silence, boolean is_oversea, String sysLocal, String authParams) {
        record("native_start_client_ex", ucid, token, ip, port, view, quality, device_type, locale, silence, is_oversea, sysLocal, authParams);
        setDeviceAddress(ip, port);
        startClient(view);
    }

    @Implementation
    protected void native_start_client_tob(String ucid, String token, Object view, int quality, int device_type, int locale, int silence, boolean is_oversea, String sysLocal, String authParams, boolean is_bgp, int game_id, String game_package_name, int timeout_noperated) {
        record("native_start_client_tob", ucid, token, view, quality, device_type, locale, silence, is_oversea, sysLocal, authParams, is_bgp, game_id, game_package_name, timeout_noperated);
        startClient(view);
    }

    @Implementation
    protected void native_close_client(Object panel) {
        record("native_close_client", panel);
        if (panel != null) running.remove(panel);
    }

    @Implementation
    protected void native_send_keyevent(int keycode, Object panel) {
        record("native_send_keyevent", keycode, panel);
    }

    @Implementation
    protected void native_send_function_key(short function_key, Object panel) {
        record("native_send_function_key", function_key, panel);
    }

    @Implementation
    protected void native_send_text(String txt, Object panel) {
        record("native_send_text", txt, panel);
    }

    @Implementation
    protected void native_switch_video_quality(int quality, Object panel) {
        record("native_switch_video_quality", quality, panel);
    }

    @Implementation
    protected void native_send_clip_data(String txt, Object panel) {
        record("native_send_clip_data", txt, panel);
    }

    @Implementation
    protected void native_send_down_up_event(int key_code, int key_event, Object view) {
        record("native_send_down_up_event", key_code, key_event, view);
    }

    @Implementation
    protected void native_send_move_event(int[] index, float[] horizontal_ratio, float[] vertical_ratio, int event_count, Object view) {
        record("native_send_move_event", index, horizontal_ratio, vertical_ratio, event_count, view);
    }

    @Implementation
    protected void native_send_adbcmd_tob(String ucid, String[] params, int timeout_second, String adb_cmd, Object view) {
        record("native_send_adbcmd_tob", ucid, params, timeout_second, adb_cmd, view);
        answerAdb(ucid, params, view);
    }

    @Implementation
    protected void native_send_adbcmd(String ucid, String token, String[] params, int[] ports, int timeout_second, String adb_cmd, Object view) {
        record("native_send_adbcmd", ucid, token, params, ports, timeout_second, adb_cmd, view);
        answerAdb(ucid, params, view);
    }

    @Implementation
    protected String native_get_ip_tob(String ucid, String token) {
        return deviceIp;
    }

    @Implementation
    protected int native_get_port_tob(String ucid, String token) {
        return devicePort;
    }

    @Implementation
    protected void native_send_cameradata(String ip, int port, int width, int height, int bit_rate, byte[] buffer, int bufer_len) {
        record("native_send_cameradata", ip, port, width, height, bit_rate, buffer, bufer_len);
    }

    @Implementation
    protected void native_stop_camera(String ip, int port, int width, int height, int bit_rate) {
        record("native_stop_camera", ip, port, width, height, bit_rate);
    }

    @Implementation
    protected void native_send_recorddata(String ip, int port, byte[] buffer, int bufer_len, int sample_rate, int channel, int bits_per_sample, int device_type) {
        record("native_send_recorddata", ip, port, buffer, bufer_len, sample_rate, channel, bits_per_sample, device_type);
    }

    @Implementation
    protected void native_stop_record(String ip, int port) {
        record("native_stop_record", ip, port);
    }

    @Implementation
    protected void send_ping_package(int time) {
        record("send_ping_package", time);
    }
}
