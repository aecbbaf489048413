package com.ld.playgame.activity

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.ld.lib_common.bean.QuantityBean
import com.ld.playgame.adapter.QuantityAdapter
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.ld.lib_common.manage.UserSessionManager
import com.ld.lib_common.network.NetworkInitHelper
import com.ld.lib_common.utils.AppConfig
import com.ld.network.entity.WebsocketResponse
import com.ld.sdk.account.AccountApiImpl
import com.ld.sdk.account.entry.VerifyCodeType
import com.ld.sdk_api.ShadowLdCloudSdkApi
import gameserver.GameServer
import kotlinx.coroutines.runBlocking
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
import storage.KeyValueStore

/** The game screen opened the way the queue opens it, on the cloud-phone SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class YunGameControlActivityTest {

    /**
     * A getter, so each access returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Clears the recorded native calls so counts and last calls reflect only this test.
        ShadowLdCloudSdkApi.reset()
        KeyValueStore.initialize(app)
        Toaster.init(app)
        Utils.init(app)
    }

    private fun openGame(): YunGameControlActivity {
        // start() needs a running activity to launch from; a bare FragmentActivity serves.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Device id 4321 is the value that the tests below check.
        YunGameControlActivity.start(host, WebsocketResponse(deviceId = 4321, icon = null, gameName = "高能英雄"))
        // Picks up the intent that start() asked Robolectric to launch.
        val intent = shadowOf(app).nextStartedActivity
        return Robolectric.buildActivity(YunGameControlActivity::class.java, intent).setup().get()
    }

    @Test
    fun queueAnswerOpensTheScreenAndStartsTheClient() {
        // A signed-in user: the screen hands the user's info to the device.
        UserSessionManager.getInstance().initAccountSdk(app) { _, _ -> }
        val phone = "13900004321"
        AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS) { _, _ -> }
        UserSessionManager.getInstance().loginByPhone(phone, AccountApiImpl.getInstance().peekSmsCode(phone), null) { }
        // Delivers the login result posted to the main thread before the screen opens.
        shadowOf(Looper.getMainLooper()).idle()
        val game = openGame()

        // The screen's view model holds the queue answer taken from the intent.
        assertEquals(4321, game.viewModel.getWebsocketResponse()?.deviceId)
        val start = ShadowLdCloudSdkApi.getLastCall("native_start_client_tob")
        // The third argument of the client start call is the screen's own client handle.
        assertSame(game.clientHandle, start.args[2])
        // The stand-in reports the connection: the loading cover goes away.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, game.findViewById<View>(com.ld.playgame.R.id.loading_root)!!.visibility)
        // The device ids go in the second argument and the command text in the fourth.
        val adb = ShadowLdCloudSdkApi.getLastCall("native_send_adbcmd_tob")
        assertTrue((adb.args[3] as String).contains("YUN_LAUNCHER_MSG -e publicUserInfo"))
        assertEquals(listOf("4321"), (adb.args[1] as Array<*>).toList())
    }

    @Test
    fun typedTextIsSentToTheDevice() {
        val game = openGame()
        val edit = game.binding.editText

        edit.setText("ab")
        edit.setText("abc")
        // Each change sends only the text added since the previous value: "ab", then "c" for
        // "abc".
        assertEquals(listOf("ab", "c"), ShadowLdCloudSdkApi.getCalls("native_send_text").map { it.args[0] })
        assertSame(game.clientHandle, ShadowLdCloudSdkApi.getLastCall("native_send_text").args[1])

        edit.setText("ab")   // one character deleted
        // The shrink from "abc" to "ab" is sent as a delete key press.
        assertEquals(KeyEvent.KEYCODE_DEL, ShadowLdCloudSdkApi.getLastCall("native_send_keyevent").args[0])
    }

    @Test
    fun menuQualityChoiceIsStoredAndSentToTheDevice() {
        // Starts with no stored quality choice.
        KeyValueStore.getInstance().remove("ld_quality_6")
        val game = openGame()
        val button = game.binding.manageBottomButton
        // The tap is sent as raw touch events: down, then up 50 ms later at the same point.
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // Runs the posted work that shows the popup.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = game.popupView!!
        assertTrue(popup.isShowing)

        val rv = popup.findViewById<RecyclerView>(com.ld.playgame.R.id.rv_quality)
        // Gives the popup's list a size (1000 wide, at most 200 high) and lays it out, so view
        // holders exist for findViewHolderForAdapterPosition.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1000, rv.measuredHeight)
        // Picks the second quality entry, position 1.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The chosen index 1 is stored in the "ld_quality_6" map under the key 121212.
        assertEquals(1, KeyValueStore.getInstance().getMap<Int, Int>("ld_quality_6")!![121212])
        val sent = ShadowLdCloudSdkApi.getLastCall("native_switch_video_quality")
        // The index 1 is sent to the device together with the screen's client handle.
        assertEquals(1, sent.args[0])
        assertSame(game.clientHandle, sent.args[1])
        // Choosing an entry closes the popup.
        assertFalse(popup.isShowing)
        popup.showPopupWindow()
        val items = (popup.findViewById<RecyclerView>(com.ld.playgame.R.id.rv_quality).adapter as QuantityAdapter).data
        // single() fails unless exactly one entry is selected after reopening, and that entry must
        // be the second quality name.
        assertEquals(AppConfig.getQualityNames()[1], items.single(QuantityBean::selected).name)
    }

    @Test
    fun coinsComeFromTheGameApiAndAreZeroWhenNotLoaded() {
        val server = GameServer(0, 30).apply { start() }
        try {
            UserSessionManager.getInstance().initAccountSdk(app) { _, _ -> }
            val phone = "13900001234"
            AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS) { _, _ -> }
            UserSessionManager.getInstance().loginByPhone(phone, AccountApiImpl.getInstance().peekSmsCode(phone), null) { }
            shadowOf(Looper.getMainLooper()).idle()
            // Gives the signed-in user a balance of 8 under "coin".
            server.setCoins(UserSessionManager.getInstance().userId, "coin", 8)
            AppConfig.setBaseUrl(server.apiUrl())
            NetworkInitHelper.init(app)
            val game = openGame()

            assertEquals(8, runBlocking { game.fetchUsableCoin() })
            // No balance was set for this coin, so the fetch reports 0.
            assertEquals(0, runBlocking { game.fetchFCoin() })
            UserSessionManager.getInstance().clearUser()   // refused without a session
            // With the session cleared, the same call that returned 8 now returns 0.
            assertEquals(0, runBlocking { game.fetchUsableCoin() })
        } finally {
            server.stop()
        }
    }
}
