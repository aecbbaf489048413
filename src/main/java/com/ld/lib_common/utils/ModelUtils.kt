package com.ld.lib_common.utils

import android.os.Build

/**
 * Device-model checks.
 */
object ModelUtils {

    /** Whether the given model is this device's model (compared ignoring case when asked). */
    @JvmStatic
    fun checkModel(ignoreCase: Boolean, model: String?): Boolean {
        // A null or empty model never matches.
        return !model.isNullOrEmpty() && model.equals(Build.MODEL, ignoreCase)
    }
}
