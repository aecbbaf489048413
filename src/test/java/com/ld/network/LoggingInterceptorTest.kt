/*
 * Sends one JSON POST through an OkHttpClient that carries LoggingInterceptor against a
 * MockWebServer, collecting each log message with its tag. It checks that the interceptor's extra
 * header reaches the server and that the response body can still be read after logging. It also
 * checks that exactly two messages appear: the request under the set tag, and the response under
 * the tag LoggingI.
 */
package com.ld.network

import com.ld.network.logging.LoggingInterceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoggingInterceptorTest {

    @Test
    fun requestIsLoggedWithHeadersAndBodyStillReadable() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setHeader("Content-Type", "application/json").setBody("""{"code":0}"""))
        server.start()
        val logs = mutableListOf<String>()
        val interceptor = LoggingInterceptor.Builder()
            .setDebug(true)
            .addHeader("X-App", "ld")
            .setRequestTag("req")
            .setLogger { _, tag, message -> logs += "$tag|$message" }
            .build()
        val client = OkHttpClient.Builder().addInterceptor(interceptor).build()
        val body = """{"id":1}""".toRequestBody("application/json".toMediaType())
        val response = client.newCall(Request.Builder().url(server.url("/game/start")).post(body).build()).execute()

        // The body is read after the interceptor logged it, so the interceptor must pass on a body
        // that can still be read.
        assertEquals("""{"code":0}""", response.body!!.string())
        assertEquals("ld", server.takeRequest().getHeader("X-App"))
        assertEquals(2, logs.size)
        // The request line starts with the full URL, and the body is re-indented with a space
        // after each colon.
        assertTrue(logs[0], logs[0].startsWith("req|URL: " + server.url("/game/start")) && logs[0].contains("\"id\": 1"))
        // The response message starts with the path alone and includes the status code.
        assertTrue(logs[1], logs[1].startsWith("LoggingI|/game/start") && logs[1].contains("Status Code: 200"))
        server.shutdown()
    }
}
