/*
 * Sends analytics events by HTTP. report merges the base fields from buildEventParams with a JSON
 * string of extra properties from buildTraceProperties, then hands the request to HttpClient with
 * a callback. The target is traceUrl when it is set, otherwise a built-in default address. Errors
 * while building and sending are caught and logged under TAG rather than thrown.
 */
package analytics;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import net.HttpClient;
import net.HttpRequest;
import net.HttpResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.ld.lib_base.utils.LogUtils;

public class TraceReporter {

    private static final String TAG = "LdAnalytics";
    /** Setting: when set (system property "analytics.traceUrl" at start) events go there. */
    public static volatile String traceUrl = System.getProperty("analytics.traceUrl");

    /**
     * Maps the application's package name to a numeric app id from 1 to 5; a null application, an
     * empty package name or an unlisted one gives null.
     */
    public static Integer getAppId(Application application) {
        if (application == null) return null;
        String packageName = application.getPackageName();
        if (TextUtils.isEmpty(packageName)) return null;
        if ("com.ld.dianquan".equals(packageName)) return 1;
        if ("com.ld.xdcloudphone".equals(packageName)) return 2;
        if ("com.ld.cph.gl".equals(packageName)) return 3;
        if ("com.ldy.funpass".equals(packageName)) return 4;
        if ("com.ld.yunservice".equals(packageName)) return 5;
        return null;
    }

    /**
     * Returns a fresh map. app_name is left out entirely when appId is null, and system is always
     * 2.
     */
    public static Map<String, Object> buildEventParams(String event, Integer appId) {
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        if (appId != null) {
            params.put("app_name", appId);
        }
        params.put("system", 2);
        params.put("trace_time", System.currentTimeMillis());
        return params;
    }

    public static String buildTraceProperties(Map<String, Object> properties,
                                              String channel, String channelId, String subChannelId,
                                              String uid, String productVersion, boolean testEnv) {
        // A non-null properties map is filled in place, so the caller's own map gains these keys;
        // null starts an empty one.
        Map<String, Object> extras = properties == null ? new HashMap<>() : properties;
        if (!TextUtils.isEmpty(channel)) {
            extras.put("channel", channel);
        }
        if (!TextUtils.isEmpty(channelId)) {
            extras.put("channel_id", channelId);
        }
        if (!TextUtils.isEmpty(subChannelId)) {
            extras.put("sub_channel_id", subChannelId);
        }
        if (!TextUtils.isEmpty(uid)) {
            extras.put("uid", uid);
        }
        if (!TextUtils.isEmpty(productVersion)) {
            extras.put("version", productVersion);
        }
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            extras.put("model", model);
        }
        // is_test is added only when testEnv is true; otherwise the key is absent, not 0.
        if (testEnv) {
            extras.put("is_test", 1);
        }
        return new JSONObject(extras).toString();
    }

    public static void report(String event, Map<String, Object> properties, Integer appId,
                              String channel, String channelId, String subChannelId,
                              String uid, String productVersion, boolean testEnv) {
        try {
            Map<String, Object> params = buildEventParams(event, appId);
            String traceProperties = buildTraceProperties(properties, channel, channelId, subChannelId,
                    uid, productVersion, testEnv);
            if (!TextUtils.isEmpty(traceProperties)) {
                params.put("trace_properties", traceProperties);
            }
            HttpRequest request = new HttpRequest(traceUrl != null ? traceUrl : "https://analytics.example/trace");
            request.setParams(params);
            // The outcome is only logged: a null response, a non-200 code, or on success the body
            // text.
            HttpClient.execute(request, new HttpClient.Callback() {
                @Override
                protected void onResponse(HttpResponse response) {
                    if (response == null) {
                        LogUtils.log(TAG, "report failed:response is null");
                        return;
                    }
                    if (response.getCode() != 200) {
                        LogUtils.log(TAG, "report failed code:"+response.getCode());
                        return;
                    }
                    // Appending "" turns a null body into the text "null" instead of passing null
                    // to the logger.
                    LogUtils.log(TAG, response.getBody()+"");
                }
            });
        } catch (Exception e) {
            // Catches anything thrown while building or sending, so a reporting failure does not
            // propagate to the caller.
            e.printStackTrace();
            LogUtils.log(TAG, "report failed:"+e.getMessage());
        }
    }
}
