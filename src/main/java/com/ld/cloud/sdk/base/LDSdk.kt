/*
 * Keeps the application context that sdkInitialized stores, and hands it to callers through
 * getApplicationContext. Initialization must happen first.
 */
package com.ld.cloud.sdk.base

import android.content.Context
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.util.LogUtil

/**
 * sdk入口
 */
object LDSdk {

    private var applicationContext: Context? = null

    /**
     * 初始化sdk
     */
    @Synchronized
    @JvmStatic
    fun sdkInitialized(context: Context?) {
        // A null context logs the message and then throws IllegalArgumentException through
        // require.
        require(null != context) {
            "Context not allow null".also { LogUtil.e(it) }
        }
        applicationContext = context.applicationContext
    }

    /**
     * Throws LDException if sdkInitialized has not yet run.
     */
    @JvmStatic
    fun getApplicationContext(): Context = applicationContext ?: throw LDException("LDSdk application not init")

    @JvmStatic
    fun getSdkVersion(): String = "1.0.0"
}
