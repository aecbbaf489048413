/*
 * Holds the SDK's app identity and a remote allow-list of event keys and their properties, shared
 * as one lazily created instance. init stores the id, key and channel, then starts an asynchronous
 * config request whose successful reply replaces the allow-list. LdAnalytics.track checks
 * isKeyAllowed and then filterProperties before sending. So until a successful reply lands, every
 * key and property passes. MnqCommReceiver also stores the multi-count here.
 */
package com.ld.analytics.sdk;

import com.ld.sdk.common.http.RequestInterceptor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import model.ConfigResponse;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConfigManager {

    private static final String CONFIG_BASE_URL = "https://data.vendor.example";
    /** Setting: when set (system property "ld.analytics.configUrl" at start) the config comes from there. */
    public static volatile String configUrl = System.getProperty("ld.analytics.configUrl");
    private static final String UPLOAD_URL = "https://data.vendor.example/collection/upload";

    private String activeSource = "";

    private String appId = "";
    private String appKey = "";
    private String channel = "";

    private String multiCount = "";

    private static ConfigManager instance = null;

    /**
     * Maps an event key to its allowed property names. An empty map means no restriction, and a
     * key mapped to null keeps all its properties.
     */
    private final Map<String, List<String>> allowedKeys = new HashMap<>();

    /**
     * The second null check under the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private OkHttpClient buildHttpClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new RequestInterceptor())
                .build();
    }

    /**
     * Reads configUrl at call time, so a value set before init takes effect; null falls back to
     * the built-in base URL.
     */
    private ApiService createApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .client(buildHttpClient())
                .baseUrl(configUrl != null ? configUrl : CONFIG_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(ApiService.class);
    }

    /**
     * The identity fields are set before the request goes out, so the getters answer at once,
     * while the allow-list changes only when the callback runs.
     */
    public void init(String appId, String appKey, String channel) {
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;

        ApiService api = createApi();
        enqueueCall(api.fetchConfig(appId), new ResultCallback<ConfigResponse>() {
            @Override
            public void onResult(ConfigResponse configResponse) {
                // A null body or an unsuccessful reply leaves the current list untouched. A
                // success with no entries clears it, which lifts every restriction, and duplicate
                // keys keep the last entry's values.
                if (configResponse != null && configResponse.isSuccess()) {
                    allowedKeys.clear();
                    for (ConfigResponse.ConfigEntry entry : configResponse.entries) {
                        allowedKeys.put(entry.key, entry.values);
                    }
                }
            }
        });
    }

    /**
     * Folds both outcomes into one callback. Retrofit gives a null body for non-2xx replies and
     * onFailure passes null, so callers see every error as null.
     */
    private <T> void enqueueCall(Call api, final ResultCallback callback) {
        api.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                callback.onResult(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                callback.onResult(null);
            }
        });
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return channel;
    }

    public void setActiveSource(String activeSource) {
        this.activeSource = activeSource;
    }

    public String getActiveSource() {
        return this.activeSource;
    }

    public void setMultiCount(String multiCount) {
        this.multiCount = multiCount;
    }

    public String getMultiCount() {
        return this.multiCount;
    }

    /**
     * Example: with entries only for "login", "login" passes and "pay" is rejected; with no
     * entries both pass.
     */
    public boolean isKeyAllowed(String key) {
        return allowedKeys.size() == 0 || allowedKeys.containsKey(key);
    }

    public void filterProperties(String key, JSONObject properties) {
        if (allowedKeys.containsKey(key)) {
            List<String> props = allowedKeys.get(key);
            if (props != null) {
                removeUnlisted(properties, props);
            }
        }
    }

    /**
     * Example: properties {a, b, c} with allowed [a] lose b and c. Removing through the iterator
     * keeps the walk over the key set valid while it shrinks.
     */
    private void removeUnlisted(JSONObject properties, List<String> allowedProperties) {
        Iterator<String> iter = properties.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            if (!allowedProperties.contains(key)) {
                Logger.log("remove key = " + key);
                iter.remove();
            }
        }
    }

    /**
     * This is a fixed address that configUrl does not affect.
     */
    public String getUploadUrl() {
        return UPLOAD_URL;
    }
}
