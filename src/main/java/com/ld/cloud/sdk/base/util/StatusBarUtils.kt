package com.ld.cloud.sdk.base.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

/**
 * 状态栏颜色与文字颜色
 */
object StatusBarUtils {

    /**
     * The status bar shows black at the given alpha (0 = fully transparent) over the window's
     * own background; the view argument is not used.
     */
    @JvmStatic
    fun setTransparent(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) {
        // Sets the bar flags. The colour it writes is replaced by the next line.
        setColor(activity, Color.TRANSPARENT, 0)
        // For example, alpha 112 gives a black bar at about 44 percent opacity.
        activity.window.statusBarColor = Color.argb(statusBarAlpha, 0, 0, 0)
    }

    @JvmStatic
    fun setTranslucent(activity: Activity, statusBarAlpha: Int, needOffsetView: View?) =
        setTransparent(activity, statusBarAlpha, needOffsetView)

    /**
     * Dark status bar text and icons, for a light status bar colour.
     */
    @JvmStatic
    fun setLightMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            // Adds to the existing flags. Below API 23 nothing changes.
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * The colour darkened by statusBarAlpha (0 keeps it as it is, 255 gives black).
     */
    @JvmStatic
    fun setColor(activity: Activity, color: Int, statusBarAlpha: Int) {
        val window = activity.window
        // statusBarColor only applies with the translucent flag cleared and system bar backgrounds
        // drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The colour's own alpha is kept. For example, alpha 128 keeps about half, so red 200
        // becomes 99 because toInt truncates.
        val keep = 1 - statusBarAlpha / 255f
        window.statusBarColor = Color.argb(
            Color.alpha(color),
            (Color.red(color) * keep).toInt(),
            (Color.green(color) * keep).toInt(),
            (Color.blue(color) * keep).toInt()
        )
    }
}
