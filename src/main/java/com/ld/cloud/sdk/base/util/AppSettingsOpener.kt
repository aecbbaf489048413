/*
 * Builds a package: URI for this app so the settings screen opens on this app's own details page.
 */
package com.ld.cloud.sdk.base.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开本应用的系统设置页（去授权）
 */
object AppSettingsOpener {
    @JvmStatic
    fun open(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
