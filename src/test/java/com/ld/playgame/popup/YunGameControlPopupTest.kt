/*
 * Checks, on Robolectric's paused main looper, that the control popup closes itself after ten
 * seconds without a touch and that a touch restarts that wait. setUp initialises the utility
 * library and the key-value store with the test application before it builds the activity and the
 * popup. The test moves virtual time only through idleFor.
 */
package com.ld.playgame.popup

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.fragment.app.FragmentActivity
import app.base.BaseApplication
import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.KeyValueStore
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class YunGameControlPopupTest {

    private lateinit var popup: YunGameControlPopup

    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due within that span.
     */
    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        KeyValueStore.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        popup = YunGameControlPopup(activity, 1234, 30, null, false)
    }

    @Test
    fun closesAfterTenSecondsWithoutTouch() {
        popup.showPopupWindow()
        idleFor(9_000)
        assertTrue(popup.isShowing)
        val now = SystemClock.uptimeMillis()
        popup.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        idleFor(9_000)
        assertTrue(popup.isShowing)
        // Timeline in virtual ms: shown at 0, touched at 9000, still showing at 18000 (already ten
        // seconds after showing), then hidden by 19500, just over ten seconds after the touch.
        idleFor(1_500)
        assertFalse(popup.isShowing)
    }
}
