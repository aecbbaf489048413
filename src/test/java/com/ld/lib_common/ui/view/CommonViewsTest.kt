/*
 * Renders and drives several lib_common custom views under Robolectric, checking pixels,
 * visibility, animations, sizes and clicks. Most tests build a view with an AppCompat-themed
 * context, fix its size with layout, paint it into a bitmap with draw and sample pixels at chosen
 * points. The title-bar test uses a real measure pass, the list test runs inside an activity with
 * the main looper idled, and the last test only checks that six view bindings inflate.
 */
package com.ld.lib_common.ui.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import android.view.LayoutInflater
import com.ld.lib_common.R
import com.ld.lib_common.databinding.CommonActivityWebViewBinding
import com.ld.lib_common.databinding.CommonDialogSelectBinding
import com.ld.lib_common.databinding.CommonItemEmptyCommonBinding
import com.ld.lib_common.databinding.DialogCommon1Binding
import com.ld.lib_common.databinding.LibUpdateAppDialogBinding
import com.ld.lib_common.databinding.PriceViewBinding
import com.ld.lib_common.layoutmanager.CenterLayoutManager
import com.ld.lib_common.ui.view.CommonDiagnosisArgsView.RightDiagnosisStatus
import com.ld.lib_common.ui.view.CommonDiagnosisArgsView.RightDiagnosisTextColor
import com.ld.lib_common.ui.view.bar.RoundProgressBar
import com.ld.lib_common.ui.view.bar.TitleBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * Native graphics mode makes Canvas drawing produce real pixels that getPixel can read back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CommonViewsTest {

    /**
     * The AppCompat theme lets views that resolve AppCompat attributes be built from this context.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)

    private fun layout(view: View, width: Int, height: Int) {
        // Exact measure specs fix the size, so sampled coordinates always fall where the test
        // expects; the view is placed at the origin.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    private fun draw(view: View): Bitmap {
        // The bitmap matches the laid-out size; a zero width or height would make createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun colour(id: Int) = ContextCompat.getColor(context, id)

    @Test
    fun couponDrawsNotchedPanelsAndCheckImage() {
        val coupon = CommonCouponView(context)
        layout(coupon, 300, 100)
        var bitmap = draw(coupon)
        // At 300x100, x=3 lies in the coloured left panel, (80,3) in a transparent gap on the top
        // edge, and x=275 in the white right panel.
        assertEquals(colour(R.color.common_60E5EE), bitmap.getPixel(3, 50))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(80, 3))
        assertEquals(Color.WHITE, bitmap.getPixel(275, 50))

        // Once the check image is shown, its pixel at (277,50) is grey while unchecked and turns
        // blue when checked.
        coupon.isShowCheckImage = true
        bitmap = draw(coupon)
        assertEquals(Color.rgb(0xCC, 0xCC, 0xCC), bitmap.getPixel(277, 50))
        coupon.isChecked = true
        bitmap = draw(coupon)
        assertEquals(Color.rgb(0x14, 0xC3, 0xEA), bitmap.getPixel(277, 50))

        // Changing leftBackGroundColor must show on the very next draw.
        coupon.leftBackGroundColor = Color.RED
        assertEquals(Color.RED, draw(coupon).getPixel(3, 50))
    }

    @Test
    fun diagnosisRowSwitchesBetweenSpinnerAndColouredText() {
        val row = CommonDiagnosisArgsView(context)
        // onFinishInflate is protected and normally runs only after XML inflation, so it is
        // invoked by reflection; the children read next exist only after it.
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(row)
        val left = row.getChildAt(0) as TextView
        val right = row.getChildAt(1) as TextView
        val spinner = row.getChildAt(2) as CommonRotateImageView
        assertEquals(View.VISIBLE, spinner.visibility)
        // While loading, the spinner runs a 2400 ms animation.
        assertEquals(2400L, spinner.animation.duration)

        // CONTENT status shows the right text in the green colour and removes both the spinner and
        // its animation.
        row.setContent("延迟", "30ms", RightDiagnosisTextColor.GREEN, RightDiagnosisStatus.CONTENT)
        assertEquals("延迟", left.text.toString())
        assertEquals(View.VISIBLE, right.visibility)
        assertEquals(colour(R.color.common_00BE85), right.currentTextColor)
        assertEquals(View.GONE, spinner.visibility)
        assertNull(spinner.animation)

        // LOADING with a null right text hides the text and starts the spinner again.
        row.setContent("延迟", null, RightDiagnosisTextColor.NORMAL, RightDiagnosisStatus.LOADING)
        assertEquals(View.GONE, right.visibility)
        assertEquals(View.VISIBLE, spinner.visibility)
        assertNotNull(spinner.animation)

        // a list recycling the row detaches and reattaches it while it is still loading
        val host = FrameLayout(context)
        // The host sits in an activity window, so adding and removing the row runs real attach and
        // detach.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(host)
        host.addView(row)
        host.removeView(row)
        host.addView(row)
        // After reattaching, the row is still LOADING, so the spinner must be visible and
        // animating again.
        assertEquals(View.VISIBLE, spinner.visibility)
        assertNotNull(spinner.animation)
    }

    @Test
    fun roundProgressClampsAndDrawsShadow() {
        val bar = RoundProgressBar(context)
        bar.style = RoundProgressBar.STYLE_FILL
        bar.shadowColor = colour(R.color.common_00BE85)
        // Progress above the maximum is clamped to 100, and a negative value must throw
        // IllegalArgumentException.
        bar.setProgress(150)
        assertEquals(100, bar.progress)
        try {
            bar.setProgress(-1)
            throw AssertionError("negative progress accepted")
        } catch (expected: IllegalArgumentException) {
        }

        bar.setProgress(0)
        layout(bar, 100, 100)
        // In fill style, the centre pixel shows the shadow colour at 0 progress and white at 100.
        assertEquals(colour(R.color.common_00BE85), draw(bar).getPixel(50, 50))
        bar.setProgress(100)
        assertEquals(Color.WHITE, draw(bar).getPixel(50, 50))

        // a zero maximum draws an empty ring in either style
        bar.max = 0
        // These draws pass as long as they do not throw.
        draw(bar)
        bar.style = RoundProgressBar.STYLE_STROKE
        draw(bar)
    }

    @Test
    fun titleBarCentresTitleBelowStatusBarAndSwapsRightView() {
        val bar = TitleBar(context)
        val title = bar.setTitle("标题")
        bar.setSubtitle("副标题")
        val rightText = bar.setRightText("保存")
        var rightClicks = 0
        bar.setRightViewListener { rightClicks++ }

        // The width is fixed at 320 and the height left unspecified, so the bar chooses its own
        // height.
        bar.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        bar.layout(0, 0, 320, bar.measuredHeight)
        val centre = title.parent as View
        // The expected height is the 44 dp bar plus the status bar, and the centre block starts
        // just below the status bar.
        assertEquals(TitleBar.dpToPx(44) + TitleBar.getStatusBarHeight(), bar.measuredHeight)
        assertEquals(TitleBar.getStatusBarHeight(), centre.top)
        // left + right equal to 320 means the centre block is horizontally centred.
        assertEquals(320, centre.left + centre.right)
        assertTrue(centre.width > 0)
        // The right text sits in a container that ends at the bar's right edge and takes the
        // click.
        val right = rightText.parent as ViewGroup
        assertEquals(320, right.right)
        right.performClick()
        assertEquals(1, rightClicks)

        // Setting an icon replaces the right text: the container still holds a single child, and
        // it is no longer a TextView.
        bar.setRightIcon(ColorDrawable(Color.RED))
        assertEquals(1, right.childCount)
        assertFalse(right.getChildAt(0) is TextView)

        // a subtitle set before any title still ends up below it
        val other = TitleBar(context)
        val subtitle = other.setSubtitle("副标题")
        val otherTitle = other.setTitle("标题")
        assertEquals(listOf<View>(otherTitle, subtitle), (subtitle.parent as ViewGroup).let { c -> List(c.childCount) { c.getChildAt(it) } })
    }

    @Test
    fun centerLayoutManagerScrollsTargetToCentrePlusItsOffset() {
        val list = RecyclerView(context)
        // CenterLayoutManager drives the smooth scroll; each item is 50 px tall.
        list.layoutManager = CenterLayoutManager(context)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = position.toString()
            }

            override fun getItemCount() = 100
        }
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(list)
        // Idling finishes the first layout before the scroll starts.
        shadowOf(Looper.getMainLooper()).idle()
        list.smoothScrollToPosition(40)
        // Five seconds of looper time let the smooth scroll run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val target = list.findViewHolderForAdapterPosition(40)!!.itemView
        // The target's centre is expected at the list's middle plus 100 px.
        assertEquals(list.height / 2 + 100, (target.top + target.bottom) / 2)
    }

    @Test
    fun bindingsWithoutPopupFindTheirViews() {
        val inflater = LayoutInflater.from(context)
        // Each inflate throws if its layout lacks a view the binding requires, so building the
        // list is the real check; the size assert only confirms that all six ran.
        val bindings: List<ViewBinding> = listOf(
            CommonActivityWebViewBinding.inflate(inflater),
            CommonDialogSelectBinding.inflate(inflater),
            CommonItemEmptyCommonBinding.inflate(inflater),
            DialogCommon1Binding.inflate(inflater),
            LibUpdateAppDialogBinding.inflate(inflater),
            PriceViewBinding.inflate(inflater),
        )
        assertEquals(6, bindings.size)
    }
}
