/*
 * Builds Retrofit clients for the AdApi interface. A single lazily created factory hands out a new
 * AdApi on each createApi call, and each one gets its own OkHttp client. The host is picked from
 * AdReportManager's cloud flag unless the static baseUrl override is set.
 */
package app.popularize;

import com.ld.sdk.common.http.RequestInterceptor;
import com.ld.sdk.common.http.RetryInterceptor;

import report.AdReportManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {

    private static ApiClientFactory instance;

    public static final String SERVICE_NAME = "popularize";

    /** Setting: when set (system property "app.popularize.baseUrl" at start) every API goes there. */
    public static volatile String baseUrl = System.getProperty("app.popularize.baseUrl");

    /**
     * The factory is created on the first call only; the second null check inside the lock stops
     * two racing threads from both creating it.
     */
    public static ApiClientFactory getInstance() {
        if (instance == null) {
            synchronized (ApiClientFactory.class) {
                if (instance == null) {
                    instance = new ApiClientFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The same timeout in seconds applies to connect, read and write, and application interceptors
     * run in the order they are added here.
     */
    private OkHttpClient createHttpClient(int timeoutSeconds) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new RetryInterceptor())
                .build();
    }

    /**
     * Only SERVICE_NAME selects a host; any other name leaves the local host empty, so the result
     * then depends entirely on the override.
     */
    public AdApi createApi(String serviceName) {
        String baseUrl = "";
        switch (serviceName) {
            case SERVICE_NAME:
                if (AdReportManager.getInstance().isXdCloud()) {
                    baseUrl = "https://promo-cloud.example";
                } else {
                    baseUrl = "https://promo.example";
                }
                break;
        }
        // A non-null static override always wins over the host chosen in the switch. Every call
        // builds a fresh client with a 10-second timeout.
        return new Retrofit.Builder()
                .client(createHttpClient(10))
                .baseUrl(ApiClientFactory.baseUrl != null ? ApiClientFactory.baseUrl : baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AdApi.class);
    }
}
