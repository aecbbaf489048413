package com.ld.lib_common.utils

import com.blankj.utilcode.constant.TimeConstants

/**
 * Time sums of the game screen.
 */
object TimeUtils {

    /**
     * The free minutes left now: remainTime (minutes, when connected) less the minutes since
     * connectTimes ("yyyy-MM-dd HH:mm:ss"), never below 0.
     */
    @JvmStatic
    fun formatRemainTime(remainTime: Int?, connectTimes: String?): String {
        // A null remainTime counts as 0.
        val total = remainTime ?: 0
        val used = if (connectTimes.isNullOrEmpty()) 0L
        else -com.blankj.utilcode.util.TimeUtils.getTimeSpanByNow(connectTimes, TimeConstants.MIN)
        return maxOf(0L, total - used).toString()
    }
}
