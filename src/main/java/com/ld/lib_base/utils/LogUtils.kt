/*
 * Every public function ends in d, i or e, which write the same tag and text to both sinks; the
 * other names only pick the level and the default tag.
 */
package com.ld.lib_base.utils

import android.util.Log
import com.tencent.mars.xlog.Log as XLog

/**
 * The app's log front: each line goes to logcat and to the xlog files the app opens at start.
 */
object LogUtils {
    private const val TAG = "LdLog"

    @JvmStatic
    fun d(msg: String?) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String, msg: String?) {
        // orEmpty turns a null message into an empty string, so null never reaches either logger.
        Log.d(tag, msg.orEmpty())
        XLog.d(tag, msg.orEmpty())
    }

    @JvmStatic
    fun debug(tag: String, msg: String?) = d(tag, msg)

    @JvmStatic
    fun i(msg: String?) = i(TAG, msg)

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg.orEmpty())
        XLog.i(tag, msg.orEmpty())
    }

    @JvmStatic
    fun info(tag: String, msg: String?) = i(tag, msg)

    @JvmStatic
    fun log(msg: String?) = i(TAG, msg)

    @JvmStatic
    fun log(tag: String, msg: String?) = i(tag, msg)

    @JvmStatic
    fun logWithTag(tag: String, msg: String?) = i(tag, msg)

    @JvmStatic
    fun e(msg: String?) {
        // e has no tag overload, so error lines always carry the LdLog tag.
        Log.e(TAG, msg.orEmpty())
        XLog.e(TAG, msg.orEmpty())
    }

    @JvmStatic
    fun logError(msg: String?) = e(msg)
}
