/*
 * Runs an Android countdown and reports only its end to an optional callback.
 */
package com.ld.lib_common.utils

import android.os.CountDownTimer

/**
 * A countdown that tells its callback when it ends.
 */
class CountDownTimerUtils(
    private val callBack: CountDownTimerCallBack?, millisInFuture: Long, countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * Ticks are ignored, so only onFinish reaches the callback.
     */
    override fun onTick(millisUntilFinished: Long) = Unit

    override fun onFinish() {
        // With a null callback the timer ends silently.
        callBack?.onCountDownFinish()
    }

    interface CountDownTimerCallBack {
        fun onCountDownFinish()
    }
}
