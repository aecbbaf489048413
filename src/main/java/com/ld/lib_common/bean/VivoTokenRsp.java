/*
 * Holds a refresh token and an access token as public strings.
 */
package com.ld.lib_common.bean;

public class VivoTokenRsp {
    public String refresh_token ;
    public String access_token ;
}
