/*
 * Holds shared network setup: a lazily built singleton, plus a Context and NetConfig that init
 * stores in the companion for later readers such as the exception handlers.
 */
package com.ld.network

import android.content.Context
import app.network.config.NetConfig

class HNetWork private constructor() {

    companion object {

        @Volatile
        private var INSTANCE: HNetWork? = null

        @JvmStatic
        fun get(): HNetWork {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: HNetWork().also {
                    INSTANCE = it
                }
            }
        }

        var context: Context? = null

        var netConfig: NetConfig? = null

        @JvmStatic
        fun init(
            context: Context, netConfig: NetConfig
        ) {
            // Keeps the application context, so a passed Activity is not held here.
            HNetWork.context = context.applicationContext
            this.netConfig = netConfig
        }
    }

}
