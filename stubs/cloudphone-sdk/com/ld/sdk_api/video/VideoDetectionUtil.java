/**
 * Stand-in for the HEVC hardware-decode check of the maker's cloud-phone SDK (`core-client`), not
 * published. The real one test-decodes a clip on the device's decoder; here there is no decoder,
 * so the thread ends at once reporting that no frame was decoded (cost 0 ms).
 */
package com.ld.sdk_api.video;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

public class VideoDetectionUtil extends Thread {

    private final CountDownLatch countDownLatch = new CountDownLatch(1);

    public VideoDetectionUtil(Context context) {
        super("VideoDetectionUtil");
    }

    @Override
    public void run() {
        countDownLatch.countDown();
    }

    /** Counted down when the check has ended. */
    public CountDownLatch getCountDownLatch() {
        return countDownLatch;
    }

    /** True when the test clip's first frame decoded; never here. */
    public boolean getDecFrameResult() {
        return false;
    }

    /** Average decode time per frame in ms; 0 here. */
    public int getVideoAvgCostTime() {
        return 0;
    }
}
