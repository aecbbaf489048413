/*
 * Function object whose every call refreshes the upload fragment's list.
 */
package com.ld.cloud.sdk.drive.fragment

internal class InitViewObservableRefreshAction(private val fragment: UploadFileFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.refreshList()
    }
}
