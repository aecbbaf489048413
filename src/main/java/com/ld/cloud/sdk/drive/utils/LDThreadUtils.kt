package com.ld.cloud.sdk.drive.utils

import com.ld.cloud.sdk.base.util.ToastUtils

object LDThreadUtils {
    /** Runs r on the main thread: at once when already there, else posted (ToastUtils's runner). */
    @JvmStatic
    fun runOnMainThread(r: Runnable) = ToastUtils.runOnUiThread { r.run() }
}
