/*
 * Checks whether the device runs API 21 or later; needCompat returns that same answer.
 */
package com.ld.cloud.sdk.drive.utils

import android.os.Build

object CompatUtils {
    /**
     * 系统能否设置状态栏颜色（Android 5.0 起）
     */
    @JvmStatic
    fun isStatusBarColorSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    @JvmStatic
    fun needCompat(): Boolean = isStatusBarColorSupported()
}
