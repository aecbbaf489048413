/*
 * Holds one event report: client and channel ids, the event type, user and device identifiers, and
 * a nested block of extended device details.
 */
package com.ld.lib_common.bean;

public class LdBiAdEventBean {

    public String ua;
    /**
     * Numeric fields are boxed Integers, so an unset value stays null instead of turning into
     * zero.
     */
    public Integer channelId;
    public Integer pchannelId;
    public Integer appId;
    public Integer gameId;
    public String eventType;
    public String platform;
    public String userId;
    public Integer localTime;
    public Integer amount;
    public String mac;
    public String imei;
    public String oaid;
    public String androidId;
    public String cpOrderId;
    public String extChannel;
    public ExtDeviceInfoBean extDeviceInfo;

    /**
     * Nested device details. Several identifiers here, such as oaid, androidId, imei, mac and
     * extChannel, also appear on the outer bean and are filled separately.
     */
    public static class ExtDeviceInfoBean {

        public String oaid;
        public String androidId;
        public String imei;
        public String mac;
        public String brand;
        public String model;
        public String sdkVersion;
        public String sdkApiLevel;
        public String deviceId;
        public String netWorkStatus;
        public String simOperationName;
        public String extChannel;

    }
}
