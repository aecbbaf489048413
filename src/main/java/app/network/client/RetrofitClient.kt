/*
 * Builds and hands out Retrofit instances whose service proxies make the HTTP calls. The
 * companion's factories create each instance, set its lateinit client and, for the base-URL
 * variants, cache it in one of two maps. getService is therefore only reached on an instance that
 * is ready. Every instance gets its converter from createGson. The Rx variants add an RxJava2 call
 * adapter, and the timeout variant builds its own OkHttp client instead of using the shared one.
 */
package app.network.client

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ld.network.HNetWork
import com.ld.network.base.NetworkBaseConfigHolder
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.TimeUnit

class RetrofitClient private constructor() {
    /**
     * Every factory sets this before returning the instance, so getService never sees it unset;
     * reading it earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var client: Retrofit

    /**
     * Each call asks Retrofit for a new proxy of the interface; its requests go through this
     * instance's OkHttp client and Gson converter.
     */
    fun <Service> getService(serviceClass: Class<Service>): Service {
        return client.create(serviceClass)
    }

    companion object RetrofitClientFactory {
        // Cached clients keyed by base URL
        private val clients: MutableMap<String, RetrofitClient> = HashMap()
        /**
         * Kept separate from clients so one base URL can hold both a plain and an RxJava2-enabled
         * instance without one replacing the other.
         */
        private val rxClients: MutableMap<String, RetrofitClient> = HashMap()

        @JvmStatic
        fun getInstance() : RetrofitClient{
            val config = HNetWork.netConfig
            // With no network config the base URL falls back to an empty string, which
            // Retrofit.Builder.baseUrl rejects with IllegalArgumentException.
            return getInstance(config?.baseUrl?: "")
        }

        @JvmStatic
        @Synchronized
        fun getInstance(baseUrl: String): RetrofitClient {
            // @Synchronized locks the companion, so two threads asking for a new base URL cannot
            // both build and store an instance. Keys are exact strings, so the same URL with and
            // without a trailing slash gets two entries.
            var retrofitClient = clients[baseUrl]
            if(retrofitClient == null){
                retrofitClient = RetrofitClient()
                // Takes the OkHttp client held by NetworkBaseConfigHolder, so whatever that client
                // is configured with applies to every service from this instance.
                val okClient = NetworkBaseConfigHolder.obtainInstance().client
                val retrofit = Retrofit.Builder()
                    .client(okClient)
                    .addConverterFactory(GsonConverterFactory.create(retrofitClient.createGson()))
                    .baseUrl(baseUrl)
                    .build()
                retrofitClient.client = retrofit
                clients[baseUrl] = retrofitClient
            }
            return retrofitClient
        }

        @JvmStatic
        @Synchronized
        fun getInstance(timeoutMilliseconds: Long): RetrofitClient {

            // Nothing here is cached: every call builds a new OkHttpClient and Retrofit, so
            // callers should keep the result rather than call this per request.
            var retrofitClient = RetrofitClient()

            val client = okhttp3.OkHttpClient.Builder()

            val config = HNetWork.netConfig

            // Only the config's interceptors are copied onto this fresh client; the holder's
            // shared client is not used.
            if (config != null) {
                val interceptors = config.interceptors
                if (interceptors != null) {
                    for (interceptor in interceptors) {
                        client.addInterceptor(interceptor)
                    }
                }
            }
            // One value bounds connecting, reading and the whole call; for example 5000 allows up
            // to 5 seconds each, and with retries off a failed connection is reported at once.
            client.connectTimeout(timeoutMilliseconds, TimeUnit.MILLISECONDS)
                .callTimeout(timeoutMilliseconds, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMilliseconds, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)

            val okhttpClient = client.build()

            // This overload has no base URL parameter, so it always targets the configured one.
            val baseUrl = HNetWork.netConfig?.baseUrl?: ""

            val retrofit = Retrofit.Builder()
                .client(okhttpClient)
                .addConverterFactory(GsonConverterFactory.create(retrofitClient.createGson()))
                .baseUrl(baseUrl)
                .build()
            retrofitClient.client = retrofit
            return retrofitClient
        }


        @JvmStatic
        fun getRxInstance(): RetrofitClient {
            val baseUrl = HNetWork.netConfig?.baseUrl?:""
            return getRxInstance(baseUrl,)
        }


        @JvmStatic
        @Synchronized
        fun getRxInstance(baseUrl: String): RetrofitClient {
            // Same look-up-or-build steps as getInstance(baseUrl), under the same companion lock,
            // but the result is stored in rxClients.
            var retrofitClient: RetrofitClient? = rxClients[baseUrl]
            if (retrofitClient == null) {
                retrofitClient = RetrofitClient()

                val okhttpClient = NetworkBaseConfigHolder.obtainInstance().client

                val retrofit: Retrofit = Retrofit.Builder()
                    .client(okhttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(retrofitClient.createGson()))
                    .baseUrl(baseUrl)
                    .build()
                retrofitClient.client = retrofit
                rxClients[baseUrl] = retrofitClient
            }
            return retrofitClient
        }
    }

    /**
     * Dates are written and parsed as yyyy-MM-dd HH:mm:ss, and null fields are emitted rather than
     * skipped. Output is indented, and characters such as < > & = are left unescaped.
     */
    private fun createGson() : Gson {
        return GsonBuilder()
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .serializeNulls()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create()
    }
}
