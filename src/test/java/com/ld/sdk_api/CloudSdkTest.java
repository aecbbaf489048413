/*
 * Tests the Java side of the cloud SDK under Robolectric. ShadowLdCloudSdkApi records each native
 * call by name, so tests read the last call's arguments or a call count. freshDevice resets the
 * shadow's state before each test. The tests cover connection reports to a render view's notify
 * callback, touch and move forwarding, clipboard sync in both directions, camera and microphone
 * pushes, and pushes refused without an address.
 */
package com.ld.sdk_api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The SDK is one shared instance; only the shadow's state is reset between tests.
     */
    private final LdCloudSdkApi sdk = LdCloudSdkApi.instance();

    @Before
    public void freshDevice() {
        ShadowLdCloudSdkApi.reset();
    }

    @Test
    public void startedClientReportsConnectionToTheViewsNotifyCallback() {
        LdCloudRenderView view = new LdCloudRenderView(app);
        List<String> events = new ArrayList<>();
        // Each notification is recorded as event:value, and the data is ignored.
        view.SetNotifyCallback((event, value, data) -> events.add(event + ":" + value));

        sdk.native_start_client("ucid", "token", "127.0.0.1", 7000, view, LdCloudSdkApi.ConnectInfo.vq_720p,
                LdCloudSdkApi.ConnectInfo.Android, LdCloudSdkApi.ConnectInfo.Locale_zh_cn, 0, false, "zh-CN");
        // Lets the main looper run so that events delivered through it are recorded.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one report is expected: NetWorkDisconnect with value 0.
        assertEquals(List.of(LdCloudRenderView.NotifyCallback.NetWorkDisconnect + ":0"), events);
        sdk.native_close_client(view);
    }

    @Test
    public void touchInputReachesTheDeviceWithOnlyTheCountedMoves() {
        LdCloudRenderView view = new LdCloudRenderView(app);
        LdCloudSdkApi.DownUpEventData down = new LdCloudSdkApi.DownUpEventData();
        down.Code = LdCloudSdkApi.DownUpEventData.NONE;
        down.UpDown = LdCloudSdkApi.DownUpEventData.DOWN;
        // Three moves are built with x ratios 0.1, 0.2 and 0.3; the count passed to
        // SendMoveEventData decides how many are sent.
        LdCloudSdkApi.MoveEventData[] moves = new LdCloudSdkApi.MoveEventData[3];
        for (int i = 0; i < moves.length; i++) {
            moves[i] = new LdCloudSdkApi.MoveEventData();
            moves[i].Index = i;
            moves[i].Xratio = 0.1f * (i + 1);
            moves[i].Yratio = 0.5f;
        }

        sdk.SendDownUpEventData(down, view);
        sdk.SendMoveEventData(moves, 2, view);

        Object[] downUp = ShadowLdCloudSdkApi.getLastCall("native_send_down_up_event").args;
        // NONE and DOWN reach the native call as -1 and 1, with the view as the third argument.
        assertEquals(List.of(-1, 1, view), List.of(downUp));
        Object[] move = ShadowLdCloudSdkApi.getLastCall("native_send_move_event").args;
        // A count of 2 keeps the first two moves: indices 0 and 1, x ratios 0.1 and 0.2, and the
        // count itself as the fourth argument.
        assertArrayEquals(new int[]{0, 1}, (int[]) move[0]);
        assertArrayEquals(new float[]{0.1f, 0.2f}, (float[]) move[1], 1e-6f);
        assertEquals(2, move[3]);
    }

    @Test
    public void clipboardTextCrossesBothWaysAfterInit() {
        LdCloudRenderView view = new LdCloudRenderView(app);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Init forwards the address as the native call's first argument.
        sdk.Init("127.0.0.1", app);
        assertEquals("127.0.0.1", ShadowLdCloudSdkApi.getLastCall("native_init").args[0]);

        // Text coming from the device becomes the local primary clip.
        JniCallBack.jniCallClipData("云端文本");
        assertEquals("云端文本", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "本地文本"));
        // SendClipData sends the current primary clip text together with the view.
        sdk.SendClipData(view);
        assertEquals(List.of("本地文本", view), List.of(ShadowLdCloudSdkApi.getLastCall("native_send_clip_data").args));
    }

    @Test
    public void cameraPushSendsItsFrameSizeToTheNextPort() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registers a front camera at index 0 for StartPushCamera to use.
        ShadowCamera.addCameraInfo(0, front);
        // The port set here is 7000; the push uses the next port, 7001.
        ShadowLdCloudSdkApi.setDeviceAddress("127.0.0.1", 7000);

        // Start returns 0 on success. The stop call carries the host, the port plus one, the
        // width, the height and one more value.
        assertEquals(0, sdk.StartPushCamera("ucid", "token", true, 90, 640, 480));
        sdk.StopPushCamera();

        assertEquals(List.of("127.0.0.1", 7001, 640, 480, 1000000),
                List.of(ShadowLdCloudSdkApi.getLastCall("native_stop_camera").args));
    }

    @Test
    public void cameraPushSendsFramesLargerThanFullHd() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowLdCloudSdkApi.setDeviceAddress("127.0.0.1", 7000);

        assertEquals(0, sdk.StartPushCamera("ucid", "token", false, 0, 2560, 1440));
        // Reflection reaches the Camera held inside the SDK's LdCamera, so the shadow can feed it
        // preview frames.
        Field ldCamera = LdCloudSdkApi.class.getDeclaredField("mLdCamera");
        ldCamera.setAccessible(true);
        Field camera = LdCamera.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        ShadowCamera shadow = shadowOf((Camera) camera.get(ldCamera.get(sdk)));
        byte[] buffer = shadow.getAddedCallbackBuffers().get(0);
        shadow.invokePreviewCallback(buffer);   // the first frame only sets the time slot
        // 100 ms of main-looper time pass, so the second frame falls outside the slot that the
        // first frame set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        shadow.invokePreviewCallback(buffer);
        sdk.StopPushCamera();

        // Only the second frame is sent, and its length argument is 2560 × 1440 × 3 / 2 = 5529600,
        // so a frame larger than 1920 × 1080 is still pushed.
        assertEquals(1, ShadowLdCloudSdkApi.getCount("native_send_cameradata"));
        assertEquals(2560 * 1440 * 3 / 2, ShadowLdCloudSdkApi.getLastCall("native_send_cameradata").args[6]);
    }

    @Test
    public void pushesNeedAResolvedDeviceAddress() {
        // An empty host or a zero port makes each push start return -1, and no stop call is
        // recorded for either.
        ShadowLdCloudSdkApi.setDeviceAddress("", 7000);
        assertEquals(-1, sdk.StartPushCamera("ucid", "token", true, 0, 640, 480));
        ShadowLdCloudSdkApi.setDeviceAddress("127.0.0.1", 0);
        assertEquals(-1, sdk.StartPushRecoder("ucid", "token", 1));
        assertEquals(0, ShadowLdCloudSdkApi.getCount("native_stop_camera") + ShadowLdCloudSdkApi.getCount("native_stop_record"));
    }

    /** Waits for the recorder's first data call, then stops the push. */
    private ShadowLdCloudSdkApi.Call firstRecordedData() {
        // Spins for up to 5 s of wall-clock time, yielding, until the recorder makes a data call.
        // The push is stopped even if no call came, and the assert then fails.
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowLdCloudSdkApi.getLastCall("native_send_recorddata") == null && System.currentTimeMillis() < deadline) {
            Thread.yield();
        }
        sdk.StopPushRecoder();
        ShadowLdCloudSdkApi.Call data = ShadowLdCloudSdkApi.getLastCall("native_send_recorddata");
        assertNotNull(data);
        return data;
    }

    @Test
    public void microphonePushWithAFormatSendsToTheNextPort() {
        ShadowLdCloudSdkApi.setDeviceAddress("127.0.0.1", 7000);

        assertEquals(0, sdk.StartPushRecoder("ucid", "token", 16000, 1, 16, 1));
        ShadowLdCloudSdkApi.Call data = firstRecordedData();
        // Data goes to the host on port 7001, and arguments 4 to 7 carry the requested 16000, 1,
        // 16 and 1 in order.
        assertEquals(List.of("127.0.0.1", 7001), List.of(data.args[0], data.args[1]));
        assertEquals(List.of(16000, 1, 16, 1), List.of(data.args).subList(4, 8));
        // Stopping reports the same host and the next port.
        assertEquals(List.of("127.0.0.1", 7001), List.of(ShadowLdCloudSdkApi.getLastCall("native_stop_record").args));
    }

    @Test
    public void microphonePushOnDeviceTypeZeroSendsMono() {
        ShadowLdCloudSdkApi.setDeviceAddress("127.0.0.1", 7000);

        // The three-argument start with device type 0 must send 48000 and 1 in arguments 4 and 5.
        assertEquals(0, sdk.StartPushRecoder("ucid", "token", 0));
        assertEquals(List.of(48000, 1), List.of(firstRecordedData().args).subList(4, 6));
    }
}
