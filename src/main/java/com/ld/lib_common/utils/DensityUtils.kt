package com.ld.lib_common.utils

import android.content.res.Resources

/**
 * dp to pixels with the screen's density.
 */
object DensityUtils {

    /**
     * Example: at density 3.0, dp(16f) gives 48f.
     */
    @JvmStatic
    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density
}
