/*
 * Holds network settings as read-only values copied from a mutable builder. Callers set fields
 * through the chainable with/add methods, then build() passes the builder to the primary
 * constructor, which snapshots each value. Inside the module, a config can be turned back into a
 * builder to derive a changed copy.
 */
package app.network.config

import com.ld.network.entity.HttpError
import okhttp3.Interceptor
import okhttp3.internal.toImmutableList

open class NetConfig(builder: NetConfigBuilder) {

    /**
     * Yields the builder defaults: null baseUrl, a connectTimeout of 30, zero codes, no action and
     * no interceptors.
     */
    constructor() : this(NetConfigBuilder())

    val baseUrl = builder.baseUrl
    val connectTimeout = builder.connectTimeout
    val succeedCode = builder.succeedCode
    val exceptionCode = builder.exceptionCode
    val tokenInvalidAction = builder.tokenInvalidAction
    /**
     * Copied into an immutable list, so interceptors added to the builder after build() never
     * reach this config.
     */
    val interceptors = builder.interceptors.toImmutableList()
    val tokenInvalidCode = builder.tokenInvalidCode


    /**
     * Builder class for [NetConfig].
     */
    class NetConfigBuilder() {
        var baseUrl: String? = null
        var connectTimeout = 30
        var exceptionCode = 0
        var tokenInvalidAction: (() -> Unit)? = null
        var succeedCode = 0
        /**
         * Defaults to the code of HttpError.TOKEN_EXPIRE unless withTokenInvalidCode overrides it.
         */
        var tokenInvalidCode = HttpError.TOKEN_EXPIRE.code
        val interceptors = mutableListOf<Interceptor>()

        /**
         * exceptionCode and tokenInvalidAction are not copied, so a builder derived this way
         * starts them at 0 and null.
         */
        internal  constructor(netConfig: NetConfig) : this() {
            this.baseUrl = netConfig.baseUrl
            this.connectTimeout = netConfig.connectTimeout
            this.succeedCode = netConfig.succeedCode
            this.interceptors.addAll(netConfig.interceptors)
            this.tokenInvalidCode = netConfig.tokenInvalidCode
        }

        fun withBaseUrl(baseUrl: String): NetConfigBuilder {
            this.baseUrl = baseUrl
            return this
        }

        fun withConnectTimeout(connectTimeout: Int): NetConfigBuilder {
            this.connectTimeout = connectTimeout
            return this
        }

        fun withExceptionCode(exceptionCode: Int): NetConfigBuilder {
            this.exceptionCode = exceptionCode
            return this
        }

        fun withTokenInvalidAction(action: (() -> Unit)?): NetConfigBuilder {
            this.tokenInvalidAction = action
            return this
        }

        fun withSucceedCode(code: Int): NetConfigBuilder {
            this.succeedCode = code
            return this
        }

        fun withTokenInvalidCode(code: Int): NetConfigBuilder {
            this.tokenInvalidCode = code
            return this
        }

        /**
         * Interceptors keep insertion order, and adding the same one twice stores it twice.
         */
        fun addInterceptor(interceptor: Interceptor): NetConfigBuilder {
            interceptors += interceptor
            return this
        }

        fun build(): NetConfig {
            return NetConfig(this)
        }
    }
}
