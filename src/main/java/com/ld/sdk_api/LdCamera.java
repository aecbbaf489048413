/*
 * Captures NV21 frames from a front or back camera with the legacy Camera API and passes them,
 * with destination address, size and bitrate, to the native sender at about the configured frame
 * rate. StartCapture stores the settings, resizes the buffer and opens the camera; opening first
 * stops any running capture. One callback buffer is recycled per frame. Stopping releases the
 * camera and always tells the native side to stop with the last settings.
 */
package com.ld.sdk_api;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.opengl.GLES11Ext;
import android.os.SystemClock;

import com.ld.sdk_api.utils.Logging;

import java.io.IOException;
import java.util.List;

public class LdCamera {
    private static final String TAG = "sdk-LdCamera";
    private Camera mCamera = null;
    private String mIp = null;
    private int mPort = 0;
    private int mWidth = 1920;
    private int mHeight = 1080;
    private int mBitrate = 1000000;
    private int mFramerate = 20;
    /**
     * NV21 uses 1.5 bytes per pixel, a full luma plane plus quarter-size interleaved chroma:
     * 1920x1080 gives 3,110,400 bytes.
     */
    private int mFramesize = mWidth * mHeight * 3 / 2;
    private byte[] mPreviewData = new byte[mWidth * mHeight * 3 / 2];
    /**
     * Gives the preview a target; frames are read through the buffer callback, and nothing here
     * draws this texture.
     */
    private SurfaceTexture mSurfaceTexture = new SurfaceTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    private long mTime = 0;
    private Camera.PreviewCallback mPrewviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // The buffer is handed back so the camera can fill the next frame; otherwise callbacks
            // stop after one frame.
            camera.addCallbackBuffer(mPreviewData);
            if (mTime == 0) {
                // Slots are 1000/mFramerate ms wide: at 20 fps each is 50 ms, so uptime 12,345 ms
                // falls in slot 246.
                mTime = SystemClock.uptimeMillis() / (1000 / mFramerate);
            }
            // only forward one frame per frame-rate time slot
            long curtime = SystemClock.uptimeMillis() / (1000 / mFramerate);
            // The first frame sets mTime to its own slot and is skipped; later frames go out only
            // when the slot changes.
            if (mTime != curtime) {
                mTime = curtime;
                // Frames shorter than width*height*3/2 are logged and dropped; only the first
                // mFramesize bytes are sent.
                if (data.length < mFramesize) {
                    Logging.e(TAG, "data len too small : " + data.length);
                } else {
                    LdCloudSdkApi.instance().native_send_cameradata(mIp, mPort, mWidth, mHeight, mBitrate, data, mFramesize);
                }
            }
        }
    };

    /**
     * Returns 0 on success and -1 on failure. The frame size and the callback buffer follow the
     * new size: 1280x720 gives 1,382,400 bytes.
     */
    int StartCapture(String ip, int port, boolean front, int width, int height, int bitrate) {
        Logging.i(TAG, "start capture : " + ip + ":" + port + " " + front + " " + width + " " + height + " " + bitrate);
        mIp = ip;
        mPort = port;
        mWidth = width;
        mHeight = height;
        mBitrate = bitrate;
        mFramesize = mWidth * mHeight * 3 / 2;
        mPreviewData = new byte[mFramesize];
        return onCameraOpen(front);
    }

    void StopCapture() {
        onCameraStop();
    }

    int onCameraOpen(boolean front) {
        onCameraStop();

        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            Logging.i(TAG, "There has " + numberOfCameras + " camera devices.");
            CameraInfo cameraInfo = new CameraInfo();
            // The loop keeps the last camera facing the wanted way; with no match, the id stays
            // -1.
            int cameraID = -1;
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                Logging.i(TAG, "The " + i + " camera device info: facing=" + cameraInfo.facing);
                if (front && cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    cameraID = i;
                } else if (front == false && cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    cameraID = i;
                }
            }

            Logging.i(TAG, "Open device " + cameraID);
            mCamera = Camera.open(cameraID);
            if (null == mCamera) {
                Logging.e(TAG, "Open device " + cameraID + " fail.");
                return -1;
            }
            Logging.i(TAG, "Open device " + cameraID + " succeed.");

            Camera.Parameters mCameraParam = mCamera.getParameters();
            mCameraParam.setPreviewFormat(ImageFormat.NV21);
            // The size must be one the camera supports, or setParameters throws and the catch
            // returns -1.
            mCameraParam.setPreviewSize(mWidth, mHeight);

            List<String> mode = mCameraParam.getSupportedFocusModes();
            String default_focus = "";
            if (mode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                default_focus = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }
            if (default_focus.equals("") == false) {
                Logging.i(TAG, "support FOCUS_MODE_CONTINUOUS_VIDEO");
                mCameraParam.setFocusMode(default_focus);
            }

            mCamera.setParameters(mCameraParam);
            Logging.i(TAG, "setParameters succeed");
            mCamera.startPreview();
            mCamera.setPreviewCallbackWithBuffer(mPrewviewCallback);
            // Only one buffer is queued, so frames arriving while it is in use are dropped by the
            // camera.
            mCamera.addCallbackBuffer(mPreviewData);
            mCamera.setPreviewTexture(mSurfaceTexture);
            return 0;
        } catch (IOException | RuntimeException e) {
            Logging.e(TAG, "failed to start camera : " + e.getLocalizedMessage());
            return -1;
        }
    }

    void onCameraStop() {
        try {
            if (mCamera != null) {
                // The callback is detached before stopping so no frame is delivered to a released
                // camera.
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            Logging.e(TAG, e.getLocalizedMessage());
            e.printStackTrace();

        }
        // The native stop runs even when no camera was open or release threw, using the last
        // stored address and size.
        LdCloudSdkApi.instance().native_stop_camera(mIp, mPort, mWidth, mHeight, mBitrate);
    }
}
