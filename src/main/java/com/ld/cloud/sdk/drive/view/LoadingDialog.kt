package com.ld.cloud.sdk.drive.view

import android.app.Activity

/**
 * The program's loading dialog, with the names the drive screens call.
 */
class LoadingDialog(activity: Activity) : com.ld.lib_base.utils.LoadingDialog(activity) {

    /**
     * Same as dismissSafely, under the name the drive screens call.
     */
    fun dismissLoading() = dismissSafely()

    /** Stops the frame animation once the dialog is gone. */
    fun reset() = stopAnimation()
}
