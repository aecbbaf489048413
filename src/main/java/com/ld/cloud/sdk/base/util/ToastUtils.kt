package com.ld.cloud.sdk.base.util

/**
 * The same toast as ToastUtils2, under the names the upload screens use.
 */
object ToastUtils {
    @JvmStatic
    fun showToast(msg: String?) = ToastUtils2.showToast(msg)

    @JvmStatic
    fun show(msg: String?) = ToastUtils2.showToast(msg)
}
