package com.ld.network.base

import com.ld.network.HNetWork
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Holds the OkHttpClient shared by the cached Retrofit clients, built on first use from the
 * HNetWork config: its interceptors and its connectTimeout in seconds.
 */
class NetworkBaseConfigHolder private constructor() {

    /**
     * Built once, so later changes to the HNetWork config do not reach this client.
     */
    val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        // Without a config, the client keeps OkHttp's defaults and has no interceptors.
        HNetWork.netConfig?.let { config ->
            config.interceptors.forEach { builder.addInterceptor(it) }
            builder.connectTimeout(config.connectTimeout.toLong(), TimeUnit.SECONDS)
        }
        builder.build()
    }

    companion object {
        private val INSTANCE by lazy { NetworkBaseConfigHolder() }

        @JvmStatic
        fun obtainInstance(): NetworkBaseConfigHolder = INSTANCE
    }
}
