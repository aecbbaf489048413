/*
 * Tests that HTTP calls made through a BaseViewModel's model turn each kind of server answer into
 * the matching ApiResponse subtype. MockWebServer stands in for the server. setUp starts it first
 * and then passes its URL to HNetWork as the base URL, along with -401 as the token-invalid code
 * and an action that counts how often it runs. Each test calls answer, which queues one canned
 * reply, runs the suspend call to completion, and drains the main looper so toasts can be checked
 * with ShadowToast.
 */
package com.ld.network

import app.network.config.NetConfig
import com.hjq.toast.Toaster
import com.ld.lib_base.ui.BaseModel
import com.ld.lib_base.ui.BaseViewModel
import com.ld.network.entity.ApiEmptyResponse
import com.ld.network.entity.ApiErrorResponse
import com.ld.network.entity.ApiFailedResponse
import com.ld.network.entity.ApiResponse
import com.ld.network.entity.ApiSuccessResponse
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import retrofit2.http.GET

/** HTTP calls through a BaseViewModel's model: BaseRepository on RetrofitClient, to a local server. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    interface GamesService {
        @GET("games")
        suspend fun games(): ApiResponse<List<String>>
    }

    class GamesModel : BaseModel() {
        /**
         * Lazy, so the Retrofit service is built on the first games() call, after setUp has
         * configured HNetWork.
         */
        private val service by lazy { ApiFactory.getService<GamesService>() }
        suspend fun games() = executeHttp { service.games() }
    }

    class GamesViewModel : BaseViewModel<GamesModel>() {
        /**
         * The !! throws if BaseViewModel has not supplied mModel by the time this is called.
         */
        suspend fun games() = mModel!!.games()
    }

    private val server = MockWebServer()
    /**
     * Counts runs of the token-invalid action. JUnit builds a new test instance per test, so each
     * test starts at 0.
     */
    private var tokenInvalid = 0

    @Before
    fun setUp() {
        // The server must be running before server.url is read below.
        server.start()
        val app = RuntimeEnvironment.getApplication()
        Toaster.init(app)
        HNetWork.init(app, NetConfig.NetConfigBuilder()
            .withBaseUrl(server.url("/").toString())
            .withTokenInvalidCode(-401)
            .withTokenInvalidAction { tokenInvalid++ }
            .build())
    }

    @After
    fun tearDown() = server.shutdown()

    private fun answer(body: String, status: Int = 200): ApiResponse<List<String>> {
        // Each call queues exactly one reply, and the view model call below consumes it.
        server.enqueue(MockResponse().setResponseCode(status).setBody(body))
        val result = runBlocking { GamesViewModel().games() }
        // Toasts and other main-thread work posted during the call run only when the looper is
        // drained here.
        ShadowLooper.idleMainLooper()
        return result
    }

    @Test
    fun successAndEmptyAnswers() {
        val ok = answer("""{"code":0,"msg":"ok","data":["a","b"]}""")
        assertEquals(listOf("a", "b"), (ok as ApiSuccessResponse).response)
        // The base URL "/" plus @GET("games") gives the path "/games".
        assertEquals("/games", server.takeRequest().path)
        // An empty data list counts as empty, and so does a missing data field on the next line.
        assertTrue(answer("""{"code":0,"msg":"ok","data":[]}""") is ApiEmptyResponse)
        assertTrue(answer("""{"code":0,"msg":"ok"}""") is ApiEmptyResponse)
    }

    @Test
    fun failedCodeShowsServerMessage() {
        val failed = answer("""{"code":5,"msg":"余额不足","data":null}""")
        assertEquals(5, (failed as ApiFailedResponse).code)
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        // Code 5 is not the configured -401, so the token action must not have run.
        assertEquals(0, tokenInvalid)
    }

    @Test
    fun tokenExpiryCodeRunsTheConfiguredAction() {
        // no message: the expiry path must still run the action
        assertTrue(answer("""{"code":-401}""") is ApiFailedResponse)
        // One -401 answer runs the configured action exactly once.
        assertEquals(1, tokenInvalid)
    }

    @Test
    fun httpErrorBecomesErrorResponseWithServerErrorToast() {
        // A 500 status with a non-JSON body is reported as an error response that carries
        // Retrofit's HttpException.
        val error = answer("oops", 500)
        assertTrue((error as ApiErrorResponse).throwable is retrofit2.HttpException)
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast())
    }
}
