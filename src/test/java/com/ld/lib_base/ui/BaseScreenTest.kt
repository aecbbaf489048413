/*
 * Checks the shared base screens. A ViewBindingActivity and a BaseFragment each register a
 * ProgressLayout through setLoadService; the tests switch between loading, empty, failure and
 * content, and check which views are actually visible. shown walks only the visible part of the
 * view tree, so each assertion sees what would be on screen. Other tests cover the toast for a
 * failure after content, a toast posted on LiveEventBus, the loading and error dialogs, and a
 * popup's binding. setUp initialises Toaster because several tests read toasts.
 */
package com.ld.lib_base.ui

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.hjq.toast.Toaster
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ld.lib_base.R
import com.ld.lib_base.databinding.BaseLayoutPlaceholderBinding
import com.ld.progress.progressactivity.ProgressLayout
import com.ld.progress.progressactivity.callback.ProgressLayoutCallBack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseScreenTest {

    class TestViewModel : BaseViewModel<BaseModel>()

    /**
     * Built in code instead of inflated, with the ProgressLayout as root, so the activity's whole
     * content view is the layout whose state gets switched.
     */
    class TestBinding(inflater: LayoutInflater) : ViewBinding {
        val content = TextView(inflater.context).apply { text = "内容" }
        private val root = ProgressLayout(inflater.context).apply { addView(content) }
        override fun getRoot(): ProgressLayout = root
    }

    /**
     * The lambda receives a LayoutInflater and creates the binding, which the base class then
     * exposes as mBinding.
     */
    class TestActivity : ViewBindingActivity<TestViewModel, TestBinding>({ TestBinding(it) }) {
        var retries = 0
        val binding get() = mBinding

        override fun onCreate(savedInstanceState: Bundle?) {
            // Set before super.onCreate so it applies to the window that the base class builds.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        override fun initView(savedInstanceState: Bundle?) {
            // The callback counts presses of the retry label, which the tests read through
            // retries.
            setLoadService(mBinding.root, ProgressLayoutCallBack { retries++ })
        }
    }

    class TestFragment : BaseFragment<TestViewModel>() {
        override val layoutId = R.layout.base_frg_empty_layout
        var retries = 0

        override fun initView() {
            // Here the progress layout is a child added under the fragment's root view, not the
            // root itself.
            val progress = ProgressLayout(requireContext())
            progress.addView(TextView(requireContext()).apply { text = "内容" })
            (mRootView as ViewGroup).addView(progress)
            setLoadService(progress, ProgressLayoutCallBack { retries++ })
        }
    }

    /**
     * isShown is false for a hidden or detached view and for any view under a hidden ancestor, so
     * a hidden branch is skipped whole, children included.
     */
    private fun shown(root: View): List<View> {
        val out = mutableListOf<View>()
        fun walk(v: View) {
            if (!v.isShown) return
            out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /**
     * Returns the first visible TextView whose text matches exactly, or null when none is visible.
     */
    private fun shownText(root: View, text: String) =
        shown(root).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text }

    @Before
    fun setUp() {
        Toaster.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun activitySwitchesStatesAndRetries() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val root = activity.binding.root
        assertNotNull(activity.mViewModel)

        // Loading shows a progress bar and hides the content view.
        activity.showLoading()
        assertTrue(shown(root).any { it is ProgressBar })
        assertFalse(activity.binding.content.isShown)

        // The empty state shows its text but no retry label.
        activity.showEmpty()
        assertNotNull(shownText(root, "暂无数据"))
        assertEquals(null, shownText(root, "重新加载"))

        // A failure shows the given message with a retry label, and one click runs the callback
        // exactly once.
        activity.showFailure("网络错误")
        assertNotNull(shownText(root, "网络错误"))
        shownText(root, "重新加载")!!.performClick()
        assertEquals(1, activity.retries)

        // Going back to content hides every progress bar again.
        activity.showContent()
        assertTrue(activity.binding.content.isShown)
        assertFalse(shown(root).any { it is ProgressBar })
    }

    @Test
    fun failureAfterContentOnlyToasts() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        // With content already showing, a failure reports its message only as a toast; the content
        // stays visible and no retry label appears.
        activity.showContent()
        activity.showFailure("超时")
        assertEquals("超时", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.binding.content.isShown)
        assertEquals(null, shownText(activity.binding.root, "重新加载"))
    }

    @Test
    fun toastPostedOnTheBusShows() {
        Robolectric.buildActivity(TestActivity::class.java).setup()
        // The bus delivers on the main looper, hence the idle before the toast is read.
        LiveEventBus.get<String>(BaseActivity.SHOW_TOAST).post("已保存")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已保存", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun dialogsShowAndLoadingCancels() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        activity.showLoadingDialog("加载中")
        // The latest dialog must be a ProgressDialog that is showing, and cancelLoadingDialog must
        // close that same instance.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is ProgressDialog && loading.isShowing)
        activity.cancelLoadingDialog()
        assertFalse(loading.isShowing)

        activity.showErrorDialog("出错了")
        val error: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(error.isShowing)
        // The message passed in is the AlertDialog's message.
        assertEquals("出错了", shadowOf(error).message)
    }

    @Test
    fun fragmentShowsEmptyThenErrorWithRetry() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TestFragment()
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = fragment.requireView()

        fragment.showEmpty()
        assertNotNull(shownText(root, "暂无数据"))
        assertEquals(null, shownText(root, "重新加载"))

        fragment.showFailure("网络错误")
        shownText(root, "重新加载")!!.performClick()
        assertEquals(1, fragment.retries)
    }

    @Test
    fun popupBindsItsContentView() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The binder is BaseLayoutPlaceholderBinding::bind, so binding is created from the view
        // set in init; a non-null llPlaceholder shows it was bound to that layout.
        val popup = object : ViewBindingBasePopup<BaseLayoutPlaceholderBinding>(activity, BaseLayoutPlaceholderBinding::bind) {
            init {
                setContentView(R.layout.base_layout_placeholder)
            }
        }
        assertNotNull(popup.binding.llPlaceholder)
    }
}
