/*
 * Init data holder with no logic; its appId is text, not an int.
 */
package com.ld.lib_base.ad.report.adreport.bean;

/**
 * 初始化数据
 */
public class InitInfo {

    /**
     * 渠道
     */
    public String channel;
    /**
     * appId
     */
    public String appId;
    public String type;

    public String appKey;

}
