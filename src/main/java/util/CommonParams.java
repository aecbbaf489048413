package util;

import java.util.Map;

import app.login.ApiConstants;

/**
 * Parameters every platform request carries: the platform and the SDK version.
 */
public class CommonParams {
    public static void fill(Map<String, String> params) {
        params.put("platform", "android");
        params.put("sdkversion", ApiConstants.SDK_VERSION);
    }
}
