/*
 * Host hooks for token expiry, toasts, messages, and opening web pages from an activity.
 */
package com.ld.cloud.sdk.base.internal

import android.app.Activity

/**
 * 宿主实现的SDK回调
 */
interface LdCloudSdkCallBack {
    /** 登录态失效 */
    fun onTokenInvalid()

    fun showToast(msg: String)

    /** 由宿主打开网页 */
    fun openUrl(activity: Activity, title: String, url: String)

    fun showMessage(msg: String)
}
