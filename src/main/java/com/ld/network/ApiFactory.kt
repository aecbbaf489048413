package com.ld.network

import app.network.client.RetrofitClient

/**
 * Retrofit services on the default client (HNetWork's base URL).
 */
object ApiFactory {
    /**
     * The reified T lets callers write getService<Api>() without passing the class.
     */
    inline fun <reified T> getService(): T = RetrofitClient.getInstance().getService(T::class.java)
}
