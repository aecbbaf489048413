/*
 * Holds a lazily created singleton that reads settings from a shared static LDConfig, falling back
 * to built-in defaults when no config or value is present. Callers set the config through
 * setConfig, then read settings through getInstance. The shared OkHttp client is built from the
 * config once, on first access, so the config should be set before that. notifyPush sends push
 * details to RxBus subscribers.
 */
package com.ld.cloud.sdk.base.net

import app.events.RxBus
import com.ld.cloud.sdk.base.LDConfig
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.bean.NotifyPushBean
import com.ld.cloud.sdk.base.internal.DriveListener
import com.ld.cloud.sdk.base.internal.LDException
import com.ld.cloud.sdk.base.internal.LdCloudSdkCallBack
import com.ld.cloud.sdk.base.net.logging.Level
import com.ld.cloud.sdk.base.net.logging.LoggingInterceptor
import com.ld.cloud.sdk.base.obs.Obs
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

class LDApi private constructor() {

    /**
     * Built on first access and then cached, so later changes to config do not change its
     * interceptors or connect timeout.
     */
    val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        config?.interceptors?.forEach {
            builder.addInterceptor(it)
        }
        // Added as a network interceptor after the config's application interceptors; it logs
        // full bodies only when getDebugLogEnable is on.
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = if (getDebugLogEnable()) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        builder.addNetworkInterceptor(interceptor)
        // The connect timeout comes from config or falls back to 30 seconds; the read timeout is
        // always 120 seconds.
        builder.connectTimeout(
            config?.connectTimeout?.toLong() ?: DEFAULT_CONNECT_TIME_OUT.toLong(),
            TimeUnit.SECONDS
        )
            .readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
            .build()
    }

    fun getBaseUrl(): String {
        // There is no default base URL, so a missing config or base URL throws LDException.
        return config?.baseUrl ?: throw LDException("Set by calling LDConfig.Builder().setBaseUrl  in Application onCreate()")
    }

    fun getUid(): String {
        return config?.userId ?: ""
    }

    fun getToken(): String {
        return config?.token ?: ""
    }

    fun setUid(uid: String?) {
        // A null uid is ignored, and nothing is stored while config is null.
        uid?.let { config?.userId = uid }
    }

    fun setToken(token: String?) {
        token?.let { config?.token = token }
    }

    fun getSuccessCode(): Int {
        return config?.succeedCode ?: DEFAULT_SUCCESS_CODE
    }

    fun getTokenInvalidCode(): Int {
        return config?.tokenInvalidCode ?: DEFAULT_TOKEN_INVALID_CODE
    }

    fun getFaceBookUrl(): String {
        return config?.faceBookUrl ?: ""
    }

    fun getLdCloudSdkCallBack(): LdCloudSdkCallBack? {
        return config?.ldCloudSdkCallback
    }

    fun getLdDriveType(): LDDriveType {
        return config?.ldDriveType ?: LDDriveType.LD_YUN_APP
    }

    fun getDriveType(): LDDriveType = getLdDriveType()

    fun getCallback(): LdCloudSdkCallBack? = getLdCloudSdkCallBack()

    fun getDriveListener(): DriveListener? {
        return config?.driveListener
    }

    fun getObs(): Obs? {
        return config?.obs
    }

    fun getNotificationIcon(): Int? {
        return config?.notificationIcon
    }

    /**
     * Always returns false, so the logging interceptor above is set to NONE.
     */
    fun getDebugLogEnable(): Boolean {
        return false
    }


    /**
     * Posts a NotifyPushBean under the "event_notify_push" key, so only subscribers listening on
     * that exact string receive it.
     */
    fun notifyPush(code: Int, url: String?, msg: String?) {
        RxBus.getInstance()
            .post(
                "event_notify_push",
                NotifyPushBean(
                    code,
                    url, msg
                )
            )
    }

    /**
     * Builds a BASIC-level logger with "request" and "response" tags. It is enabled only when
     * getDebugLogEnable returns true.
     */
    private fun getHttpLoggingInterceptor(): LoggingInterceptor {
        val builder = LoggingInterceptor.Builder().setEnabled(getInstance().getDebugLogEnable())
        //是否开启日志打印
        //打印的等级
        //打印类型
        //request的Tag
        //response的Tag
        return builder
            .setLevel(Level.BASIC)
            .setRequestTag("request")
            .setResponseTag("response")
            .build()
    }


    companion object {
        @Volatile
        private var instance: LDApi? = null

        const val LD_CLOUD_BASE_URL = "https://api-one.example/"
        const val LD_YUN_APP_BASE_URL = "https://api-two.example/"
        var LD_XD_CLOUD_BASE_URL = "https://api-three.example/"

        /**
         * Every getter reads this field on each call, so replacing it takes effect at once for all
         * of them except okHttpClient.
         */
        @JvmField
        var config: LDConfig? = null

        var DEFAULT_CONNECT_TIME_OUT = 30

        const val DEFAULT_READ_TIME_OUT = 120

        const val DEFAULT_SUCCESS_CODE = 0

        /**
         * Used when config is null or has no token-invalid code.
         */
        const val DEFAULT_TOKEN_INVALID_CODE = -3

        @JvmStatic
        fun setConfig(config: LDConfig) {
            this.config = config
        }

        @JvmStatic
        fun getSdkConfig(): LDConfig = config ?: throw LDException("LDApi config not set")

        @JvmStatic
        @Synchronized
        fun getInstance(): LDApi {
            // The @Synchronized lock and the volatile field make sure only one instance is
            // created, even when several threads call this at once.
            if (instance == null) {
                instance = LDApi()
            }
            return instance!!
        }
    }
}
