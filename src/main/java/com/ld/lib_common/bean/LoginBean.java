/*
 * Holds a signed-in user's id, name, token, phone, portrait, status and login type.
 */
package com.ld.lib_common.bean;

public class LoginBean {

    public String uid;
    public String uname;
    public String token;
    public String phone;
    public String countryCode;
    public String portrait;
    public int status;

    /**
     * 登录类型
     */
    public int loginByType;
}
