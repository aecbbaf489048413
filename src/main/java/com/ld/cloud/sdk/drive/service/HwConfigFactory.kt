/*
 * Reads the OBS keys, endpoint and bucket name from the SDK config on each call through a lazy
 * singleton; a missing obs section or field gives an empty string.
 */
package com.ld.cloud.sdk.drive.service

import com.ld.cloud.sdk.base.net.LDApi
import kotlin.LazyThreadSafetyMode

class HwConfigFactory private constructor() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { HwConfigFactory() }
    }

    fun getHwAk(): String = LDApi.getSdkConfig().obs?.ak ?: ""
    fun getHwSk(): String = LDApi.getSdkConfig().obs?.sk ?: ""
    fun getHwEndPoint(): String = LDApi.getSdkConfig().obs?.endPoint ?: ""
    fun getHwBucketName(): String = LDApi.getSdkConfig().obs?.bucketName ?: ""
}
