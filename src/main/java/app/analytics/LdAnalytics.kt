package app.analytics

import android.app.Application
import com.ld.lib_base.utils.LogUtils

/**
 * The analytics start SdkManageUtils.initLdAnalytics runs: a builder of the channel, user and
 * version the events carry. init only logs the settings: no file sends an event through it, and
 * analytics.TraceReporter.report, which takes these same values, is called by the event's sender.
 */
class LdAnalytics private constructor() {
    private var enabled = false
    private var channel: String? = null
    private var channelId: String? = null
    private var sunChannelId: String? = null
    private var userId: String? = null
    private var versionName: String? = null
    private var debug = false

    fun enabled(enabled: Boolean) = apply { this.enabled = enabled }
    fun channel(channel: String?) = apply { this.channel = channel }
    fun channelId(channelId: String) = apply { this.channelId = channelId }
    fun sunChannelId(sunChannelId: String) = apply { this.sunChannelId = sunChannelId }
    fun userId(userId: String?) = apply { this.userId = userId }
    fun versionName(versionName: String) = apply { this.versionName = versionName }
    fun debug(debug: Boolean) = apply { this.debug = debug }

    /**
     * The setters return this, so calls chain; init reads the values as they stand when it runs.
     */
    fun init(application: Application) {
        // Disabled is the default, and then nothing is logged at all.
        if (!enabled) return
        LogUtils.log("LdAnalytics", "init ${application.packageName} channel=$channel/$channelId/$sunChannelId " +
                "user=$userId v$versionName debug=$debug")
    }

    companion object {
        @JvmStatic
        fun builder() = LdAnalytics()
    }
}
