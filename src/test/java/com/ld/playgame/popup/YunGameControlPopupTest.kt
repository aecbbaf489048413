package com.ld.playgame.popup

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseApplication
import com.blankj.utilcode.util.Utils
import com.ld.lib_common.bean.QuantityBean
import com.ld.lib_common.utils.AppConfig
import com.ld.playgame.R
import com.ld.playgame.adapter.QuantityAdapter
import org.junit.Assert.assertEquals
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

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        KeyValueStore.initialize(RuntimeEnvironment.getApplication())
        KeyValueStore.getInstance().remove("ld_quality_6")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        popup = YunGameControlPopup(activity, 1234, 30, null, false)
    }

    @Test
    fun qualityChoiceIsStoredReportedAndSelectedOnReopen() {
        val reported = mutableListOf<Int>()
        popup.setIModelClickListener(object : YunGameControlPopup.IModeClickListener {
            override fun click(position: Int) {
                reported += position
            }
        })
        popup.showPopupWindow()
        idleFor(0)
        val rv = popup.findViewById<RecyclerView>(R.id.rv_quality)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1000, rv.measuredHeight)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleFor(0)

        assertEquals(listOf(1), reported)
        assertEquals(1, KeyValueStore.getInstance().getMap<Int, Int>("ld_quality_6")!![121212])
        assertFalse(popup.isShowing)

        popup.showPopupWindow()
        val items = (popup.findViewById<RecyclerView>(R.id.rv_quality).adapter as QuantityAdapter).data
        assertEquals(AppConfig.getQualityNames()[1], items.single(QuantityBean::selected).name)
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
        idleFor(1_500)
        assertFalse(popup.isShowing)
    }
}
