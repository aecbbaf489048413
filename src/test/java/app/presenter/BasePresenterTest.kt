/*
 * Drives BasePresenter and LDQuery.queryList against a MockWebServer that serves its queued
 * answers in order. A recording LoadView and the listeners append every callback to seen, so each
 * test compares the full order of view and listener events. setUp signs a user in with an SMS code
 * read back from the account SDK and asserts the session is live, which the last test needs when
 * it checks that code -3 ends it.
 */
package app.presenter

import android.os.Looper
import app.base.BaseApplication
import app.network.client.RetrofitClient
import app.route.ARouterInitHelper
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.ld.lib_base.bean.BaseBean
import com.ld.lib_common.bean.PhoneRsp
import com.ld.lib_common.cache.CacheMode
import com.ld.lib_common.cache.CacheStrategy
import com.ld.lib_common.cache.LDQuery
import com.ld.lib_common.cache.QueryModel
import com.ld.lib_common.manage.UserSessionManager
import com.ld.lib_common.utils.CacheQueryUtils
import com.ld.sdk.account.AccountApiImpl
import com.ld.sdk.account.entry.VerifyCodeType
import io.reactivex.Observable
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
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
import retrofit2.http.GET
import storage.KeyValueStore
import java.io.File

/** BasePresenter's request paths, and LDQuery's cached queries, against a local server for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class BasePresenterTest {

    /**
     * Two endpoints: phones returns the raw body for the cached paths to turn into PhoneRsp or a
     * list, and names returns a BaseBean already parsed for request().
     */
    interface PhoneService {
        @GET("phones")
        fun phones(): Observable<ResponseBody>

        @GET("names")
        fun names(): Observable<BaseBean<List<String>>>
    }

    /**
     * Element type for queryList; the second test's cache hit depends on both calls passing this
     * class.
     */
    class Item(val name: String)

    private val server = MockWebServer()
    /**
     * Ordered log of events. awaitSeen polls it by prefix, and the tests clear it between
     * requests.
     */
    private val seen = mutableListOf<String>()
    private lateinit var service: PhoneService

    private val view = object : LoadView {
        override fun showProgressBar() { seen += "progress" }
        override fun showLoading(tag: String?, show: Boolean, cancel: Boolean) { seen += "loading" }
        override fun hideLoading() { seen += "hide" }
        override fun showContent() { seen += "content" }
        override fun showEmpty() { seen += "empty" }
        override fun showError(errorMessage: String?) { seen += "error:$errorMessage" }
    }
    private val presenter = BasePresenter<IModel, LoadView>(view)

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        KeyValueStore.initialize(app)
        Toaster.init(app)
        ARouterInitHelper.init(app)
        CacheQueryUtils.init(File(app.cacheDir, "presenter_test"))
        server.start()
        // Retrofit at the server's root URL, so the relative paths phones and names reach it.
        service = RetrofitClient.getRxInstance(server.url("/").toString()).getService(PhoneService::class.java)
        UserSessionManager.getInstance().clearUser()
        UserSessionManager.getInstance().initAccountSdk(app) { _, _ -> }
        // An 11-digit number that changes with the clock: 137 followed by the last eight digits of
        // nanoTime, zero-padded. A remainder of 4567 gives 13700004567.
        val phone = "137" + String.format("%08d", System.nanoTime() % 100000000L)
        AccountApiImpl.getInstance().waitCode(phone, VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS) { _, _ -> }
        // Reads back the code requested just above; idling the main looper lets the login callback
        // finish before isLoggedIn is checked.
        UserSessionManager.getInstance().loginByPhone(phone, AccountApiImpl.getInstance().peekSmsCode(phone), null) {}
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(UserSessionManager.getInstance().isLoggedIn)
    }

    @After
    fun tearDown() {
        presenter.onDestroy()
        server.shutdown()
    }

    /**
     * Each call queues one response, and requests take them first in, first out, so queue order
     * must follow request order.
     */
    private fun answer(body: String, status: Int = 200) = server.enqueue(MockResponse().setResponseCode(status).setBody(body))

    /**
     * Checks before each sleep, so a condition already met returns at once. After 500 rounds it
     * gives up silently and leaves the next assertion to fail.
     */
    private fun await(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun awaitSeen(text: String) = await { seen.any { it.startsWith(text) } }

    private fun request(state: RequestState) = presenter.request(service.names(), state, object : BasePresenter.ResultListener<BaseBean<List<String>>> {
        override fun onSuccess(data: BaseBean<List<String>>?) { seen += "ok:${data?.data}" }
        override fun onError(code: String?, msg: String?) { seen += "fail:$code:$msg" }
    })

    private fun cached(strategy: CacheStrategy, state: RequestState) = presenter.requestWithCache(strategy, service.phones(), state, object : BasePresenter.QueryListener<PhoneRsp> {
        override fun onSuccess(data: PhoneRsp?, from: QueryModel?) { seen += "ok:${data?.total}:$from" }
        override fun onError(code: String?, msg: String?) { seen += "fail:$code:$msg" }
    })

    @Test
    fun cachedQueryAnswersFromTheNetworkThenFromTheCache() {
        val strategy = CacheStrategy(LDQuery.ALL_YUN_PHONE_CACHE_KEY, LDQuery.DEFAULT_CACHE_TIME, CacheMode.CACHE_THEN_NETWORK)
        val state = RequestState(false, true)
        answer("""{"code":"0","data":{"total":2}}""")
        // The expected events show this first answer coming from the network: total 2, source
        // QUERY_NETWORK, then content.
        cached(strategy, state)
        awaitSeen("content")
        assertEquals(listOf("progress", "ok:2:QUERY_NETWORK", "content"), seen)

        seen.clear()
        // CACHE_THEN_NETWORK answers first with the stored total of 2, then the 500 reaches
        // onError as code -1 with the HTTP status text.
        answer("down", 500)
        cached(strategy, state)
        awaitSeen("fail")
        // after a success the state no longer shows plain network errors
        assertEquals(listOf("ok:2:QUERY_CACHE", "content", "fail:-1:HTTP 500 Server Error"), seen)

        seen.clear()
        answer("""{"code":"0","data":[]}""")                         // no data: empty, not an error
        cached(strategy, state)
        awaitSeen("empty")
        // The cache again answers 2 first. The array where an object belongs reaches onSuccess as
        // null data with no source, and the view shows empty.
        assertEquals(listOf("ok:2:QUERY_CACHE", "content", "ok:null:null", "empty"), seen)

        seen.clear()
        answer("""{"code":"-5","msg":"维护中"}""")
        // NETWORK_ONLY skips the cache. With a new RequestState, code -5 goes to onError and the
        // server message then goes to showError.
        cached(CacheStrategy(LDQuery.ALL_YUN_PHONE_CACHE_KEY, LDQuery.DEFAULT_CACHE_TIME, CacheMode.NETWORK_ONLY), RequestState())
        awaitSeen("error")
        assertEquals(listOf("fail:-5:维护中", "error:维护中"), seen)
    }

    @Test
    fun queryListKeysTheCacheByTheClassName() {
        val results = mutableListOf<String>()
        val callback = app.callback.QueryCallback<List<Item>> { data, model, e -> results += "${data?.map { it.name }}:$model:${e?.message}" }
        answer("""{"code":"0","data":[{"name":"a"}]}""")
        // The 500 is queued behind the [a] answer, so this first call gets [a] from the network
        // and the second call's network request gets the error.
        presenter.addDisposable(LDQuery.queryList(service.phones(), Item::class.java, callback))
        answer("oops", 500)
        await { results.isNotEmpty() }
        presenter.addDisposable(LDQuery.queryList(service.phones(), Item::class.java, callback))
        await { results.size == 3 }
        // The second call yields two results, the cached [a] and then the error, which is why the
        // wait is for three in total.
        assertEquals(listOf("[a]:QUERY_NETWORK:null", "[a]:QUERY_CACHE:null", "null:null:HTTP 500 Server Error"), results)
    }

    @Test
    fun requestPathsReachTheViewAndTheAccountStatus() {
        val state = RequestState(true, false)
        answer("""{"code":"0","data":["a"]}""")
        request(state)
        awaitSeen("content")
        // With this state a loading indicator brackets the request: loading before it, hide before
        // the listener, then content.
        assertEquals(listOf("loading", "hide", "ok:[a]", "content"), seen)

        seen.clear()
        answer("""{"code":"0","data":[]}""")
        request(state)
        awaitSeen("empty")
        assertEquals(listOf("loading", "hide", "ok:[]", "empty"), seen)

        seen.clear()
        answer("down", 500)
        request(state)
        awaitSeen("fail")
        // On an HTTP failure the listener runs before hide and no showError follows. With the
        // server codes below, hide comes first and showError follows.
        assertEquals(listOf("loading", "fail:-1:HTTP 500 Server Error", "hide"), seen)

        seen.clear()
        // Code -1 with its text under message still passes that text to onError and showError, and
        // leaves the user signed in.
        answer("""{"code":"-1","message":"忙"}""")
        request(state)
        awaitSeen("error")
        assertEquals(listOf("loading", "hide", "fail:-1:忙", "error:忙"), seen)
        assertTrue(UserSessionManager.getInstance().isLoggedIn)

        seen.clear()
        answer("""{"code":"-3","msg":"登录已过期"}""")                  // an account status: signed out
        request(state)
        awaitSeen("error")
        assertEquals(listOf("loading", "hide", "fail:-3:登录已过期", "error:登录已过期"), seen)
        // Unlike -1, code -3 ends the session that setUp opened.
        assertFalse(UserSessionManager.getInstance().isLoggedIn)
    }
}
