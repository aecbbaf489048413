package com.ld.cloud.sdk.drive.utils

import com.ld.cloud.sdk.base.util.ToastUtils2

object LDThreadUtils {
    /** Runs r on the main thread: at once when already there, else posted (ToastUtils2's runner). */
    @JvmStatic
    fun runOnMainThread(r: Runnable) = ToastUtils2.runOnUiThread { r.run() }
}
