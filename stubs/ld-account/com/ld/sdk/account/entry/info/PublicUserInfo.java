/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * user details the app hands on to a cloud device.
 */
package com.ld.sdk.account.entry.info;

public class PublicUserInfo {
    public String username;
    public String userid;
    public String password;
    public String login_info;
    public int login_way;
    public String portrait_url;
    public String phoneNumber;
}
