package com.ld.lib_base.ad.report.adreport.bean;

/**
 * 注册数据
 */
public class RegInfo {

    /**
     * 注册方式
     */
    public String method;
    /**
     * 是否注册成功
     */
    public boolean isSuccess;
    /**
     * 注册账号
     */
    public String account;

}
