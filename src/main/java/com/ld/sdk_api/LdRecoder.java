/*
 * Captures microphone PCM on its own thread and sends each chunk it reads to a stored ip and port
 * through the shared LdCloudSdkApi instance. StartRecoder stores the target and format, raises the
 * recording flag and starts the thread. run loops while the flag is set and then releases the
 * AudioRecord. StopRecoder lowers the flag, waits until run has set mAudioRecord to null, then
 * tells native code to stop recording.
 */
package com.ld.sdk_api;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ld.sdk_api.utils.Logging;

public class LdRecoder extends Thread {
    static private final String TAG = "sdk-LdRecoder";

    private String mIp = null;
    private int mPort = 0;
    private int mDevType = -1;
    /**
     * Loop condition for run; changed only through set_status.
     */
    private boolean mRecording = false;

    private int mSampleRate = 44100;
    private int mChannel = 2;
    private int mBitsPerSample = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord mAudioRecord = null;

    public void set_status(boolean on) {
        synchronized (this) {
            Logging.i(TAG, "set recoder status : " + on);
            mRecording = on;
        }
    }

    @Override
    public void run() {
        int channel_type = (mChannel == 1) ? AudioFormat.CHANNEL_IN_MONO
                : AudioFormat.CHANNEL_IN_STEREO;
        // Device type 0 forces 48 kHz mono whatever was requested, and native is told one channel.
        if(mDevType == 0) {
            // Worked example: with device type 0 the size below becomes 48000 * 2 * 2 / 100 = 1920
            // bytes, while the default 44100 gives 1764.
            mSampleRate = 48 * 1000;
            mChannel = 1;
            channel_type = AudioFormat.CHANNEL_IN_MONO;
        }

        int audio_buf_size =  mSampleRate * 2 * 2 / 100;//10ms of 16bit stereo pcm data

        Logging.i(TAG, "Thread Start Recording : " + mSampleRate + ", " + channel_type + ", 2, " + audio_buf_size);

        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate,
                channel_type, AudioFormat.ENCODING_PCM_16BIT, audio_buf_size);

        // When the recorder cannot be initialised, the field is set to null and the thread ends
        // without sending anything, so a waiting StopRecoder returns at once.
        if(mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mAudioRecord = null;
            return;
        }

        byte[] audio_buffer = new byte[audio_buf_size];

        mAudioRecord.startRecording();

        while(mRecording) {
            int buf_read = mAudioRecord.read(audio_buffer, 0, audio_buffer.length);
            // A negative result is an error code; that read is skipped and the loop goes on while
            // the flag stays set.
            if(buf_read < 0) {
                continue;
            }

            // Copies exactly the bytes read, so native code gets an array sized to the data rather
            // than the whole reusable buffer.
            byte[] audio_buf_data = new byte[buf_read];
            System.arraycopy(audio_buffer, 0, audio_buf_data, 0, buf_read);

            LdCloudSdkApi.instance().native_send_recorddata(mIp, mPort, audio_buf_data, buf_read, mSampleRate, mChannel, mBitsPerSample, mDevType);
        }

        mAudioRecord.stop();
        mAudioRecord.release();

        Logging.i(TAG, "Thread Stop Recording");

        mAudioRecord = null;
    }

    /**
     * Stops any earlier capture before overwriting the target fields, then always returns 0.
     */
    int StartRecoder(String touch_ip, int port, int devType) {
        StopRecoder();//abort previous thread firstly

        mIp = touch_ip;
        mPort = port;
        mDevType = devType;

        Logging.i(TAG, "Start Recording : " + mIp + ":" + mPort + " " + mDevType);
        set_status(true);

        start();

        return 0;
    }

    int StartRecoder(String touch_ip, int port, int sampleRate, int channel, int bitsPerSample, int devType) {
        StopRecoder();//abort previous thread firstly

        mIp = touch_ip;
        mPort = port;
        mSampleRate = sampleRate;
        mChannel = channel;
        mBitsPerSample = bitsPerSample;
        mDevType = devType;

        Logging.i(TAG, "Start Recording, ip:" + mIp + ":" + mPort + ", SampleRate:" + sampleRate + ", Channel:" + channel +", BitsPerSample:" + bitsPerSample + ", DevType:" + devType);
        set_status(true);

        start();

        return 0;
    }

    void StopRecoder() {
        Logging.i(TAG, "Stop Recording in: " + mIp + ":" + mPort + " " + mDevType);
        set_status(false);

        // Polls every 10 ms until run has released the recorder. If no capture thread is running,
        // the field is already null and this returns at once.
        while(mAudioRecord != null) {
            Logging.i(TAG, "waiting record thread exit");
            try {
                Thread.sleep(10);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Sent only after the capture thread has finished, using the ip and port of the recording
        // that was just stopped.
        LdCloudSdkApi.instance().native_stop_record(mIp, mPort);

        Logging.i(TAG, "Stop Record end!");
    }

}
