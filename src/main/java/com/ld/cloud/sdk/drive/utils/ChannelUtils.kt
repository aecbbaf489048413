/*
 * Works out channel and sub-channel IDs from the Walle channel info in the APK when the singleton
 * is first built. If the info or a key is absent, it falls back to the fixed Google IDs.
 */
package com.ld.cloud.sdk.drive.utils

import com.ld.cloud.sdk.base.LDSdk
import com.meituan.android.walle.WalleChannelReader

class ChannelUtils private constructor() {
    companion object {
        @Volatile
        private lateinit var instance: ChannelUtils

        const val GOOGLE_CHANNEL_ID: String = "10100"
        const val GOOGLE_CHILD_CHANNEL_ID: String = "10131"

        @JvmStatic
        fun getInstance(): ChannelUtils {
            if (!::instance.isInitialized) {
                synchronized(this) {
                    instance = ChannelUtils()
                }
            }
            return instance
        }

        /**
         * 是否是谷歌渠道
         */
        @JvmStatic
        fun isGoogleChannel(): Boolean {
            // Always answers false, whatever IDs were read at init.
            return false
        }
    }

    var mChannelId: String
    var mChildChannelId: String

    init {
        // Walle reads the key-value map written into the APK signing block. The result is null
        // when the package carries none, which triggers both fallbacks below.
        val extraInfo = WalleChannelReader.getChannelInfo(LDSdk.getApplicationContext())?.extraInfo

        mChannelId = extraInfo?.get("CHANNEL_ID") ?: GOOGLE_CHANNEL_ID
        mChildChannelId = extraInfo?.get("SUN_CHANNEL_ID") ?: GOOGLE_CHILD_CHANNEL_ID
    }
}
