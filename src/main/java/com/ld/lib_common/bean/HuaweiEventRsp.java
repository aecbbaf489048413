/*
 * Holds only a numeric code and a message string.
 */
package com.ld.lib_common.bean;

public class HuaweiEventRsp {
    public int code;
    public String msg;
}
