/*
 * Runs a query through the shared CacheQuery from QueryFactory, converts each QueryData's JSON
 * payload into one bean or a list of clazz, and reports to a QueryCallback on the Android main
 * thread. Each query builds the same chain: query(strategy, observable), map into a QueryResponse,
 * subscribe on io, call onStart, switch to the main thread, then deliver onResult with data or
 * with an error. A null callback is allowed; every notify helper then does nothing. The returned
 * Disposable lets the caller cancel the whole chain.
 */
package com.ld.lib_common.cache

import com.google.gson.Gson
import app.callback.QueryCallback
import com.ld.lib_common.manage.UserSessionManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody

/**
 * desc   : 存储/缓存查询入口类
 */
class LDQuery {

    companion object {

        const val DEFAULT_CACHE_TIME = -1L

        private val DEFAULT_CACHE_POLITY = CacheMode.CACHE_THEN_NETWORK

        /**
         * Read on each use, so it follows the user signed in at that moment.
         */
        val ALL_YUN_PHONE_CACHE_KEY: String get() = UserSessionManager.getInstance().userId + "_all_yun_phone_cache_key"


        /**
         * Wraps the key in a CacheStrategy with DEFAULT_CACHE_TIME and CACHE_THEN_NETWORK mode,
         * then uses the strategy overload.
         */
        @JvmStatic
        fun <T> queryBean(
                cacheKey: String, observable: Observable<ResponseBody>, clazz: Class<T>, callback: QueryCallback<T>?
        ): Disposable {
            return queryBean(CacheStrategy(cacheKey, DEFAULT_CACHE_TIME, DEFAULT_CACHE_POLITY), observable, clazz, callback)
        }

        @JvmStatic
        fun <T> queryBean(
                strategy: CacheStrategy, observable: Observable<ResponseBody>, clazz: Class<T>,
                callback: QueryCallback<T>?,
        ): Disposable {
            // doOnSubscribe sits below subscribeOn, so onStart runs on the thread that calls
            // queryBean rather than on io; observeOn with delayError true means an item already
            // emitted, such as a cached one, still reaches onResult before a later error does.
            return getQueryControl()
                    .query(strategy, observable)
                    .map { queryData: QueryData -> toBeanResult(clazz, queryData) }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { disposable: Disposable -> notifyBeanStart(callback, disposable) }
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe({ queryResult: QueryResponse<T> -> notifyBeanSuccess(callback, queryResult) }) { throwable: Throwable -> notifyBeanError(callback, throwable) }
        }

        /**
         * Parses the JSON as a List of clazz, and toBeanList throws on malformed input, so the
         * failure reaches notifyError.
         */
        private fun <T> toListResult(clazz: Class<T>, queryData: QueryData): QueryResponse<T> {
            return QueryResponse(queryData.data.toBeanList(clazz), queryModel = queryData.queryModel)
        }

        private fun <T> toBeanResult(clazz: Class<T>, queryData: QueryData): QueryResponse<T> {
            // A new Gson per call; a null or malformed payload throws here and ends up in
            // notifyBeanError.
            return QueryResponse(data = Gson().fromJson(queryData.data, clazz), queryModel = queryData.queryModel)
        }

        @JvmStatic
        private fun getQueryControl(): CacheQuery {
            return QueryFactory.getInstance().getQueryControl()
        }

        /**
         * The cache key defaults to clazz.simpleName: two queryList calls for a Phone class both
         * use key "Phone" and share one cache entry.
         */
        @JvmStatic
        fun <T> queryList(
                observable: Observable<ResponseBody>, clazz: Class<T>, callback: QueryCallback<List<T>>?,
        ): Disposable {
            return queryList(
                    CacheStrategy(clazz.simpleName, DEFAULT_CACHE_TIME, DEFAULT_CACHE_POLITY),
                    observable, clazz, callback
            )
        }

        @JvmStatic
        fun <T> queryList(
                strategy: CacheStrategy, observable: Observable<ResponseBody>, clazz: Class<T>,
                callback: QueryCallback<List<T>>?,
        ): Disposable {
            // Same chain as the bean variant, except that success hands result.list to the
            // callback instead of result.data.
            return getQueryControl()
                    .query(strategy, observable)
                    .map { queryData: QueryData -> toListResult(clazz, queryData) }
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { disposable: Disposable -> notifyStart(callback, disposable) }
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe({ queryResult: QueryResponse<T> -> notifySuccess(callback, queryResult) }) { throwable: Throwable -> notifyError(callback, throwable) }
        }

        private fun <T> notifyStart(callback: QueryCallback<List<T>>?, disposable: Disposable) {
            callback?.onStart()
        }

        private fun <T> notifySuccess(callback: QueryCallback<List<T>>?, result: QueryResponse<T>) {
            callback?.onResult(result.list, result.queryModel, null)
        }

        /**
         * An error reports null data and a null query model together with the throwable, the same
         * as in notifyBeanError.
         */
        private fun <T> notifyError(callback: QueryCallback<List<T>>?, e: Throwable) {
            callback?.onResult(null, null, e)
        }

        private fun <T> notifyBeanStart(callback: QueryCallback<T>?, disposable: Disposable) {
            callback?.onStart()
        }

        private fun <T> notifyBeanSuccess(callback: QueryCallback<T>?, result: QueryResponse<T>) {
            callback?.onResult(result.data, result.queryModel, null)
        }

        private fun <T> notifyBeanError(callback: QueryCallback<T>?, e: Throwable) {
            callback?.onResult(null, null, e)
        }

    }

}
