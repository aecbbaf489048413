/*
 * Holds an access token, its expires_in value and a ret string.
 */
package com.ld.lib_common.bean;

/**
 * @Description 授权凭证查询
 */
public class HuaweiTokenResponseBean {
    public Long expires_in;
    public String access_token;
    public String ret;
}
