/*
 * Shared constants: the SDK version sent as the sv request parameter, and base URLs, one of which
 * LoginManager checks failed requests against.
 */
package app.login;

public class ApiConstants {
    public static final String SDK_VERSION = "10";
    public static final String LDAPI_URL = "https://api.platform.example/";
    public static final String SDKUSER_URL = "http://sdkuser.platform.example/";
    public static final String PLATFORM_URL = "https://cz.platform.example/";
    public static final String IP_HOST_URL = "http://203.0.113.10/";
    public static final String RES_URL = "https://res.storage.example/";
}
