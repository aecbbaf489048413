/**
 * Stand-in for the render view of the maker's cloud-phone SDK (`core-client`), not published. The
 * real view draws the cloud device's stream and raises the SDK's notify events; here it is a plain
 * SurfaceView that shows nothing. A touch goes to the registered {@link OnRenderTouchEvent}; the
 * stand-in SDK (ShadowLdCloudSdkApi) raises notify events into the registered {@link NotifyCallback}.
 */
package com.ld.sdk_api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import java.nio.ByteBuffer;

public class LdCloudRenderView extends SurfaceView {

    public interface OnRenderTouchEvent {
        void onRenderTouch(View view, MotionEvent event);
    }

    /**
     * The SDK's notify events: event code, an int value and a data payload (UTF-8 JSON for
     * PushMsgEx, empty otherwise). The codes are the ones the app's notify handler reads.
     */
    public interface NotifyCallback {
        /** value: the current frame/latency figure. */
        int Fps = 0;
        /** The session ended on the device side. */
        int Exit = 1;
        /** value 0: connected; any other value: the connection is lost. */
        int NetWorkDisconnect = 2;
        /** value 0: portrait; any other value: landscape. */
        int FrameRotation = 3;
        /** value: a push message code (12 microphone on, 13 microphone off, 17 auth failed). */
        int PushMsg = 4;
        /** No input for the device's idle limit. */
        int TimeoutNoperated = 5;
        /** data: JSON of the device's IME state or a camera/microphone request. */
        int PushMsgEx = 40;
        /** value: packet loss. */
        int PacketLoss = 107;
        /** The video stream stopped arriving. */
        int VideoStreamTimeout = 109;

        void onNotify(int event, int value, ByteBuffer data);
    }

    private OnRenderTouchEvent onRenderTouchEvent;
    private NotifyCallback notifyCallback;

    public LdCloudRenderView(Context context) {
        super(context);
    }

    public LdCloudRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnRenderTouchEvent(OnRenderTouchEvent listener) {
        onRenderTouchEvent = listener;
    }

    public void SetNotifyCallback(NotifyCallback callback) {
        notifyCallback = callback;
    }

    /** Hands a notify event to the registered callback; the SDK calls this. */
    void raiseNotify(int event, int value, ByteBuffer data) {
        if (notifyCallback != null) {
            notifyCallback.onNotify(event, value, data);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onRenderTouchEvent != null) {
            onRenderTouchEvent.onRenderTouch(this, event);
        }
        return true;
    }
}
