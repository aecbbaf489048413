/*
 * Exercises the cached query controller with fake network observables. Each test builds a
 * CacheStrategy with a key and a CacheMode and passes an Observable<ResponseBody> as the network
 * side. It then checks the emitted results' queryModel, the error type and code, and what the
 * store holds afterwards. The controller and the LocalCache used for checking share the directory
 * set in setUp, so CacheQueryUtils.init must run before any query. Within a test, each query
 * leaves entries that the next one sees, so the order of the queries matters.
 */
package com.ld.lib_common.cache

import com.blankj.utilcode.util.Utils
import com.ld.lib_common.net.SmileException
import com.ld.lib_common.utils.CacheKeys
import com.ld.lib_common.utils.CacheQueryUtils
import io.reactivex.Observable
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit.SECONDS

/** Cached queries through QueryFactory's controller: LocalCache + NetworkQuery + CacheFirstQuery. */
@RunWith(RobolectricTestRunner::class)
class CacheQueryTest {

    /**
     * Target type for toBeanList; its single name property matches the "name" key in the server
     * JSON.
     */
    class Item(val name: String)

    /**
     * A getter rather than a stored value, so every use asks the factory for the controller at
     * call time.
     */
    private val query get() = QueryFactory.getInstance().getQueryControl()
    /**
     * Used directly to seed and inspect entries under the keys the controller uses; the assertions
     * rely on both seeing one store.
     */
    private val cache = LocalCache()

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        /**
         * Runs before every test so the cache lives in a directory under the Robolectric app's
         * cache dir.
         */
        CacheQueryUtils.init(File(app.cacheDir, "query_test"))
    }

    /**
     * fromCallable builds the body only on subscription, so each subscriber gets a fresh body; an
     * OkHttp body can be read only once.
     */
    private fun server(json: String): Observable<ResponseBody> = Observable.fromCallable { json.toResponseBody() }

    /**
     * Fails at subscription with an IOException, so any mode that reaches the network sees a
     * failure.
     */
    private fun failing(): Observable<ResponseBody> = Observable.error(IOException("offline"))

    @Test
    fun answeredFromTheNetworkThenFromTheCache() {
        // With CACHE_THEN_NETWORK and nothing stored yet, the first call emits only the network
        // answer, which is also written under "devices".
        val strategy = CacheStrategy("devices", -1, CacheMode.CACHE_THEN_NETWORK)
        val first = query.query(strategy, server("""{"code":"0","data":[{"name":"a"}]}""")).test().awaitDone(5, SECONDS)
        first.assertComplete()
        assertEquals(listOf(QueryModel.QUERY_NETWORK), first.values().map { it.queryModel })

        // The second call emits the stored list first, and the failing network still ends the
        // stream with an error, so one cached value and an IOException both arrive.
        val second = query.query(strategy, failing()).test().awaitDone(5, SECONDS)
        assertEquals(QueryModel.QUERY_CACHE, second.values().single().queryModel)
        second.assertError(IOException::class.java)
        // The cached data keeps the original JSON list, so it parses back to exactly one Item
        // named "a".
        val items = second.values().single().data.toBeanList<Item>(Item::class.java)
        assertEquals("a", items.single().name)
    }

    @Test
    fun serverCodesAndModesDecideWhatTheCacheHolds() {
        // buildKey maps the strategy key "rules" to the storage key, so the entry put here is the
        // one the controller reads and removes.
        val key = CacheKeys.buildKey("rules")
        cache.put(key, """{"old":1}""")
        // "0" without data drops the entry and reports "-3332"
        val empty = query.query(CacheStrategy("rules", -1, CacheMode.NETWORK_ONLY), server("""{"code":"0","data":[]}""")).test().awaitDone(5, SECONDS)
        // The cast makes the test fail if any exception other than a SmileException arrives.
        assertEquals("-3332", (empty.errors().single() as SmileException).code)
        assertNull(cache.get(key))

        // IGNORE_CACHE answers from the network but writes nothing
        query.query(CacheStrategy("rules", -1, CacheMode.IGNORE_CACHE), server("""{"code":"0","data":{"v":2}}""")).test().awaitDone(5, SECONDS).assertValueCount(1)
        assertNull(cache.get(key))

        // CACHE_ONLY with nothing stored is "no data" too
        val cacheOnly = query.query(CacheStrategy("rules", -1, CacheMode.CACHE_ONLY), failing()).test().awaitDone(5, SECONDS)
        assertEquals("-3332", (cacheOnly.errors().single() as SmileException).code)

        // NETWORK_ELSE_CACHE falls back to the stored answer
        cache.put(key, """{"v":1}""")
        val fallback = query.query(CacheStrategy("rules", -1, CacheMode.NETWORK_ELSE_CACHE), failing()).test().awaitDone(5, SECONDS)
        // With the network failing, this mode emits the {"v":1} entry put just above, marked
        // QUERY_CACHE.
        assertEquals(QueryModel.QUERY_CACHE, fallback.values().single().queryModel)

        // "-4" drops the entry; any other code fails with the server's code and message
        val gone = query.query(CacheStrategy("rules", -1, CacheMode.NETWORK_ONLY), server("""{"code":"-4","msg":"bye"}""")).test().awaitDone(5, SECONDS)
        val error = gone.errors().single() as SmileException
        // Pairing code and message lets one assertion check both fields taken from the server's
        // "code" and "msg".
        assertEquals("-4" to "bye", error.code to error.message)
        assertNull(cache.get(key))
        // The "-4" answer has just removed the entry, so CACHE_ELSE_NETWORK finds nothing stored,
        // goes to the network and writes the answer back.
        val refilled = query.query(CacheStrategy("rules", -1, CacheMode.CACHE_ELSE_NETWORK), server("""{"code":"0","data":{"v":3}}"""))
        assertEquals(QueryModel.QUERY_NETWORK, refilled.test().awaitDone(5, SECONDS).values().single().queryModel)
        assertNotNull(cache.get(key))
    }
}
