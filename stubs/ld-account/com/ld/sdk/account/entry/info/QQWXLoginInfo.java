/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): a QQ or
 * WeChat sign-in (the third party's open id), optionally binding a phone with its SMS code.
 */
package com.ld.sdk.account.entry.info;

public class QQWXLoginInfo {
    public String appId;
    public String openId;
    public String nickName;
    public String portraitUrl;
    public String loginType;
    public String bindPhone;
    public String bindPhoneAuth;
}
