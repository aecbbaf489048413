/*
 * Checks that WebViewModel's ad-filter fetch goes through HNetWork to the relative path stored in
 * AppConfig, and that it reads the filterAd flag and className list from the reply. The network
 * layer is pointed at a MockWebServer before the fetch. tearDown clears the stored path and stops
 * the server, so later tests start with an empty path.
 */
package com.ld.lib_common.ui.model

import app.network.config.NetConfig
import com.hjq.toast.Toaster
import com.ld.lib_common.utils.AppConfig
import com.ld.network.HNetWork
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The web screen's ad-filter request against a local server at the configured path. */
@RunWith(RobolectricTestRunner::class)
class WebViewModelTest {

    private val server = MockWebServer()

    @After
    fun tearDown() {
        AppConfig.setFilterAdPath("")
        server.shutdown()
    }

    @Test
    fun filterAdAnswerIsRead() {
        val app = RuntimeEnvironment.getApplication()
        Toaster.init(app)
        // The base URL is the server's root, so the request path is exactly the configured
        // relative path with a leading slash.
        HNetWork.init(app, NetConfig.NetConfigBuilder().withBaseUrl(server.url("/").toString()).build())
        AppConfig.setFilterAdPath("config/filterAd")
        server.enqueue(MockResponse().setBody("""{"code":0,"data":{"filterAd":true,"className":["WebActivity"]}}"""))

        val rsp = runBlocking { WebViewModel().fetchNetworkDetectionFilterAd() }.data!!

        assertEquals(true, rsp.filterAd)
        assertEquals(listOf("WebActivity"), rsp.className)
        // The recorded path shows "/" joined with "config/filterAd", with no extra prefix.
        assertEquals("/config/filterAd", server.takeRequest().path)
    }
}
