package com.ld.lib_common.net;

import com.ld.lib_common.bean.TinkerBean;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The app's Retrofit API, as RetrofitManager hands it out.
 */
public interface ApiService {
    /**
     * The hot-patch config (TinkerBean), served under "app_update/tinker".
     */
    @GET("app_update/tinker")
    Call<TinkerBean> getTinkerConfig();
}
