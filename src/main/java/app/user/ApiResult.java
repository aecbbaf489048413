/*
 * Parses JSON response text into a numeric code and a data string. Empty, null or unparsable input
 * gives code -1 with a fixed message in data, and missing keys give code 0 and empty data.
 */
package app.user;

import android.text.TextUtils;

import org.json.JSONObject;

public class ApiResult {
    public int code;
    public String data;
    
    
    public static ApiResult parse(final String jsonText) {
        final ApiResult apiResult = new ApiResult();
        if (TextUtils.isEmpty(jsonText)) {
            apiResult.data = "\u7f51\u7edc\u9519\u8bef";
            apiResult.code = -1;
            return apiResult;
        }
        try {
            final JSONObject jsonObject = new JSONObject(jsonText);
            apiResult.code = jsonObject.optInt("code");
            apiResult.data = jsonObject.optString("data");
        }
        catch (Exception e) {
            e.printStackTrace();
            apiResult.data = "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\uff01";
            apiResult.code = -1;
        }
        return apiResult;
    }
}
