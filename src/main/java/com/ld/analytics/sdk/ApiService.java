/*
 * Retrofit interface for three POST endpoints. One fetches the remote config for an app id, and
 * the other two upload one event or a batch as a raw request body.
 */
package com.ld.analytics.sdk;

import model.ConfigResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    @POST("collection/config")
    Call<ConfigResponse> fetchConfig(@Query("appId") String appId);

    @POST("services/event/upload")
    Call<ResponseBody> uploadEvent(@Body RequestBody params);

    @POST("services/event/batchUpload")
    Call<ResponseBody> uploadBatch(@Body RequestBody params);
}
