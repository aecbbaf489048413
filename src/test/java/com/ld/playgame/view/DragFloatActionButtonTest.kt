/*
 * Exercises the draggable button with Robolectric in two ways: snapping to a side of its parent
 * after a drag, and the FPS colour thresholds. The snap test lays out a 1000 by 500 parent and a
 * 100 by 100 button by hand and drives touch events through dispatchTouchEvent. It then lets 600
 * ms of main-looper time pass before it reads the button's x and the position handed to its drag
 * listener.
 */
package com.ld.playgame.view

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.base.BaseApplication
import com.ld.playgame.utils.FpsDrawableUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class DragFloatActionButtonTest {

    /**
     * JUnit creates a new test instance for each test, so the two tests get separate activities.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Every event uses y = 200 and the same time as down time and event time; only the action and
     * x differ.
     */
    private fun touch(view: DragFloatActionButton, action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 200f, 0))
    }

    @Test
    fun releasedButtonSnapsToTheNearerEdge() {
        val parent = FrameLayout(activity)
        val button = DragFloatActionButton(activity)
        parent.addView(button, FrameLayout.LayoutParams(100, 100))
        activity.setContentView(parent, FrameLayout.LayoutParams(1000, 500))
        // The sizes are set by hand so that the parent width of 1000 and the button width of 100
        // are known before the first touch; the right edge then means x = 1000 − 100 = 900.
        parent.layout(0, 0, 1000, 500)
        button.layout(0, 0, 100, 100)
        var reported: Pair<Float, Float>? = null
        // Keeps the last position the drag listener reported; its first value is checked below.
        button.setDragChangeListener { x, y -> reported = x to y }

        // dragged from 300 to 700, released right of the middle: right edge
        touch(button, MotionEvent.ACTION_DOWN, 300f)
        touch(button, MotionEvent.ACTION_MOVE, 700f)
        touch(button, MotionEvent.ACTION_UP, 700f)
        // Gives the main looper 600 ms of virtual time to finish the move before x is read.
        idleFor(600)
        assertEquals(900f, button.x, 0.5f)
        // The test expects 0.9, which is 900 over the parent width of 1000.
        assertEquals(0.9f, reported!!.first, 0.001f)

        // dragged back to 350, left of the middle: left edge
        touch(button, MotionEvent.ACTION_DOWN, 700f)
        touch(button, MotionEvent.ACTION_MOVE, 350f)
        touch(button, MotionEvent.ACTION_UP, 350f)
        idleFor(600)
        // Released at 350, left of the middle at 500, the button ends at x = 0.
        assertEquals(0f, button.x, 0.5f)
    }

    @Test
    fun fpsIconIsGreenUpTo100RedFrom400YellowBetween() {
        val fps = DragFloatActionButton(activity)
        val preview = DragFloatActionButton(activity)
        // The long hex literals become ARGB ints through toInt, which keeps the low 32 bits.
        val green = 0xFF33DDBE.toInt()
        val yellow = 0xFFFC8415.toInt()
        val red = 0xFFFF0000.toInt()
        // The values sit on each side of both thresholds: 100 stays green, 101 turns yellow, 399
        // stays yellow and 400 turns red; each case also checks the tag string.
        for ((value, colour, tag) in listOf(
            Triple(100, green, "drag_fps_green"), Triple(101, yellow, "drag_fps_yellow"),
            Triple(399, yellow, "drag_fps_yellow"), Triple(400, red, "drag_fps_red"))) {
            FpsDrawableUtils.setFpsIcon(activity, fps, preview, value)
            // Both views must carry a GradientDrawable of the same colour; the cast throws if
            // setFpsIcon sets another drawable type.
            assertEquals("fps $value", colour, (fps.drawable as GradientDrawable).color!!.defaultColor)
            assertEquals("fps $value", colour, (preview.drawable as GradientDrawable).color!!.defaultColor)
            assertEquals(tag, FpsDrawableUtils.getFpsTag(value))
        }
    }
}
