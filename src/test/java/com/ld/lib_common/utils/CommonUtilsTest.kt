/*
 * Checks small helpers for remaining free minutes, debouncing, countdowns, storage paths, quality
 * names, client timeouts, clipboard copy and QQ sharing. Results are read through Robolectric's
 * clock, looper, clipboard and toast shadows. setUp initialises Utils and Toaster before each
 * test, so the toasts these helpers raise can be read back from ShadowToast.
 */
package com.ld.lib_common.utils

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import app.base.BaseApplication
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.ld.lib_common.net.OkHttpClientFactory
import com.tencent.tauth.Tencent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The small utilities the game screen, share sheet and app start call. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonUtilsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Utils.init(app)
        Toaster.init(app)
    }

    @Test
    fun freeMinutesCountDownFromTheConnectTime() {
        // The connect time is 10 minutes and 5 seconds ago, in the pattern formatRemainTime
        // parses.
        val tenMinutesAgo = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(Date(System.currentTimeMillis() - 10 * 60 * 1000 - 5000))
        // 30 free minutes minus 10 used leaves 20. With 5 free minutes the result floors at 0. A
        // null connect time leaves the full allowance, and null minutes give 0.
        assertEquals("20", TimeUtils.formatRemainTime(30, tenMinutesAgo))
        assertEquals("0", TimeUtils.formatRemainTime(5, tenMinutesAgo))
        assertEquals("30", TimeUtils.formatRemainTime(30, null))
        assertEquals("0", TimeUtils.formatRemainTime(null, null))
    }

    @Test
    fun repeatsAreDroppedUntilTheTimeHasPassed() {
        // The first call for a key passes, and a repeat within 500 ms is dropped. Keys are tracked
        // separately, and after 600 ms of fake clock time the same key passes again.
        assertFalse(DebounceUtil.isDebounced("start", 500))
        assertTrue(DebounceUtil.isDebounced("start", 500))
        assertFalse(DebounceUtil.isDebounced("other", 500))
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        assertFalse(DebounceUtil.isDebounced("start", 500))

        var finished = 0
        CountDownTimerUtils(object : CountDownTimerUtils.CountDownTimerCallBack {
            override fun onCountDownFinish() { finished++ }
        }, 10_000L, 1000L).start()
        // A 10 s countdown with 1 s ticks must finish exactly once after 11 s of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(1, finished)
    }

    @Test
    fun pathsConfigAndClient() {
        val base = IoUtils.getBasePath(app, null)
        // With a null folder, the base path is the parent of filesDir with a trailing separator; a
        // name adds one more folder level.
        assertEquals(app.filesDir.parentFile!!.absolutePath + File.separator, base)
        assertEquals(base + "ld" + File.separator, IoUtils.getBasePath(app, "ld"))
        assertTrue(IoUtils.getRootPath(app, null).endsWith(File.separator))

        assertTrue("高清" in AppConfig.getQualityNames())
        // The no-SSL client is expected to have a 60-second read timeout.
        assertEquals(60_000, OkHttpClientFactory.clientWithNoSSL().readTimeoutMillis)
    }

    @Test
    fun copyAndShareTellTheUser() {
        ClipboardUtils.copyText(app, "5001")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("5001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())

        // No QQ app exists under Robolectric, so sharing ends with a toast instead of opening it.
        ShareUtils.shareToQQ(Tencent.createInstance("", app), null, "t", "https://x.example", "d", NoopListener())
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast())
    }

    /**
     * A listener that ignores every callback, for a call that requires one.
     */
    class NoopListener : com.tencent.tauth.IUiListener {
        override fun onComplete(p0: Any?) = Unit
        override fun onError(p0: com.tencent.tauth.UiError?) = Unit
        override fun onCancel() = Unit
    }
}
