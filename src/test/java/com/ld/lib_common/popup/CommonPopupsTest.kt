/*
 * Shows the shared popups on a fresh FragmentActivity and checks their text, buttons and closing.
 * Covered are the permission explain and settings popups through PermissionPopupHelper, the
 * settings popup alone, the invite popup and the transfer warning with its delayed confirm button.
 * setUp removes the channel ids from the key-value store, since the explain title depends on them.
 * Popups show through the main looper, so each show or click is followed by an idle before
 * isShowing is read. Timed behaviour is driven with idleFor.
 */
package com.ld.lib_common.popup

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.ld.lib_common.R
import com.ld.lib_common.bean.PopPermission
import com.ld.lib_common.helper.PermissionPopupHelper
import com.ld.lib_common.ui.popup.TransferWarnPopup
import app.base.BaseApplication
import storage.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CommonPopupsTest {

    private lateinit var activity: FragmentActivity

    /**
     * Runs every task posted to the main looper that is due now.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reflection reaches the popups the helper keeps in private fields; the cast is unchecked, so
     * a wrong T fails only when the value is used.
     */
    private fun <T> field(owner: Any, name: String): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

    @Before
    fun setUp() {
        Utils.init(RuntimeEnvironment.getApplication())
        KeyValueStore.initialize(RuntimeEnvironment.getApplication())
        // With both ids removed, each test starts from the default channel unless it writes ids
        // itself.
        KeyValueStore.getInstance().remove("channel_id")
        KeyValueStore.getInstance().remove("sun_channel_id")
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun permissionExplainThenSettingsOpensAppSettingsAndClosesBoth() {
        // The helper is a singleton that keeps explainPopup and settingPopup, which the test reads
        // back after each show.
        val helper = PermissionPopupHelper.getInstance()
        helper.showExplainPopup(PopPermission.CAMERA)
        idle()
        val explain: PermissionExplainPopup = field(helper, "explainPopup")
        assertTrue(explain.isShowing)
        assertEquals("本应用需要申请摄像头权限", explain.binding.tvTitle.text.toString())

        var settingsCalls = 0
        helper.showSettingPopup(PopPermission.CAMERA, listOf(Manifest.permission.CAMERA), "请开启相机权限") { settingsCalls++ }
        idle()
        val setting: SettingPermissionPopup = field(helper, "settingPopup")
        assertEquals("请开启相机权限", setting.binding.tvContent.text.toString())

        // The right button runs the callback once, opens the app details settings screen and
        // dismisses both popups.
        setting.binding.btnRight.performClick()
        idle()
        assertEquals(1, settingsCalls)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        assertFalse(setting.isShowing)
        assertFalse(explain.isShowing)
    }

    @Test
    fun explainPopupNamesTheSpecialVariantApp() {
        // With this id pair, the explain title names a different app than the generic one in the
        // first test.
        KeyValueStore.getInstance().putInt("channel_id", 16200)
        KeyValueStore.getInstance().putInt("sun_channel_id", 16220)
        val popup = PermissionExplainPopup(activity)
        popup.popPermission = PopPermission.RECORD_AUDIO
        popup.showPopupWindow()
        assertEquals("云手机需要申请麦克风权限", popup.binding.tvTitle.text.toString())
    }

    @Test
    fun settingsPopupCloseButtonsOnlyDismiss() {
        var settingsCalls = 0
        val popup = SettingPermissionPopup(activity, "请开启存储权限", object : SettingPermissionPopup.SettingPermissionCallBack {
            override fun goToSettingPermission() {
                settingsCalls++
            }
        })
        // The left button and the close icon are each tried on a freshly shown popup, and neither
        // reaches goToSettingPermission.
        for (button in listOf(popup.binding.btnLeft, popup.binding.igClose)) {
            popup.showPopupWindow()
            idle()
            assertTrue(popup.isShowing)
            button.performClick()
            idle()
            assertFalse(popup.isShowing)
        }
        assertEquals(0, settingsCalls)
    }

    @Test
    fun inviteButtonPassesItsViewAndCloses() {
        val clicked = mutableListOf<View>()
        val popup = InvitePopup(activity, object : InvitePopup.InviteCallBack {
            override fun invite(view: View) {
                clicked += view
            }
        })
        popup.showPopupWindow()
        idle()
        // The callback gets the clicked view itself, and then the popup closes.
        popup.binding.rtQqFriends.performClick()
        idle()
        assertEquals(1, clicked.size)
        assertSame(popup.binding.rtQqFriends, clicked[0])
        assertFalse(popup.isShowing)
    }

    @Test
    fun transferWarnColoursValuesAndHoldsConfirmFiveSeconds() {
        var confirms = 0
        val popup = TransferWarnPopup(activity, 3, "abc", object : TransferWarnPopup.TransferWarnCallBack {
            override fun clickRight() {
                confirms++
            }
        })
        val dark = ContextCompat.getColor(activity, R.color.common_333333)
        // Each value ends its text, and its last character carries a ForegroundColorSpan of
        // common_333333; the count 3 shows as "3台".
        for ((view, value) in listOf(popup.binding.tvTransferNumber to "3台", popup.binding.tvReceiveAccount to "abc")) {
            val text = view.text as Spanned
            val last = text.length - 1
            assertTrue(text.endsWith(value))
            assertEquals(dark, text.getSpans(last, last + 1, ForegroundColorSpan::class.java).last().foregroundColor)
        }

        popup.showPopupWindow()
        idle()
        val right = popup.binding.btnRight
        // Right after showing, confirm is disabled and a click does nothing.
        assertFalse(right.isEnabled)
        right.performClick()
        assertEquals(0, confirms)

        // Six seconds of looper time pass the five-second hold; then the button is enabled with
        // its confirm label, and one click calls clickRight once and closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertTrue(right.isEnabled)
        assertEquals("确定", right.text.toString())
        right.performClick()
        idle()
        assertEquals(1, confirms)
        assertFalse(popup.isShowing)
    }

    @Test
    fun transferWarnDismissedEarlyStaysLocked() {
        val popup = TransferWarnPopup(activity, 1, "u1", object : TransferWarnPopup.TransferWarnCallBack {
            override fun clickRight() = Unit
        })
        popup.showPopupWindow()
        // After dismissal at 2 s, another 6 s of looper time still leaves the confirm button
        // disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        popup.binding.btnLeft.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertFalse(popup.isShowing)
        assertFalse(popup.binding.btnRight.isEnabled)
    }
}
