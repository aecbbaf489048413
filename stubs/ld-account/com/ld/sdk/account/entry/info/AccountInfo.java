/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * fields of a registration, password reset or phone binding.
 */
package com.ld.sdk.account.entry.info;

public class AccountInfo {
    public int loginWay;
    public String userName;
    public String phone;
    public String password;
    public String verifyCode;
    public String confirmNewPwd;
}
