/*
 * Builds a new OkHttpClient from the companion, with read and connect timeouts of 60 seconds and
 * default builder settings for everything else.
 */
package com.ld.lib_common.net

import okhttp3.OkHttpClient

class OkHttpClientFactory {
    companion object {
        @Suppress("INACCESSIBLE_TYPE")
        fun clientWithNoSSL(): OkHttpClient = OkHttpClient.Builder()
            .readTimeout(60000, java.util.concurrent.TimeUnit.MILLISECONDS)
            .connectTimeout(60000, java.util.concurrent.TimeUnit.MILLISECONDS)
            .build()
    }
}
