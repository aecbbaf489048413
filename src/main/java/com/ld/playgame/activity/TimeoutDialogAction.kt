package com.ld.playgame.activity

import com.blankj.utilcode.util.AppUtils

/**
 * Callback object for the timeout dialog that just exits the app.
 */
internal object TimeoutDialogAction : () -> Unit {
    override fun invoke() {
        AppUtils.exitApp()
    }
}
