/*
 * Drives the cloud-game queue end to end under Robolectric: sign-in gating, the launcher's sign-in
 * page, queue position, the seat offer, declining, running out of minutes and reconnecting after a
 * dropped socket, plus checks on one dialog and one notification. One lazily created GameServer
 * serves the whole class and is stopped after it. The process-wide GameWebSocketClient is reset
 * before and after each test. setUp moves the clock, resets the client, initialises storage, signs
 * out, and points the API and socket URLs at the server before it builds the host activity.
 * Helpers poll the main looper against the real clock and sleep between rounds, so work done off
 * the main thread can land.
 */
package com.ld.playgame.websocket

import android.app.Activity
import android.app.NotificationManager
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.accountmanager.LoginActivity
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.ld.lib_common.manage.LoginManager
import com.ld.lib_common.manage.UserSessionManager
import com.ld.lib_common.network.NetworkInitHelper
import com.ld.lib_common.utils.AppConfig
import com.ld.playgame.R
import com.ld.playgame.activity.SplashYunGameActivity
import com.ld.playgame.activity.UnitPriceActivity
import com.ld.playgame.activity.YunGameControlActivity
import com.ld.playgame.activity.YunQueueActivity
import com.ld.playgame.base.BaseDialogFragment
import com.ld.playgame.dialog.ErrorGameDialog
import com.ld.playgame.dialog.LoginDialog
import com.ld.playgame.dialog.QueueDialog
import com.ld.playgame.dialog.QueueSuccessDialog
import com.ld.playgame.dialog.QuitGameConfirmDialog
import com.ld.playgame.listener.QueueNotificationReceiver
import com.ld.sdk.account.AccountApiImpl
import com.ld.sdk.account.entry.VerifyCodeType
import event.RxBus
import gameserver.GameServer
import notification.NotificationUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import storage.KeyValueStore
import java.time.Duration

