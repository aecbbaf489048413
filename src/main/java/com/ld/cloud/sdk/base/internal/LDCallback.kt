/*
 * Only done must be written; the loading hooks do nothing by default.
 */
package com.ld.cloud.sdk.base.internal

/**
 * 接口请求的回调：结果与异常都可能为空
 */
interface LDCallback<in T> : ICallback {
    fun showLoading() {}

    fun hideLoading() {}

    fun onRequestDone() {}

    fun done(t: T?, e: LDException?)
}
