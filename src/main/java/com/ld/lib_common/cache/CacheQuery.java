/*
 * Contract that takes a cache strategy and a network response Observable and returns an Observable
 * of QueryData.
 */
package com.ld.lib_common.cache;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public interface CacheQuery {
    Observable<QueryData> query(CacheStrategy strategy, Observable<ResponseBody> observable);
}
