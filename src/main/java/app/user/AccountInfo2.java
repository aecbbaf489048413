package app.user;

/**
 * Public data holder; every field may be null.
 */
public class AccountInfo2 {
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
