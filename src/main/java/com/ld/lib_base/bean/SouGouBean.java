/*
 * Plain holder of device identifiers and event fields; the boxed Integer and Long types let each
 * number stay null when unset.
 */
package com.ld.lib_base.bean;

public class SouGouBean {
    public Integer channelId;
    public Integer appId;
    public String sgVid;
    public Long localTime;
    public String mac;
    public String oaid;
    public String androidId;
    public String eventType;
    public String platform;
    public String imei;
    public String ua;
    public Integer pchannelId;
}
