/*
 * Every level uses the LDCloudSdk tag, a null message is logged as empty text, and debug is the
 * same as d.
 */
package com.ld.cloud.sdk.base.util

import android.util.Log

/**
 * SDK的日志，写到 logcat
 */
object LogUtil {
    private const val TAG = "LDCloudSdk"

    @JvmStatic
    fun e(msg: String?) {
        Log.e(TAG, msg.orEmpty())
    }

    @JvmStatic
    fun log(msg: String?) {
        Log.i(TAG, msg.orEmpty())
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.orEmpty())
    }

    @JvmStatic
    fun debug(msg: String?) = d(msg)
}
