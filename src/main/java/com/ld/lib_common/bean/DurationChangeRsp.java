package com.ld.lib_common.bean;

public class DurationChangeRsp {
    public String uid;
    public int usableHour; // 可兑换时长
    /**
     * 0 means enabled and 1 means disabled, the reverse of the usual boolean reading.
     */
    public int cphBuyFlag; // cph购买功能：0 开启、1 关闭
    public String nickname; // 用户昵称
}
