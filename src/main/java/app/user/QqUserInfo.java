/*
 * Parses a JSON user profile into public fields, reading integers with optInt and text with
 * optString, so absent keys become 0 or empty. Empty, null or unparsable input sets ret to -1 and
 * puts a fixed message in errorMessage.
 */
package app.user;

import android.text.TextUtils;

import org.json.JSONObject;

public class QqUserInfo {
    public int ret;
    /**
     * Set only on the two failure paths of parse; a successful parse leaves it null.
     */
    public String errorMessage;
    /**
     * parse never sets extra1 or extra2, so both stay null.
     */
    public String extra1;
    public String extra2;
    public int isLost;
    public int figureUrlType;
    public int isYellowVip;
    public int vip;
    public int level;
    public int yellowVipLevel;
    public int isYellowYearVip;
    public String nickname;
    public String gender;
    public String province;
    public String city;
    public String year;
    public String constellation;
    public String figureUrl;
    public String figureUrl1;
    public String figureUrl2;
    public String figureUrlQq;
    public String figureUrlQq1;
    public String figureUrlQq2;
    
    
    /**
     * Returns a new object on every path and never null. ret is -1 for local failures; otherwise
     * it comes from the JSON, or is 0 when the key is absent.
     */
    public static QqUserInfo parse(final String jsonText) {
        final QqUserInfo userInfo = new QqUserInfo();
        if (TextUtils.isEmpty(jsonText)) {
            userInfo.errorMessage = "\u7f51\u7edc\u9519\u8bef";
            userInfo.ret = -1;
            return userInfo;
        }
        try {
            // Text that parses but is not a JSON object, such as an array, throws here and takes
            // the failure path.
            final JSONObject jsonObject = new JSONObject(jsonText);
            userInfo.ret = jsonObject.optInt("ret");
            userInfo.isLost = jsonObject.optInt("is_lost");
            userInfo.figureUrlType = jsonObject.optInt("figureurl_type");
            userInfo.isYellowVip = jsonObject.optInt("is_yellow_vip");
            userInfo.vip = jsonObject.optInt("vip");
            userInfo.level = jsonObject.optInt("level");
            userInfo.yellowVipLevel = jsonObject.optInt("yellow_vip_level");
            userInfo.isYellowYearVip = jsonObject.optInt("is_yellow_year_vip");
            userInfo.nickname = jsonObject.optString("nickname");
            userInfo.gender = jsonObject.optString("gender");
            userInfo.province = jsonObject.optString("province");
            userInfo.city = jsonObject.optString("city");
            userInfo.year = jsonObject.optString("year");
            userInfo.constellation = jsonObject.optString("constellation");
            userInfo.figureUrl = jsonObject.optString("figureurl");
            userInfo.figureUrl1 = jsonObject.optString("figureurl_1");
            userInfo.figureUrl2 = jsonObject.optString("figureurl_2");
            userInfo.figureUrlQq1 = jsonObject.optString("figureurl_qq_1");
            userInfo.figureUrlQq2 = jsonObject.optString("figureurl_qq_2");
            userInfo.figureUrlQq = jsonObject.optString("figureurl_qq");
        }
        catch (Exception e) {
            e.printStackTrace();
            userInfo.errorMessage = "\u670d\u52a1\u5668\u6570\u636e\u9519\u8bef\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\uff01";
            userInfo.ret = -1;
        }
        return userInfo;
    }
}
