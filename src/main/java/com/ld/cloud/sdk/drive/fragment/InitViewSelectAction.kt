/*
 * Function object taking a flag: true makes the fragment select all, false unselect all.
 */
package com.ld.cloud.sdk.drive.fragment

internal class InitViewSelectAction(private val fragment: UploadFileFragment) : (Boolean) -> Unit {
    override fun invoke(contain: Boolean) {
        if (contain) {
            fragment.selectAll()
        } else {
            fragment.unselectAll()
        }
    }
}
