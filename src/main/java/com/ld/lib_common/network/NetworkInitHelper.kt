/*
 * Sets up the HNetWork layer for the app, using a base URL from AppConfig and fixed codes for
 * success, exception and token-invalid replies. When the server returns the token-invalid code
 * -100, the installed action logs the user out through UserSessionManager and then finishes every
 * activity.
 */
package com.ld.lib_common.network

import android.app.Application
import com.blankj.utilcode.util.ActivityUtils
import com.ld.lib_common.manage.UserSessionManager
import com.ld.lib_common.utils.AppConfig
import com.ld.network.HNetWork
import kotlin.jvm.JvmStatic
import app.network.config.NetConfig

/**
 * 网络请求框架初始化
 */
class NetworkInitHelper {
    companion object {
        /**
         * This flag lives in the companion, so once set it stays true for the whole process, and
         * nothing here resets it.
         */
        private var isAutoLogin: Boolean = false
        @JvmStatic
        fun init(application: Application) {
            val baseUrl = AppConfig.getBaseUrl()
            val config: NetConfig = NetConfig.NetConfigBuilder()
                .withBaseUrl(baseUrl)
                .withExceptionCode(-3)
                .withConnectTimeout(10)
                .withSucceedCode(0)
                .withTokenInvalidCode(-100)
                // only the first invalid-token logout passes "-3"
                .withTokenInvalidAction {
                    UserSessionManager.getInstance().logoutAndNotify(application, if (!isAutoLogin) {
                        isAutoLogin = true
                        "-3"
                    } else null)
                    ActivityUtils.finishAllActivities()
                }
                .build()
            HNetWork.init(application, config)
        }
    }
}
