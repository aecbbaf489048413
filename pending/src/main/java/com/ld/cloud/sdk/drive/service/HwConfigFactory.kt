package com.ld.cloud.sdk.drive.service

import com.ld.cloud.sdk.base.net.LDApi
import kotlin.LazyThreadSafetyMode

class HwConfigFactory private constructor() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HwConfigFactory() }
    }

    /**
     * Each getter reads the current config on every call, and it returns an empty string when no
     * Hw config is set.
     */
    fun getHwAk(): String = LDApi.getConfig().getHwConfig()?.getAk() ?: ""
    fun getHwSk(): String = LDApi.getConfig().getHwConfig()?.getSk() ?: ""
    fun getHwEndPoint(): String = LDApi.getConfig().getHwConfig()?.getEndPoint() ?: ""
    fun getHwBucketName(): String = LDApi.getConfig().getHwConfig()?.getBucketName() ?: ""
}
