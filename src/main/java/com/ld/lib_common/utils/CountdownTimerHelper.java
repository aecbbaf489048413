/*
 * Extends Android's CountDownTimer. It logs the whole seconds left on each tick and calls an
 * optional FinishListener when the countdown ends. The base class does the timing, so callers
 * still start it with start().
 */
package com.ld.lib_common.utils;

import android.os.CountDownTimer;

import com.ld.lib_base.utils.LogUtils;

public class CountdownTimerHelper extends CountDownTimer {

    private final FinishListener listener;

    public CountdownTimerHelper(FinishListener listener, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 2500 ms remaining logs 2.
        LogUtils.d(CountdownTimerHelper.class.getSimpleName(), "" + (millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        LogUtils.d(CountdownTimerHelper.class.getSimpleName(), "onFinish");
        // A null listener is allowed; the timer then only logs.
        if (null != listener) {
            listener.onFinished();
        }
    }

    public interface FinishListener {
        void onFinished();
    }
}
