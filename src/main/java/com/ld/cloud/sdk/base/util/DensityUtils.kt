/*
 * Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, which plus 0.5
 * truncates to 5.
 */
package com.ld.cloud.sdk.base.util

import android.content.Context

object DensityUtils {
    /**
     * dp 转 px，四舍五入
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
