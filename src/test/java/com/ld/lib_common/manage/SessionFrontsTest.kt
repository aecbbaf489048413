/*
 * Covers four separate paths through app-level session code. A token-expiry answer from the
 * network layer signs the user out and finishes open screens. LoginGate redirects to the sign-in
 * page and answers once. ActivityFinishCallback finishes screens and posts events, and
 * AgreementUrls picks links from the stored channel ids. setUp resets the process-wide
 * UserSessionManager and account SDK before each test so sign-in state does not carry over. signIn
 * requests a code and logs in with the code read back from the account API.
 */
package com.ld.lib_common.manage

import android.app.Activity
import android.os.Looper
import app.base.BaseApplication
import app.callback.ActivityFinishCallback
import app.route.ARouterInitHelper
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.ld.lib_base.ui.BaseScreenTest
import com.ld.lib_base.utils.AgreementUrls
import com.ld.lib_base.utils.ChannelManager
import com.ld.lib_common.network.NetworkInitHelper
import com.ld.lib_common.utils.AppConfig
import com.ld.network.ApiFactory
import com.ld.network.HNetWork
import com.ld.network.base.BaseRepository
import com.ld.network.entity.ApiResponse
import com.ld.network.entity.ApiFailedResponse
import com.ld.network.entity.ApiSuccessResponse
import com.ld.sdk.account.AccountApiImpl
import com.ld.sdk.account.entry.VerifyCodeType
import event.RxBus
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.http.GET
import storage.KeyValueStore
import java.io.IOException

