/*
 * Routes SDK message events. One code notifies the view model; another closes the native client
 * and shows an exit dialog unless suppressed.
 */
package com.ld.playgame.activity

import com.ld.playgame.R
import com.ld.sdk_api.LdCloudSdkApi

internal fun YunGameControlActivity.handleMessageArrive(event: Int) {
    when (event) {
        2001 -> viewModel.onVmStopped()
        1103 -> {
            if (viewModel.isStopReceiveLongTimeNoClick()) return
            LdCloudSdkApi.instance().native_close_client(clientHandle)
            showExitDialog(false, getString(R.string.game_out_of_minutes))
        }
    }
}
