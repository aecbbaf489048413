/*
 * The Retrofit interface takes its endpoint path per call, and the ad-filter setting is fetched
 * through the base repository's executeHttp wrapper.
 */
package com.ld.lib_common.ui.model

import com.ld.lib_base.ui.BaseModel
import com.ld.lib_common.bean.NetworkDetectionFilterAdRsp
import com.ld.lib_common.utils.AppConfig
import com.ld.network.ApiFactory
import com.ld.network.entity.ApiResponse
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The web screen's requests: whether ads are filtered, and on which pages.
 */
class WebViewModel : BaseModel() {

    interface WebViewApi {
        @GET
        suspend fun networkDetectionFilterAd(@Url path: String): ApiResponse<NetworkDetectionFilterAdRsp>
    }

    suspend fun fetchNetworkDetectionFilterAd(): ApiResponse<NetworkDetectionFilterAdRsp> = executeHttp {
        ApiFactory.getService<WebViewApi>().networkDetectionFilterAd(AppConfig.getFilterAdPath())
    }
}
