package app.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.report.ReportManager

/**
 * The app's Application base: holds the running instance, its context and the activity in front,
 * for the code that has no context of its own, and forwards each activity's resume and pause to
 * the ad report (ReportManager).
 */
open class BaseApplication : Application() {

    companion object {
        /**
         * Set in onCreate; getInstance or appContext before that throws, as this lateinit is still
         * unset.
         */
        private lateinit var sInstance: BaseApplication

        /** The device model, set at start. */
        var model: String? = null

        @JvmField
        var skipSafetyVerify = false

        /** The cloud-phone callback handed to ADB commands. */
        var action_id: Any? = null

        /**
         * This is the last activity created or resumed, so it may briefly be a paused one.
         */
        var currentActivity: Activity? = null
            private set

        val appContext: Context
            get() = sInstance.applicationContext

        @JvmStatic
        fun getInstance(): BaseApplication = sInstance

        fun getContext(): Context = appContext
    }

    fun getApplication(): Application = this

    override fun onCreate() {
        super.onCreate()
        // Set before the callbacks are registered, so any activity callback finds the instance.
        sInstance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                currentActivity = activity
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivity = activity
                ReportManager.getInstance().onActivityResume(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Identity check: a newer activity may already have replaced this one, and that
                // one must stay.
                if (currentActivity === activity) currentActivity = null
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = ReportManager.getInstance().onActivityPause(activity)
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
    }
}
