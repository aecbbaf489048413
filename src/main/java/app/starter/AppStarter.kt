package app.starter

/**
 * The start step SdkManageUtils.initSdk runs last but one: a builder of the app's package name and
 * version and of the host's logger. start() reports the start, when enabled, through that logger.
 */
class AppStarter private constructor() {
    private var enabled = false
    private var packageName: String? = null
    private var version: String? = null
    /**
     * Called as (log, tag); start always passes "AppStarter" as the tag.
     */
    private var logger: ((log: String, tag: String) -> Unit)? = null

    fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

    fun packageName(packageName: String) = apply { this.packageName = packageName }

    fun version(version: String) = apply { this.version = version }

    fun logger(logger: (log: String, tag: String) -> Unit) = apply { this.logger = logger }

    fun start() {
        // Nothing happens when disabled or without a logger; a null package or version prints as
        // "null".
        if (enabled) logger?.invoke("start $packageName $version", "AppStarter")
    }

    companion object {
        @JvmStatic
        fun builder() = AppStarter()
    }
}
