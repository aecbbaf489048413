/**
 * Plain stand-in for ByteDance RangersAppLog's game events (com.bytedance.applog.game), part of an
 * attribution SDK that no registry serves: each call becomes an AppLog.onEventV3 event with the
 * values it was given, so it is only logged. Nothing is sent and no purchase is confirmed.
 */
package com.bytedance.applog.game;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        JSONObject p = new JSONObject();
        put(p, "method", method);
        put(p, "is_success", isSuccess);
        AppLog.onEventV3("register", p);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
            int contentNum, String paymentChannel, String currency, boolean isSuccess,
            int currencyAmount) {
        JSONObject p = new JSONObject();
        put(p, "content_type", contentType);
        put(p, "content_name", contentName);
        put(p, "content_id", contentId);
        put(p, "content_num", contentNum);
        put(p, "payment_channel", paymentChannel);
        put(p, "currency", currency);
        put(p, "is_success", isSuccess);
        put(p, "currency_amount", currencyAmount);
        AppLog.onEventV3("purchase", p);
    }

    public static void onEventCreateGameRole(String roleId) {
        JSONObject p = new JSONObject();
        put(p, "gamerole_id", roleId);
        AppLog.onEventV3("create_gamerole", p);
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException ignored) {
            // key is never null here
        }
    }
}
