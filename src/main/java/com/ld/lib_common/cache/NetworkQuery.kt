/*
 * Network side of the cache: each ResponseBody is parsed as a BaseBean envelope, and its data is
 * re-serialized to JSON and tagged QUERY_NETWORK. The JSON is then stored in the ICache under
 * CacheKeys.buildKey(key), except in IGNORE_CACHE and CACHE_THEN_NETWORK_CUSTOM_CACHE modes. Code
 * "0" with real data succeeds. Code "0" with null, empty or "[]" data, or code "-4", first removes
 * the cached entry and then fails. Saving happens in doOnNext after map, so a failed parse never
 * writes to the cache.
 */
package com.ld.lib_common.cache

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.ld.lib_base.bean.BaseBean
import com.ld.lib_common.net.SmileException
import com.ld.lib_common.utils.CacheKeys
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

class NetworkQuery(private val mCache: ICache) : CacheQuery {

    override fun query(strategy: CacheStrategy, observable: Observable<ResponseBody>): Observable<QueryData> {
        val cacheKey = strategy.key
        val cacheMode = strategy.cacheMode
        return observable.map { body: ResponseBody ->
            parseNetworkBody(cacheKey, this, body)
        }
                .subscribeOn(Schedulers.io())
                .doOnNext { data: QueryData? ->
                    saveToCache(cacheMode, cacheKey, this, data)
                }
    }

    companion object {
        /**
         * Skips storing when the payload string is null or empty.
         */
        private fun saveToCache(policy: CacheMode,
                                key: String,
                                networkQuery: NetworkQuery,
                                data: QueryData?,) {
            if (policy != CacheMode.IGNORE_CACHE &&
                    policy != CacheMode.CACHE_THEN_NETWORK_CUSTOM_CACHE &&
                    data != null && !TextUtils.isEmpty(data.data)) {
                LogUtils.e("cacheKey = $key -> save cache : ${policy.name}")
                networkQuery.mCache.put(CacheKeys.buildKey(key), data.data)
            }
        }

        private fun parseNetworkBody(key: String, networkQuery: NetworkQuery, body: ResponseBody): QueryData {
            // body.string() consumes the body, so this parse may run only once for each response.
            val baseBean = Gson().fromJson(body.string(), BaseBean::class.java)
            if (TextUtils.equals("0", baseBean.code)) {
                // An empty answer clears the stale cached copy before failing with code "-3332",
                // so a later cache read cannot serve outdated data.
                if (baseBean.data == null || baseBean.data.toString().isEmpty() || baseBean.data.toString() == "[]") {
                    LogUtils.e("cacheKey = $key -> fromNetwork : data is null")
                    networkQuery.mCache.remove(CacheKeys.buildKey(key))
                    throw SmileException("-3332", "data is null")
                }
                LogUtils.e("cacheKey = $key -> fromNetwork")
                return QueryData(Gson().toJson(baseBean.data), QueryModel.QUERY_NETWORK)
            } else if (TextUtils.equals("-4", baseBean.code)) {
                networkQuery.mCache.remove(CacheKeys.buildKey(key))
            }
            // Reached for every code other than "0", including "-4" after its removal, so it fails
            // with the server's code and message.
            throw SmileException(baseBean.code, baseBean.realMSg)
        }
    }

}
