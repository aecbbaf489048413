/*
 * Retrofit interface with two POST endpoints: role info and events. Each sends a request body the
 * caller builds and reads the reply as an ApiResponse wrapping a Boolean.
 */
package app.popularize;

import com.ld.sdk.account.api.result.ApiResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AdApi {

    @POST("ldyunAd/gameRole/roleInfo")
    Call<ApiResponse<Boolean>> postRoleInfo(@Body RequestBody body);

    @POST("ldyunAd/event")
    Call<ApiResponse<Boolean>> postEvent(@Body RequestBody body);
}
