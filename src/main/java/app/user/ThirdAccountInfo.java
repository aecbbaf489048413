package app.user;

/**
 * The account a QQ or WeChat sign-in returns (LoginSession); every field may be null.
 */
public class ThirdAccountInfo {
    /**
     * Public fields with no checks; readers must allow for null in each.
     */
    public String nickName;
    public String accessToken;
    public String refreshToken;
    public String sessionId;
    public String avatar;
    public String loginType;
    public String openId;
    public String appId;
    public String portraitUrl;
}
