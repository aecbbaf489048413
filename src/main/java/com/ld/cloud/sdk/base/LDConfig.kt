/*
 * Holds the SDK's network and cloud platform settings, and builds them through the nested Builder.
 * Each setter stores one value on the builder and returns it for chaining. build passes the
 * builder to the internal constructor, whose init block copies the values into read-only
 * properties. userId and token stay mutable on the finished config. The chosen drive type also
 * decides the base URL, so the order of setLdDriveType and setBaseUrl matters. A builder can also
 * be made from an existing config to derive a changed one.
 */
package com.ld.cloud.sdk.base

import android.app.Application
import com.ld.cloud.sdk.base.base.LDDriveType
import com.ld.cloud.sdk.base.internal.DriveListener
import com.ld.cloud.sdk.base.internal.LdCloudSdkCallBack
import com.ld.cloud.sdk.base.net.LDApi
import com.ld.cloud.sdk.base.obs.Obs
import okhttp3.Interceptor

/**
 * The Application constructor ignores its argument and yields pure Builder() defaults, so its
 * baseUrl is null.
 */
open class LDConfig internal constructor(builder: Builder) {

    /**
     * 使用默认配置创建实例
     */
    constructor(application: Application) : this(Builder())

    /**
     * Null unless the builder received setBaseUrl or setLdDriveType. Builder() alone leaves it
     * null even though the drive type defaults to LD_YUN_APP.
     */
    @get:JvmName("baseUrl")
    val baseUrl: String?

    /**
     * 当前用户的ID
     */
    var userId: String? = builder.userId
    /**
     * Unlike the other settings, userId and token are var, so they can be reassigned after build
     * without making a new config.
     */
    var token: String? = builder.token

    /**
     * Defaults to LDApi.DEFAULT_CONNECT_TIME_OUT when setConnectTimeout is never called.
     */
    @get:JvmName("connectTimeout")
    val connectTimeout: Int

    /**
     * 成功的返回值
     */
    @get:JvmName("succeedCode")
    val succeedCode: Int

    /**
     * token过期的返回值
     */
    @get:JvmName("tokenInvalidCode")
    val tokenInvalidCode: Int


    /**
     * Interceptors appear in the order addInterceptor was called. The list is empty when none were
     * added.
     */
    @get:JvmName("interceptors")
    val interceptors: List<Interceptor>

    /**
     * 获取当前使用的云平台
     */
    @get:JvmName("ldDriveType")
    val ldDriveType: LDDriveType

    @get:JvmName("ldCloudSdkCallback")
    val ldCloudSdkCallback: LdCloudSdkCallBack?

    @get:JvmName("faceBookUrl")
    val faceBookUrl: String?

    @get:JvmName("obs")
    val obs: Obs?

    @get:JvmName("notificationIcon")
    val notificationIcon: Int?

    val driveListener: DriveListener?

    val driveType: LDDriveType get() = ldDriveType

    /**
     * driveType and callBack return the same values as ldDriveType and ldCloudSdkCallback.
     */
    val callBack: LdCloudSdkCallBack? get() = ldCloudSdkCallback

    /**
     * Copies every builder field except userId and token, which their own initializers already
     * read from the builder.
     */
    init {
        this.baseUrl = builder.baseUrl
        this.connectTimeout = builder.connectTimeout
        this.succeedCode = builder.succeedCode
        this.tokenInvalidCode = builder.tokenInvalidCode
        this.interceptors = builder.interceptors
        this.ldDriveType = builder.ldDriveType
        this.ldCloudSdkCallback = builder.ldCloudSdkCallback
        this.faceBookUrl = builder.faceBookUrl
        this.obs = builder.obs
        this.notificationIcon = builder.notificationIcon
        this.driveListener = builder.driveListener
    }

    /**
     * The defaults come from LDApi constants and LD_YUN_APP. Every other field starts as null, and
     * interceptors starts empty.
     */
    class Builder {
        internal var baseUrl: String? = null
        internal var connectTimeout: Int = LDApi.DEFAULT_CONNECT_TIME_OUT
        internal var succeedCode: Int = LDApi.DEFAULT_SUCCESS_CODE
        internal var tokenInvalidCode: Int = LDApi.DEFAULT_TOKEN_INVALID_CODE
        internal var ldDriveType = LDDriveType.LD_YUN_APP
        internal var userId: String? = null
        internal var token: String? = null
        internal var ldCloudSdkCallback: LdCloudSdkCallBack? = null
        internal val interceptors = mutableListOf<Interceptor>()
        internal var faceBookUrl: String? = null
        internal var obs: Obs? = null
        internal var notificationIcon: Int? = null
        internal var driveListener: DriveListener? = null

