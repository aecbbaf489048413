package app.analytics

import analytics.TraceReporter
import android.app.Application

/**
 * The analytics start SdkManageUtils.initLdAnalytics runs: a builder of the channel, user and
 * version the events carry. init (when enabled) keeps them with the app id TraceReporter gives the
 * host package; track then hands an event with them to analytics.TraceReporter (debug marks it a
 * test event).
 */
class LdAnalytics private constructor() {
    private var enabled = false
    private var channel: String? = null
    private var channelId: String? = null
    private var sunChannelId: String? = null
    private var userId: String? = null
    private var versionName: String? = null
    private var debug = false
    private var appId: Int? = null

    fun enabled(enabled: Boolean) = apply { this.enabled = enabled }
    fun channel(channel: String?) = apply { this.channel = channel }
    fun channelId(channelId: String) = apply { this.channelId = channelId }
    fun sunChannelId(sunChannelId: String) = apply { this.sunChannelId = sunChannelId }
    fun userId(userId: String?) = apply { this.userId = userId }
    fun versionName(versionName: String) = apply { this.versionName = versionName }
    fun debug(debug: Boolean) = apply { this.debug = debug }

    fun init(application: Application) {
        if (!enabled) return
        appId = TraceReporter.getAppId(application)
        current = this
    }

    companion object {
        private var current: LdAnalytics? = null

        @JvmStatic
        fun builder() = LdAnalytics()

        @JvmStatic
        fun track(event: String, properties: MutableMap<String, Any>?) {
            val a = current ?: return
            TraceReporter.report(event, properties, a.appId, a.channel, a.channelId, a.sunChannelId,
                a.userId, a.versionName, a.debug)
        }
    }
}
