/*
 * Reads an apk file's package name, icon, minimum SDK and version through PackageManager without
 * installing it.
 */
package com.ld.cloud.sdk.base.util

import android.content.pm.PackageInfo
import android.os.Build
import android.graphics.drawable.Drawable
import com.ld.cloud.sdk.base.LDSdk

/**
 * 读取安装包文件的信息
 */
object ApkUtils {

    class ApkInfo(val packageName: String, val icon: Drawable?, val minSdkVersion: Int, val packageInfo: PackageInfo)

    /** The package name, icon and minimum SDK of an apk file; null when it cannot be read. */
    @JvmStatic
    fun getApkInfo(path: String?): ApkInfo? {
        path ?: return null
        val pm = LDSdk.getApplicationContext().packageManager
        val info = pm.getPackageArchiveInfo(path, 0) ?: return null
        val appInfo = info.applicationInfo ?: return null
        /**
         * Archive info comes with no source path; without these two lines loadIcon cannot read the
         * icon from the file.
         */
        appInfo.sourceDir = path
        appInfo.publicSourceDir = path
        /**
         * minSdkVersion exists on ApplicationInfo only from API 24, so older devices report 0.
         */
        return ApkInfo(info.packageName, appInfo.loadIcon(pm),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) appInfo.minSdkVersion else 0, info)
    }

    @JvmStatic
    fun getVersion(apkInfo: ApkInfo): String? = apkInfo.packageInfo.versionName
}
