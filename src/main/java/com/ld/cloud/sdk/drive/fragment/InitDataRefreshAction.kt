/*
 * Invoking this function object makes the upload fragment refresh its list.
 */
package com.ld.cloud.sdk.drive.fragment

/**
 * 刷新列表实现
 */
internal class InitDataRefreshAction(private val fragment: UploadFileFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshList()
    }
}
