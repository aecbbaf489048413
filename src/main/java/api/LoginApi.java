package api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The platform sign-in API: signed JSON logins (with or without an app id) and the web host
 * lookup. Answers are passed on as raw text.
 */
public interface LoginApi {
    /**
     * Both logins post the prepared JSON body as given; the answer stays raw text for the caller
     * to parse.
     */
    @POST("api/login/appid")
    Call<ResponseBody> loginWithAppId(@Body RequestBody body);

    @POST("api/login")
    Call<ResponseBody> login(@Body RequestBody body);

    @GET("api/host")
    Call<ResponseBody> fetchHost();
}
