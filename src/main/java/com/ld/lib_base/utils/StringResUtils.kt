package com.ld.lib_base.utils

import android.content.Context
import androidx.annotation.StringRes
import com.blankj.utilcode.util.Utils

/**
 * String resources read from the application, or from a given context.
 */
object StringResUtils {
    @JvmStatic
    fun getString(@StringRes id: Int): String = Utils.getApp().getString(id)

    @JvmStatic
    fun getString(context: Context, @StringRes id: Int): String = context.getString(id)
}
