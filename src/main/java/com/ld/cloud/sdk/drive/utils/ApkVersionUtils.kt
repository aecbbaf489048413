package com.ld.cloud.sdk.drive.utils

import android.content.pm.PackageInfo

/**
 * The value is null when the package declares no version name.
 */
object ApkVersionUtils {

    /** The version name shown and uploaded with the app. */
    @JvmStatic
    fun getVersion(pi: PackageInfo): String? = pi.versionName
}
