/*
 * showToast goes through runOnUiThread. That runs the block inline on the main thread and posts it
 * to a main-looper Handler from any other thread.
 */
package com.ld.cloud.sdk.base.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.ld.cloud.sdk.base.LDSdk

/**
 * SDK的吐司：在主线程用应用上下文显示，空文本不显示
 */
object ToastUtils {

    @JvmStatic
    fun showToast(msg: String?) {
        if (msg.isNullOrEmpty()) return
        runOnUiThread { Toast.makeText(LDSdk.getApplicationContext(), msg, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun show(msg: String?) = showToast(msg)

    @JvmStatic
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            // A new Handler is made for each post, and the block runs later, after this call
            // returns.
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
