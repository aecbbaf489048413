package api;

import java.util.HashMap;
import java.util.Map;

import app.login.ApiConstants;
import retrofit2.Retrofit;

/**
 * The platform sign-in API by service name: "new_login_host" and "new_app_login_host" are the
 * login hosts, "new_login_ip" the login host by IP, "huawei_host" the web host lookup. The
 * setting {@link #baseUrl} (system property "app.login.baseUrl" at start) serves every name from
 * one base URL instead, e.g. a sign-in server on this machine.
 */
public class ServiceProvider {
    /**
     * Volatile, so a value set on one thread is seen by the next getApi on any thread; null means
     * one host per name.
     */
    public static volatile String baseUrl = System.getProperty("app.login.baseUrl");

    private static ServiceProvider instance;
    /**
     * Keyed by base URL, not by name, so names that share a host share one LoginApi.
     */
    private final Map<String, LoginApi> apis = new HashMap<>();

    public static synchronized ServiceProvider getInstance() {
        if (instance == null) {
            instance = new ServiceProvider();
        }
        return instance;
    }

    public synchronized LoginApi getApi(String name) {
        String url = baseUrl != null ? baseUrl : hostOf(name);
        LoginApi api = apis.get(url);
        if (api == null) {
            // Retrofit's baseUrl rejects a URL that does not end with "/".
            api = new Retrofit.Builder().baseUrl(url).build().create(LoginApi.class);
            apis.put(url, api);
        }
        return api;
    }

    private static String hostOf(String name) {
        switch (name) {
            case "new_app_login_host":
                return ApiConstants.SDKUSER_URL;
            case "new_login_ip":
                return ApiConstants.IP_HOST_URL;
            case "huawei_host":
                return ApiConstants.PLATFORM_URL;
            default:
                // Any other name, "new_login_host" among them, goes to this host.
                return ApiConstants.LDAPI_URL;
        }
    }
}
