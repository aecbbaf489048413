/*
 * Asks PackageManager for the package: NameNotFoundException means not installed, and a null
 * context or an empty name also gives false.
 */
package com.ld.cloud.sdk.base.util

import android.content.Context
import android.content.pm.PackageManager

object AppUtils {
    /**
     * 本机是否安装了该包名的应用
     */
    @JvmStatic
    fun isAppInstalled(context: Context?, packageName: String?): Boolean {
        if (context == null || packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
