package com.ld.lib_base.utils

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import com.blankj.utilcode.util.BarUtils

object LdKeyBoardUtils {
    /**
     * Shared across all activities and only updated when the delta fits within the system bars.
     */
    private var sDecorViewDelta = 0

    /**
     * 判断软键盘是否可见
     *
     * @param activity
     * Activity
     * @return `true`: 是`false`: 否
     */
    @JvmStatic
    fun isSoftInputVisible(activity: Activity): Boolean = getDecorViewInvisibleHeight(activity) > 0

    private fun getDecorViewInvisibleHeight(activity: Activity): Int {
        val decorView = activity.window.decorView
        val outRect = Rect()
        decorView.getWindowVisibleDisplayFrame(outRect)
        // Abs keeps the delta non-negative whichever edge is lower.
        var delta = Math.abs(decorView.bottom - outRect.bottom)
        val navBarHeight = BarUtils.getNavBarHeight()
        val statusBarHeight = BarUtils.getStatusBarHeight()
        if (outRect.top < statusBarHeight) {
            // Visible frame starts above the status bar: keep the measured delta.
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode) {
            if (decorView.bottom < outRect.bottom) {
                // Multi-window: include the visible frame's top offset in the delta.
                delta = Math.abs(decorView.bottom + outRect.top - outRect.bottom)
            }
        }
        // A delta no larger than the system bars is stored as the baseline.
        if (delta <= navBarHeight + statusBarHeight) {
            sDecorViewDelta = delta
            return 0
        }
        // The result is measured against the last baseline delta, so system bar space is not
        // counted as keyboard height.
        return delta - sDecorViewDelta
    }
}
