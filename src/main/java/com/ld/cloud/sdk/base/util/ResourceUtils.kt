/*
 * Without arguments the plain getString is used, so a literal % in the resource is left untouched.
 */
package com.ld.cloud.sdk.base.util

import android.content.Context

object ResourceUtils {
    /**
     * 读取字符串资源，有参数时按格式填入
     */
    @JvmStatic
    fun getString(context: Context, resId: Int, vararg args: Any): String =
        if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
}
