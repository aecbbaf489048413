/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * signed-in session the stand-in hands out. sessionId is the user id, sign the session token,
 * loginInfo the auto-login token; autoLogin is 1 when the session may sign in again by itself.
 */
package com.ld.sdk.account.entry.info;

public class Session {
    public String sessionId;
    public String userName;
    public String sign;
    public String loginInfo;
    public String mobile;
    public String realName;
    public String password;
    public String avatarUrl;
    public String vipLevel;
    public int ldYunVerify;
    public int loginWay;
    public int autoLogin;
    public int isbindwxqq;
    public boolean isRegister;
}
