/*
 * Config holder with no logic; isVip, isCoupon and isLdbit are ints rather than booleans, so the
 * meaning of each value is set by whoever fills them.
 */
package com.ld.lib_base.ad.report.adreport.bean;

/**
 * 广告上报配置数据(详细)
 */
public class LdConfigInfo {

    /**
     * 渠道ID
     */
    public String channelId;
    /**
     * 二级渠道
     */
    public String sunChannelId;
    /**
     * 游戏ID
     */
    public String gameId;
    public int isVip;
    public int isCoupon;
    public int isLdbit;

    /**
     * 是否初始化上报sdk,true表示已经初始化了,否则没有初始化
     */
    public boolean isInitReportSdk;

    public String appId;
    public String appKey;


}
