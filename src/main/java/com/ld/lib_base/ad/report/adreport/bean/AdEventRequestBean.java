/*
 * Request body for an ad event report, built only from public fields with no logic; several device
 * identifiers (imei, imei2, mac, androidId, oaid, extChannel) appear both at top level and inside
 * the nested ExtDeviceInfoBean.
 */
package com.ld.lib_base.ad.report.adreport.bean;

/**
 * Desc:广告上报-事件上报
 */
public class AdEventRequestBean {

    /**
     * Plain field bag for the ad event report.
     */
    public String platform;


    public String androidId;
    public int appId;
    public int channelId;
    public String cpOrderId;
    public String eventType;
    public int gameId;
    public String imei;
    public String imei2;
    public long localTime;
    public String mac;
    public String oaid;
    public int pchannelId;
    public String ua;
    public String userId;
    /**
     * Stays null unless a caller creates and assigns an ExtDeviceInfoBean.
     */
    public ExtDeviceInfoBean extDeviceInfo;
    public String extChannel;
    /**
     * 充值金额
     */
    public int amount;

    /**
     * Its fields are separate from the outer ones of the same name; nothing here copies or syncs
     * them, so a sender must fill both.
     */
    public static class ExtDeviceInfoBean {

        public String model;
        public String brand;
        public String sdkVersion;
        public String netWorkStatus;
        public String deviceId;
        public String imei;
        public String imei2;
        public String mac;
        public String androidId;
        public String simOperationName;
        public String sdkApiLevel;
        public String oaid;
        public String extChannel;
    }

}
