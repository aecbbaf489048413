/*
 * Shows a disabled countdown of whole seconds after startCountDown, then re-enables itself with a
 * retry text. The duration and countdown colour come from XML attributes, and the colour shown
 * before the countdown is captured at construction. The timer is cancelled on detach and in reset.
 */
package com.ld.lib_common.ui.view

import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ld.lib_base.utils.StringResUtils
import com.ld.lib_common.R

class CommonCountDownTextView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
    AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Milliseconds; 60000 unless the count_time attribute overrides it.
     */
    private var countTime = 60 * 1000
    private var countColor = 0
    /**
     * Captured once after the superclass constructor, so reset restores the XML text colour even
     * after later setTextColor calls.
     */
    private val normalColors = textColors

    private var countDownTimer: CountDownTimer? = null

    init {
        context.obtainStyledAttributes(attrs,R.styleable.CommonCountDownTextView).apply {
            countTime = getInt(R.styleable.CommonCountDownTextView_count_time, 1000*60)
            countColor = getColor(R.styleable.CommonCountDownTextView_count_color, Color.BLACK)
            recycle()
        }
    }

    /**
     * Each call builds a new timer that ticks every 1000 ms and returns it so callers can cancel
     * it themselves.
     */
    fun startCountDown(): CountDownTimer? {
        isEnabled = false
        setTextColor(countColor)
        countDownTimer = object : CountDownTimer(countTime.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors, so 59500 ms left shows "59s".
                text = "${millisUntilFinished/1000}s"
            }
            override fun onFinish() {
                reset()
            }
        }
        countDownTimer?.start()
        return countDownTimer
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks from updating a view that is no longer on screen.
        countDownTimer?.cancel()
    }


    /**
     * Restores the enabled state, normal colour and retry text, and cancels any running timer; it
     * is also the finish step of the timer.
     */
    fun reset() {
        isEnabled = true
        setTextColor(normalColors)
        text = StringResUtils.getString(context, R.string.common_again_get)
        countDownTimer?.cancel()
    }
}