/**
 * The queue flow after sign-in, through the app's queue client against the game-server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class GameQueueTest {

    companion object {
        /**
         * The only game the server is given; every queue start in these tests uses it.
         */
        private const val GAME_ID = 7655

        /** Robolectric restarts the clock each test; the start debounce remembers earlier runs. */
        private var clockHours = 0L

        /**
         * Built, given the one game and started on first use, which is server.reset in the first
         * setUp; the same instance then serves each later test in the class.
         */
        private val server: GameServer by lazy {
            GameServer(0, 30).apply {
                addGame(GAME_ID, GameServer.Game().apply {
                    gameName = "高能英雄"
                    name = "com.example.cloudgame"
                })
                start()
            }
        }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A plain activity on which dialogs appear when no queue screen exists, such as the sign-in
     * dialog and the quit dialog.
     */
    private lateinit var host: FragmentActivity
    /**
     * Added to nanoTime so that two numbers drawn in quick succession still differ.
     */
    private var phoneSeq = 0
    /**
     * A second user's socket; only the queue-position test opens it, and tearDown cancels it.
     */
    private var other: WebSocket? = null

    @Before
    fun setUp() {
        // Test n idles n hours (the first 1, the second 2, and so on), so each run's clock ends
        // later than any start time an earlier run left behind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(++clockHours))
        // Clears the socket and the flags an earlier test left, before anything else is set up.
        resetClient()
        KeyValueStore.initialize(app)
        Toaster.init(app)
        Utils.init(app)
        // Each test begins signed out; tests that need a user sign in themselves.
        UserSessionManager.getInstance().clearUser()
        // A launcher left by an earlier test still waits for a sign-in (LoginGate) and would
        // start the queue too; a sign-in change with nobody signed in ends that wait.
        RxBus.getInstance().send(11, 0)
        // Runs the pending main-looper work so that the sign-in change is handled now, before the
        // account SDK starts again.
        shadowOf(Looper.getMainLooper()).idle()
        UserSessionManager.getInstance().initAccountSdk(app) { _, _ -> }
        // Drops the server state from the previous test, then points both the HTTP base URL and
        // the socket URL at this server before the network layer is initialised.
        server.reset(0)
        AppConfig.setBaseUrl(server.apiUrl())
        NetworkInitHelper.init(app)
        GameWebSocketClient.socketUrl = server.socketUrl()
        // Created last, after the client and the network point at the server.
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Closes the queue socket and clears the flags so nothing carries into the next test; the
        // other user's socket is cancelled too, if it was opened.
        resetClient()
        other?.cancel()
    }

    /** The client is one object for the process: each test starts it afresh. */
    private fun resetClient() {
        // Closes the socket first, then clears the queue, success and enter-game flags.
        GameWebSocketClient.close()
        GameWebSocketClient.queueSuccessStatus = false
        GameWebSocketClient.isQueue = false
        GameWebSocketClient.setEnterGame(false)
        // A dialog an earlier test left unshown or open keeps this set.
        GameWebSocketClient::class.java.getDeclaredField("isRetryDialogShowing").apply { isAccessible = true }
            .setBoolean(GameWebSocketClient, false)
    }

    /**
     * Loops for up to 10 s of wall-clock time: idle the main looper, test the condition, sleep 20
     * ms. A condition that is already true returns after one idle. Otherwise the test fails with
     * the given label.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /**
     * Builds 139 followed by eight digits: the modulo keeps at most eight digits and %08d pads
     * them, so a value of 42 gives 13900000042.
     */
    private fun newPhone() = "139" + String.format("%08d", (System.nanoTime() + phoneSeq++) % 100000000L)

    /** Signs in by phone and SMS code on the account stand-in; gives the user id. */
    private fun signIn(): String {
        val phone = newPhone()
        // Requests the SMS code first; peekSmsCode then reads back the code issued for that
        // number.
        AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS) { _, _ -> }
        // Null until the callback reports, then true or false; the assert below rejects false.
        var done: Boolean? = null
        UserSessionManager.getInstance().loginByPhone(phone, AccountApiImpl.getInstance().peekSmsCode(phone), null) { done = it }
        idleUntil("sign-in") { done != null }
        assertEquals(true, done)
        return UserSessionManager.getInstance().userId
    }

    /** The next screen the app asked to start; it must be of this type. */
    private fun startedIntent(type: Class<out Activity>): Intent {
        // nextStartedActivity removes the intent it returns, so the first screen started after the
        // last check is the one compared with type.
        var intent: Intent? = null
        idleUntil("${type.simpleName} started") {
            intent = shadowOf(app).nextStartedActivity
            intent != null
        }
        assertEquals(type.name, intent!!.component!!.className)
        return intent!!
    }

    /** Opens the screen the app asked to start, as the system would. */
    private fun <T : Activity> opened(type: Class<T>): T =
        Robolectric.buildActivity(type, startedIntent(type)).setup().get()

    /**
     * Reified so that filterIsInstance can test for T. It waits until the fragment is added and
     * its view exists, so callers can reach its views.
     */
    private inline fun <reified T : Fragment> dialogOn(activity: FragmentActivity): T {
        var found: T? = null
        idleUntil("${T::class.java.simpleName} shown") {
            found = activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isAdded }
            found?.view != null
        }
        return found!!
    }

    /** Starts the queue for a signed-in user; gives the queue screen and its dialog. */
    private fun queued(): Pair<YunQueueActivity, QueueDialog> {
        // Starts the queue for GAME_ID; the app then opens the queue screen, and the QueueDialog
        // is awaited there.
        GameWebSocketClient.start(GAME_ID)
        val queueScreen = opened(YunQueueActivity::class.java)
        return queueScreen to dialogOn<QueueDialog>(queueScreen)
    }

    @Test
    fun startWithoutSignInAsksForSignInThenQueues() {
        // Nobody is signed in, so the start shows the sign-in dialog on the host and opens no
        // socket.
        GameWebSocketClient.start(GAME_ID)
        val login = dialogOn<LoginDialog>(host)
        assertEquals(0, server.connections())

        // A phone number too short is refused, and the loading indicator goes away again.
        login.mBinding!!.phoneEdit.setText("139")
        login.mBinding!!.verificationEdit.setText("1234")
        login.mBinding!!.loginText.performClick()
        // The latest dialog must be a ProgressDialog that is no longer showing, so the loading
        // indicator was created and dismissed within the click.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading is ProgressDialog && !loading.isShowing)

        val phone = newPhone()
        // A fresh number gets an SMS code from the account service, and the form is filled with
        // that code.
        AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS) { _, _ -> }
        login.mBinding!!.phoneEdit.setText(phone)
        login.mBinding!!.verificationEdit.setText(AccountApiImpl.getInstance().peekSmsCode(phone))
        login.mBinding!!.loginText.performClick()

        // Signing in (RxBus 32) starts the game's queue.
        val queueScreen = opened(YunQueueActivity::class.java)
        dialogOn<QueueDialog>(queueScreen)
        // The server logs each message as id:code, as the other user's join shows, so userId:1003
        // means the queue join was sent for the signed-in user.
        assertTrue(server.received().contains(UserSessionManager.getInstance().userId + ":1003"))
    }

    @Test
    fun launcherOpensTheSignInPageForANewUserAndQueuesOnceSignedIn() {
        // A fresh install (and later a fresh process): the account SDK has not started yet, and the
        // sign-in start's debounce (on the wall clock) is new.
        fun newProcess() {
            // Nulls the static SDK instance and zeroes lastClickTime through reflection, because
            // neither field is accessible otherwise.
            AccountApiImpl::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            LoginManager::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        }
        newProcess()
        // Starts a launcher and asserts that its first for-result start is the sign-in page. It
        // then clears the application's started list so that startedIntent later sees only newer
        // starts.
        fun openPage(): Pair<ActivityController<SplashYunGameActivity>, ShadowActivity.IntentForResult> {
            val launcher = Robolectric.buildActivity(SplashYunGameActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            val started = shadowOf(launcher.get()).nextStartedActivityForResult
            assertEquals(LoginActivity::class.java.name, started.intent.component!!.className)
            shadowOf(app).clearNextStartedActivities()
            return launcher to started
        }
        // Hands the page's result code and data back to the launcher as the answer to its
        // for-result start, then idles so the launcher acts on it.
        fun LoginActivity.returnTo(launcher: SplashYunGameActivity, started: ShadowActivity.IntentForResult) {
            shadowOf(launcher).receiveResult(started.intent, shadowOf(this).resultCode, shadowOf(this).resultIntent)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Backing out of the page leaves the user signed out.
        val (first, firstStarted) = openPage()
        // The page is built with the launcher's own intent, as the system would open it.
        val cancelled = Robolectric.buildActivity(LoginActivity::class.java, firstStarted.intent).setup().get()
        cancelled.onBackPressed()
        cancelled.returnTo(first.get(), firstStarted)
        // Backing out must produce the cancel toast and leave nobody signed in.
        assertEquals("已取消登录", ShadowToast.getTextOfLatestToast())
        assertFalse(UserSessionManager.getInstance().isLoggedIn)

        // Signing in on the page signs the user in, and the launcher starts the queue.
        first.pause().stop().destroy()
        // A second launcher, after the first was destroyed, opens a new page.
        val (launcher, started) = openPage()
        val page = Robolectric.buildActivity(LoginActivity::class.java, started.intent).setup().get()
        // The page is read by child index: 1 is the phone field, 2 the code field, and 3 and 4 the
        // two buttons, so reordering the page's children breaks these lines.
        val form = page.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val phone = newPhone()
        (form.getChildAt(1) as EditText).setText(phone)
        form.getChildAt(3).performClick()                                   // 获取验证码
        (form.getChildAt(2) as EditText).setText(AccountApiImpl.getInstance().peekSmsCode(phone))
        form.getChildAt(4).performClick()                                   // 登录
        page.returnTo(launcher.get(), started)
        assertTrue(UserSessionManager.getInstance().isLoggedIn)
        dialogOn<QueueDialog>(opened(YunQueueActivity::class.java))

        // On the next start the saved session signs the user in, without the page.
        val uid = UserSessionManager.getInstance().userId
        GameWebSocketClient.close()
        // Signs out the current session; the assertion below expects the launcher to restore the
        // same id without the page.
        UserSessionManager.getInstance().clearUser()
        newProcess()
        val again = Robolectric.buildActivity(SplashYunGameActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Reads for-result starts until none is left; the sign-in page's class must not be among
        // them.
        val starts = generateSequence { shadowOf(again).nextStartedActivityForResult }.map { it.intent.component!!.className }
        assertFalse(LoginActivity::class.java.name in starts.toList())
        assertEquals(uid, UserSessionManager.getInstance().userId)
    }

    /** A dialog that the user cannot cancel, with a text field. */
    class FieldDialog : BaseDialogFragment() {
        /**
         * Not cancelable, so the back key must leave the dialog open.
         */
        override fun cancelable() = false
        /**
         * The whole dialog view is one EditText, so key events that reach the focused view edit
         * it.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            EditText(requireContext())
        override fun initViews(view: View?) {}
    }

    @Test
    fun notCancelableDialogShowsOnceAndKeepsOnlyTheBackKey() {
        // Two showSafely calls before the looper runs act as a double tap; after idling, only one
        // FieldDialog fragment may exist.
        val dialog = FieldDialog()
        dialog.showSafely(host.supportFragmentManager)
        dialog.showSafely(host.supportFragmentManager)   // a double tap
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, host.supportFragmentManager.fragments.count { it is FieldDialog })

        val field = dialog.view as EditText
        field.requestFocus()
        val decor = dialog.dialog!!.window!!.decorView
        // A and B type ab, DEL removes the b, and BACK must not close the dialog, so the field
        // ends as a and the dialog stays up.
        for (code in listOf(KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_BACK)) {
            decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            decor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("a", field.text.toString())
        assertTrue(dialog.isShowing())
    }

    @Test
    fun nearTurnNotificationIsPosted() {
        NotificationUtils.sendNotify(app, "排队中", "排队中3", 0, QueueNotificationReceiver::class.java)
        // single() fails unless exactly one notification was posted; its small icon must load as a
        // drawable.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertNotNull(posted.smallIcon?.loadDrawable(app))
    }

    @Test
    fun queuePositionIsShownAndFollowsTheQueue() {
        // Another user connects and joins first with code 1003, so after sign-in this test's user
        // is second in line.
        other = OkHttpClient().newWebSocket(
            Request.Builder().url(server.socketUrl() + "?userId=other&token=t").build(),
            object : WebSocketListener() {})
        other!!.send("{\"id\":\"other\",\"code\":1003}")
        // Waits until the server has logged the other user's join, so the order is fixed before
        // signIn.
        idleUntil("other user queued") { server.received().contains("other:1003") }
        signIn()

        val (queueScreen, dialog) = queued()
        // The screen shows the name the server holds for GAME_ID.
        assertEquals("高能英雄", queueScreen.findViewById<TextView>(R.id.queue_game_name)?.text)
        idleUntil("second place shown") { dialog.mBinding!!.numberText.text == "2" }

        server.freeSeat()   // the user ahead gets the seat
        idleUntil("first place shown") { dialog.mBinding!!.numberText.text == "1" }
    }

    @Test
    fun yourTurnIsOfferedAndEnterStartsTheGame() {
        val user = signIn()
        val (queueScreen, _) = queued()

        server.freeSeat()
        val offer = dialogOn<QueueSuccessDialog>(queueScreen)
        assertEquals("高能英雄", offer.mBinding!!.gameTitleText.text)
        // Pressing enter must start the game screen, send code 2003 for this user and clear
        // isQueue.
        offer.mBinding!!.enterText.performClick()

        startedIntent(YunGameControlActivity::class.java)
        idleUntil("enter sent") { server.received().contains("$user:2003") }
        assertFalse(GameWebSocketClient.isQueue)
    }

    @Test
    fun declineGivesTheSeatBackAndClosesTheQueue() {
        val user = signIn()
        val (queueScreen, _) = queued()

        server.freeSeat()
        val offer = dialogOn<QueueSuccessDialog>(queueScreen)
        // Declining must send code 2004 and close the socket. Afterwards neither an error dialog
        // nor the offer may remain on the queue screen.
        offer.mBinding!!.cancelText.performClick()

        idleUntil("decline sent and socket closed") {
            server.received().contains("$user:2004") && server.connections() == 0
        }
        // One more idle lets any dialog that the closed socket would trigger appear before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(queueScreen.supportFragmentManager.fragments.none { it is ErrorGameDialog || it is QueueSuccessDialog })
    }

    @Test
    fun outOfMinutesOffersPurchaseOrEndsTheSession() {
        val user = signIn()
        // With zero minutes, the start shows the quit-or-buy dialog on the host and opens no
        // socket.
        server.setMinutes(user, 0)

        GameWebSocketClient.start(GAME_ID)
        val dialog = dialogOn<QuitGameConfirmDialog>(host)
        assertEquals(0, server.connections())
        dialog.mBinding!!.btnLeft.performClick()   // buy time
        val purchase = opened(UnitPriceActivity::class.java)
        // Tapping buy on the purchase page leaves the status at the unpaid text.
        purchase.findViewById<TextView>(R.id.unit_price_buy)!!.performClick()
        assertEquals(app.getString(R.string.unit_price_unpaid), purchase.findViewById<TextView>(R.id.unit_price_status)!!.text)

        purchase.finish()   // back from the purchase page, and start again
        // One second of main-looper time passes before the next start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        GameWebSocketClient.start(GAME_ID)
        // The right button quits: the host finishes and still no socket was opened.
        dialogOn<QuitGameConfirmDialog>(host).mBinding!!.btnRight.performClick()   // quit
        assertTrue(host.isFinishing)
        assertEquals(0, server.connections())
    }

    @Test
    fun droppedSocketReconnectsFromTheErrorDialog() {
        val user = signIn()
        val (queueScreen, _) = queued()

        // The server closes every socket, and the queue screen answers with the error dialog.
        server.dropConnections()
        val error = dialogOn<ErrorGameDialog>(queueScreen)
        // A second of main-looper time passes before the reconnect tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        error.mBinding!!.reconnectText.performClick()

        // Rejoined means one open connection and at least two joins logged for this user: the
        // first queue entry and the one after reconnecting.
        idleUntil("queue rejoined") {
            server.connections() == 1 && server.received().count { it == "$user:1003" } >= 2
        }
        dialogOn<QueueDialog>(queueScreen)
    }
}
