/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): what a
 * sign-in request carries. loginmode picks the way: "phone" (phone + SMS code in auth, optional
 * newpwd), "username" (username + password) or "auto" (uid + the auto-login token in auth).
 */
package com.ld.sdk.account.entry.info;

public class LoginInfo {
    public String uid;
    public String auth;
    public String loginmode;
    public String username;
    public String password;
    public String phone;
    public String newpwd;
}
