/*
 * Builds, signs and sends login requests through Retrofit services from ServiceProvider, and hands
 * the raw response text to a ResultCallback. init must run first, because it stores the game,
 * channel and app key values and chooses the login service. login collects device fields,
 * signParams adds a timestamp and signature, and the map is posted as JSON. A connect timeout on
 * the API host switches to an IP-based service and resends. fetchHost separately caches a host
 * string.
 */
package app.login;

import android.content.Context;

import util.CommonParams;
import util.SignUtil;

import com.ld.analytics.sdk.ResultCallback;

import api.LoginApi;
import api.ServiceProvider;

import com.android.accountmanager.LoginSession;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {
    private static LoginManager instance;
    /**
     * Returned by fetchHost when the host request fails or its body cannot be read.
     */
    private String defaultHost = "https://www.platform.example";
    /**
     * Holds the first host text fetched successfully; while it is null or empty, fetchHost makes a
     * network request.
     */
    private String huaweiHost;
    protected LoginManager() { 
    }
    
    /**
     * Can be swapped to the IP service after a timeout; hostApi keeps init's choice so that other
     * failures can restore it.
     */
    private LoginApi loginApi;
    private LoginApi hostApi;
    private String gameId;
    private String channelId;
    private String pChannelId;
    private String appKey;
    
    /**
     * buildParams and signParams read these fields, and loginApi stays null until this runs. Two
     * package names get new_app_login_host and every other name gets new_login_host; a null
     * packageName throws.
     */
    public void init(String gameId,String channelId,String pChannelId,String packageName, String appKey) {
        this.gameId = gameId;
        this.channelId = channelId;
        this.pChannelId = pChannelId;
        this.appKey = appKey;
        if (packageName.equals("com.ld.dianquan")||packageName.equals("com.ld.xdcloudphone")){
        	loginApi = ServiceProvider.getInstance().getApi("new_app_login_host");
        }else{
        	loginApi = ServiceProvider.getInstance().getApi("new_login_host");
        }
        hostApi = loginApi;
        
    }

    public static LoginManager getInstance() {
        if (LoginManager.instance == null) {
            LoginManager.instance = new LoginManager();
        }
        return LoginManager.instance;
    }
    
    /**
     * A null body or a read error throws inside onResponse and yields defaultHost, as does a
     * transport failure; neither case is cached.
     */
    public void fetchHost(final ResultCallback callback) {
        if (huaweiHost != null && !huaweiHost.isEmpty()) {
            callback.onResult(huaweiHost);
            return;
        }
        ServiceProvider.getInstance().getApi("huawei_host").fetchHost().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {
                    huaweiHost = response.body().string();
                    callback.onResult(huaweiHost);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(defaultHost);
                }
            }
            
            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                callback.onResult(defaultHost);
            }
        });
    }
    
    /**
     * The map is built and signed before the request is queued. Errors here are only printed, so
     * callback is never invoked in that case.
     */
    public void login(final String appId, final ResultCallback callback) {
        try {
            final Map<String, String> params = buildParams();
            params.put("appid", appId);
            signParams(params);
            final JSONObject jsonObject = new JSONObject(params);
            final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            this.enqueueRequest(loginApi.loginWithAppId(body), appId, null, callback);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Signing again replaces timestamp and sign, so a resend after a timeout carries fresh values.
     */
    private void loginWithParams(final Map<String, String> params, final ResultCallback callback) {
        this.signParams(params);
        final JSONObject jsonObject = new JSONObject(params);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        this.enqueueRequest(loginApi.login(body), "", params, callback);
    }
    
    
    /**
     * A non-null params map means a failed request is resent with loginWithParams; otherwise login
     * rebuilds the request from appId. A non-2xx status or a missing body passes an empty string
     * to callback.
     */
    private void enqueueRequest(final Call<ResponseBody> call, final String appId, final Map<String, String> params, final ResultCallback callback) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null && callback != null) {
                        callback.onResult(response.body().string());
                    }
                    else if (callback != null) {
                        callback.onResult("");
                    }
                }
                catch (Exception e) {
                    // A failure reading the body is only printed, and callback receives nothing.
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFailure(final Call<ResponseBody> call, final Throwable t) {
                if (t != null) {
                    final String errorInfo = t.toString();
                    // On a connect timeout against the API host, switch to the IP-based service and retry
                    if ((errorInfo.contains("connect time out") || errorInfo.contains("connect timed out")) && call.request().url().toString().contains(ApiConstants.LDAPI_URL)) {
                    	// The switch stays on loginApi, so later logins also use the IP service
                    	// until some other failure restores hostApi.
                    	loginApi = ServiceProvider.getInstance().getApi("new_login_ip");
                        if (params != null) {
                            loginWithParams(params, callback);
                        }
                        else {
                            login(appId, callback);
                        }
                        return;
                    }
                    // Any other failure resets loginApi to the host that init chose.
                    loginApi = hostApi;
                }
                if (callback != null) {
                    callback.onResult("");
                }
            }
        });
    }
    
    /**
     * This map is shared across calls and cleared on each signing, so signParams is synchronized.
     */
    private SortedMap<String, String> sortedParams = new TreeMap<String, String>();
    /**
     * Nulls become empty strings in the sorted copy, and appkey is added only to that copy, not to
     * params. For example, {appid=7} is hashed as the JSON of {appid=7, appkey=K, timestamp=T,
     * ...}, and the uppercase digest is stored in params as sign.
     */
    private synchronized void signParams(final Map<String, String> params) {
        CommonParams.fill(params);
        params.put("timestamp", "" + System.currentTimeMillis());
        this.sortedParams.clear();
        for (final Map.Entry<String, String> entry : params.entrySet()) {
            final String key = entry.getKey();
            final String value = (entry.getValue() == null) ? "" : entry.getValue();
            this.sortedParams.put(key, value);
        }
        this.sortedParams.put("appkey", this.appKey);
        params.put("sign", this.computeSign(this.sortedParams));
    }
    
    private String computeSign(final SortedMap<String, String> signParams) {
        // Removes a sign left over from an earlier signing, as on a resend, so the old signature
        // is not hashed into the new one.
        signParams.remove("sign");
        String s = new JSONObject(signParams).toString();
        // Remove all backslashes before hashing
        while (s.contains("\\")) {
            s = s.replace("\\", "");
        }
        final String digest = SignUtil.digest(s);
        return (digest != null) ? digest.toUpperCase() : "";
    }
    
    /**
     * Takes the Context from LoginSession, so the session must already hold one. deviceid joins
     * four values with commas, such as imei,maker,model,machineId, and a null machine ID appears
     * as the text null.
     */
    private Map<String, String> buildParams() {
    	final Context context = LoginSession.getInstance().getContext();
        final Map<String, String> params = new HashMap<String, String>();
        final String imei = DeviceInfo.getImei(context);
        final String manufacturer = DeviceInfo.getManufacturer();
        final String model = DeviceInfo.getModel();
        params.put("deviceid", imei + "," + manufacturer + "," + model + "," + DeviceInfo.getMachineId(context));
        params.put("gameid", gameId);
        params.put("channelid", channelId);
        params.put("pchannelid", pChannelId);
        params.put("openid", DeviceInfo.getOpenId(context));
        params.put("ismnq", String.valueOf(DeviceInfo.hasLdUtilsLib()));
        params.put("sv", ApiConstants.SDK_VERSION);
        params.put("mnqver", DeviceInfo.getAndroidVersion());
        params.put("deviceMac", DeviceInfo.getMacAddress(context));
        params.put("deviceOaid", context.getSharedPreferences("SpUtil", Context.MODE_PRIVATE).getString("oaid", ""));
        params.put("deviceUuid", "");
        params.put("deviceImei", imei);
        params.put("deviceAndroid", DeviceInfo.getAndroidId(context));
        params.put("deviceBrand", manufacturer);
        params.put("deviceModel", model);
        return params;
    }
}
