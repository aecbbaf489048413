package com.ld.lib_common.utils

import android.os.SystemClock

/**
 * Drops repeats of an action: per key, a call within the given time of the last one let through.
 */
object DebounceUtil {

    private val lastTimes = HashMap<String, Long>()

    /** True when the last call let through for this key was less than ms ago. */
    @JvmStatic
    @Synchronized
    fun isDebounced(key: String, ms: Long): Boolean {
        // elapsedRealtime keeps counting through sleep and ignores changes to the wall clock.
        val now = SystemClock.elapsedRealtime()
        val last = lastTimes[key]
        if (last != null && now - last < ms) return true
        // Only calls that are let through update the time, so blocked repeats do not extend the
        // wait.
        lastTimes[key] = now
        return false
    }
}