        /**
         * Construct instance from default values
         */
        constructor()

        /**
         * Create a new builder from the existing instance
         */
        internal constructor(netConfig: LDConfig) {
            // Carries over the URL, timeout, both codes, interceptors, drive type and callback.
            // userId, token, faceBookUrl, obs, notificationIcon and driveListener keep their null
            // defaults.
            baseUrl = netConfig.baseUrl
            connectTimeout = netConfig.connectTimeout
            succeedCode = netConfig.succeedCode
            tokenInvalidCode = netConfig.tokenInvalidCode
            // addAll puts the config's entries into this builder's own list, so adding
            // interceptors here does not change that config's list.
            interceptors.addAll(netConfig.interceptors)
            ldDriveType = netConfig.ldDriveType
            ldCloudSdkCallback = netConfig.ldCloudSdkCallback
        }

        fun setBaseUrl(baseUrl: String): Builder {
            this.baseUrl = baseUrl
            return this
        }

        /**
         * The when has no else branch, so it covers every LDDriveType value. Its result overwrites
         * any URL stored earlier by setBaseUrl.
         */
        private fun resolveBaseUrl(type: LDDriveType): Builder {
            baseUrl = when (type) {
                LDDriveType.LD_YUN_APP -> {
                    "https://ldq.ldmnq.com/"
                }

                LDDriveType.LD_XD_CLOUD -> {
                    LDApi.LD_XD_CLOUD_BASE_URL
                }

                LDDriveType.LD_CLOUD -> {
                    "https://ldq.ldcloud.net/"
                }
            }
            return this
        }

        /**
         * 设置当前用户userId
         *
         * @param userId 用户ID
         */
        fun setUserId(userId: String?): Builder {
            this.userId = userId
            return this
        }

        /**
         * 设置当前用户云平台的token
         *
         * @param token 用户令牌
         */
        fun setToken(token: String?): Builder {
            this.token = token
            return this
        }

        fun setObs(obs: Obs): Builder {
            this.obs = obs
            return this
        }

        /**
         * 设置超时时间
         */
        fun setConnectTimeout(connectTimeout: Int): Builder {
            this.connectTimeout = connectTimeout
            return this
        }

        /**
         * 设置 token 过期的错误码
         */
        fun setTokenInvalidCode(tokenInvalidCode: Int): Builder {
            this.tokenInvalidCode = tokenInvalidCode
            return this
        }

        /**
         * 设置SDK回调
         */
        fun setLdCloudSdkCall(ldCloudSdkCallback: LdCloudSdkCallBack): Builder {
            this.ldCloudSdkCallback = ldCloudSdkCallback
            return this
        }

        /**
         * 设置成功的返回码
         */
        fun setSucceedCode(succeedCode: Int): Builder {
            this.succeedCode = succeedCode
            return this
        }

        /**
         * 设置当前使用的云平台，并据此设置baseUrl；若不设置默认为 LD_YUN_APP
         */
        fun setLdDriveType(ldDriveType: LDDriveType): Builder {
            // The last call wins. For example, setBaseUrl(custom) followed by
            // setLdDriveType(LD_CLOUD) leaves LD_CLOUD's URL, while the reverse order keeps
            // custom.
            this.ldDriveType = ldDriveType
            resolveBaseUrl(ldDriveType)
            return this
        }

        /**
         * 添加自定义的拦截器
         */
        fun addInterceptor(interceptor: Interceptor): Builder {
            interceptors.add(interceptor)
            return this
        }

        /**
         * 设置自定义的Facebook的Url
         */
        fun setFaceBookUrl(faceBookUrl: String): Builder {
            this.faceBookUrl = faceBookUrl
            return this
        }

        /**
         * 设置通知栏的icon
         */
        fun setNotificationIcon(notificationIcon: Int): Builder {
            this.notificationIcon = notificationIcon
            return this
        }

        /**
         * 设置云手机推送的回调
         */
        fun setDriveListener(driveListener: DriveListener): Builder {
            this.driveListener = driveListener
            return this
        }

        /**
         * Values are read from the builder at this moment, so later setter calls do not change an
         * already built config's read-only fields.
         */
        fun build(): LDConfig = LDConfig(this)
    }

}
