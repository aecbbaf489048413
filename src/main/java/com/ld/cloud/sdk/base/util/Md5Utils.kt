package com.ld.cloud.sdk.base.util

import java.util.Locale

/**
 * md5 的格式
 */
object Md5Utils {

    /** Trimmed lower-case hex; "" for null. */
    @JvmStatic
    fun normalizeMd5(md5: String?): String = md5?.trim()?.lowercase(Locale.ROOT) ?: ""
}