/** The network setup's token expiry, the sign-in gate, the closing callback and the agreement links. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class SessionFrontsTest {

    /**
     * Retrofit service for a GET on "games" relative to the base URL; its ApiResponse result is
     * checked as ApiSuccessResponse or ApiFailedResponse.
     */
    interface GamesService {
        @GET("games")
        suspend fun games(): ApiResponse<List<String>>
    }

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Utils.init(app)
        KeyValueStore.initialize(app)
        Toaster.init(app)
        ARouterInitHelper.init(app)
        // clearUser before initAccountSdk leaves each test signed out; the init callback's result
        // is ignored here.
        UserSessionManager.getInstance().clearUser()
        UserSessionManager.getInstance().initAccountSdk(app) { _, _ -> }
    }

    private fun signIn() {
        // "136" plus the last eight digits of nanoTime, zero-padded: nanoTime 1234567890123 gives
        // "13667890123", so successive calls almost always use new phones.
        val phone = "136" + String.format("%08d", System.nanoTime() % 100000000L)
        AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS) { _, _ -> }
        // The code is read back with peekSmsCode instead of being typed, and the looper idle lets
        // callbacks posted to the main thread run before signIn returns.
        UserSessionManager.getInstance().loginByPhone(phone, AccountApiImpl.getInstance().peekSmsCode(phone), null) {}
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tokenExpiryAnswerSignsTheUserOut() {
        val server = MockWebServer()
        val before = AppConfig.getBaseUrl()
        try {
            // Set before NetworkInitHelper.init so requests go to the mock server; finally
            // restores the URL and clears HNetWork.netConfig for other tests.
            AppConfig.setBaseUrl(server.url("/").toString())
            NetworkInitHelper.init(app)
            signIn()
            // An open screen, checked at the end to show that expiry finishes it.
            val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
            // An anonymous BaseRepository runs the call blocking on the test thread; each
            // invocation takes the next response queued on the mock server.
            val games = { runBlocking { object : BaseRepository() {}.executeHttp { ApiFactory.getService<GamesService>().games() } } }

            server.enqueue(MockResponse().setBody("""{"code":0,"data":["a"]}"""))
            assertTrue(games() is ApiSuccessResponse)
            assertTrue(UserSessionManager.getInstance().isLoggedIn)

            // This answer comes back as a failure and also clears the app session and the SDK
            // session, and finishes the open screen.
            server.enqueue(MockResponse().setBody("""{"code":-100,"msg":"登录失效"}"""))
            assertTrue(games() is ApiFailedResponse)
            assertFalse(UserSessionManager.getInstance().isLoggedIn)
            assertNull(AccountApiImpl.getInstance().curSession)
            assertTrue(screen.isFinishing)
        } finally {
            AppConfig.setBaseUrl(before)
            HNetWork.netConfig = null
            server.shutdown()
        }
    }

    @Test
    fun checkLoginOpensTheSignInPageAndAnswersOnTheLoginChange() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        // While signed out, checkLogin starts the sign-in page for a result and holds the callback
        // until the login state changes.
        LoginGate.getInstance().checkLogin(host) { answers += it }
        assertEquals(LoginManager.REQUEST_CODE_LOGIN, shadowOf(host).nextStartedActivityForResult.requestCode)
        assertTrue(answers.isEmpty())

        signIn()
        assertEquals(listOf(true), answers)
        signIn()                                                       // a later change is not answered again
        assertEquals(listOf(true), answers)

        // Already signed in, the second checkLogin answers true at once and starts no page.
        LoginGate.getInstance().checkLogin(host) { answers += it }
        assertEquals(listOf(true, true), answers)
        assertNull(shadowOf(host).nextStartedActivityForResult)
    }

    @Test
    fun finishCallbackClosesOnlyOnStatusZero() {
        val events = mutableListOf<Int>()
        // Subscribes to codes 35 and 41 to record what the callback posts; the subscriptions are
        // disposed at the end.
        val subs = listOf(35, 41).map { code -> RxBus.builderWithCode(code).setOnNext { events += code }.subscribe() }
        val screen = Robolectric.buildActivity(BaseScreenTest.TestActivity::class.java).setup().get()
        // Neither a non-zero status nor status zero with an error finishes the screen or posts
        // anything.
        ActivityFinishCallback(screen).accept(1, null)
        ActivityFinishCallback(screen).accept(0, IOException("offline"))
        assertFalse(screen.isFinishing)
        assertTrue(events.isEmpty())

        ActivityFinishCallback(screen).accept(0, null)
        assertTrue(screen.isFinishing)
        val other = Robolectric.buildActivity(BaseScreenTest.TestActivity::class.java).setup().get()
        // Over the two successful calls, codes 35 and 41 have each been posted exactly once, in
        // that order.
        ActivityFinishCallback(other, true).accept(0, null)
        assertTrue(other.isFinishing)
        assertEquals(listOf(35, 41), events)
        subs.forEach { it.dispose() }
    }

    @Test
    fun agreementUrlsFollowTheChannel() {
        // Writes both ids that AgreementUrls reads from the key-value store.
        fun channel(id: Int, sunId: Int) {
            KeyValueStore.getInstance().putInt("channel_id", id)
            KeyValueStore.getInstance().putInt("sun_channel_id", sunId)
        }
        try {
            channel(16200, 16226)
            assertEquals("https://www.os-site.example/app_yinsi_zhengce.html", AgreementUrls.getPrivacyPolicyUrl())
            assertEquals("https://www.os-site.example/app_user_xuke.html", AgreementUrls.getUserAgreementUrl())
            // Changing only the second id switches the links to the other site and leaves the user
            // agreement link empty.
            channel(16200, 16227)
            assertEquals("https://www.cloud-site.example/cloudpages/app/xieyi/yinsi-zhengce.html", AgreementUrls.getPrivacyPolicyUrl())
            assertEquals("", AgreementUrls.getUserAgreementUrl())
            assertEquals("https://www.cloud-site.example/cloudpages/app/xieyi/app-transfer-agreement.html", AgreementUrls.getTransferAgreementUrl())

            // With the static flag set, this id pair yields empty strings for all three links.
            ChannelManager.isSunChannel16210 = true
            channel(16200, 16222)
            assertEquals(listOf("", "", ""), listOf(AgreementUrls.getPrivacyPolicyUrl(), AgreementUrls.getUserAgreementUrl(), AgreementUrls.getTransferAgreementUrl()))
        } finally {
            // The static flag and the stored ids outlive this test, so both are reset here.
            ChannelManager.isSunChannel16210 = false
            channel(17900, 17901)
        }
    }
}
