/*
 * Disables a view and re-enables it after a delay, 800 ms by default, so clicks in that window are
 * ignored.
 */
package com.ld.cloud.sdk.drive.utils

import android.view.View

fun ViewNoEnable(view: View){
    ViewNoEnableUntilSometime(view, 800L)
}

fun ViewNoEnableUntilSometime(view: View, time:Long){
    view.isEnabled = false
    view.postDelayed({
        view.enableView()
    }, time)
}

private fun View.enableView(){
    isEnabled = true
}
