/*
 * Builds the install messages from string resources. One explains a minimum API level the device
 * cannot meet, and the other turns an install result code into text.
 */
package com.ld.cloud.sdk.drive.utils

import android.content.Context
import com.ld.cloud.sdk.base.LDSdk
import com.ld.cloud.sdk.drive.R

object VersionUtils {
    /**
     * 应用要求的最低 API 高于云手机的 API 时给出不能安装的说明，否则为 null
     */
    @JvmStatic
    fun getForbidInstallDesc(minSdkVersion: Int, deviceSdkVersion: Int): String? =
        if (minSdkVersion > deviceSdkVersion) {
            // For example, minSdkVersion 26 on a device at 24 gives the message with both numbers,
            // while equal levels give null.
            LDSdk.getApplicationContext().getString(R.string.drive_forbid_install_desc, minSdkVersion, deviceSdkVersion)
        } else null

    /**
     * 安装失败的提示："-2" 为超时，其它为失败加上宿主给的信息
     */
    @JvmStatic
    fun getErrorMsg(context: Context?, code: String): String {
        // A null context falls back to the SDK's application context.
        val ctx = context ?: LDSdk.getApplicationContext()
        // Codes are compared as strings, so only exactly '-2' means a timeout. A code of '5' gives
        // the failure text followed by ':5'.
        return if (code == "-2") ctx.getString(R.string.drive_install_time_out)
        else ctx.getString(R.string.drive_install_failed) + ":" + code
    }
}
