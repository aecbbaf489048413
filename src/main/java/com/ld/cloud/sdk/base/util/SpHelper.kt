/*
 * Process-wide singleton over the ld_cloud_sdk preferences file, created on the first getInstance
 * call with that caller's context.
 */
package com.ld.cloud.sdk.base.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SDK的本地开关，保存在自己的 SharedPreferences 文件里
 */
class SpHelper private constructor(context: Context) {
    /**
     * Takes the application context so the singleton never holds on to an Activity.
     */
    private val sp: SharedPreferences =
        context.applicationContext.getSharedPreferences("ld_cloud_sdk", Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun putBoolean(key: String, value: Boolean) {
        // apply saves in the background, and the new value can be read back at once.
        sp.edit().putBoolean(key, value).apply()
    }

    companion object {
        @Volatile
        private var instance: SpHelper? = null

        @JvmStatic
        fun getInstance(context: Context): SpHelper =
            instance ?: synchronized(this) { instance ?: SpHelper(context).also { instance = it } }
    }
}
