package com.ld.lib_base.ad.report.adreport.bean;

/**
 * 广告上报数据
 */
public class ReportInfo {

    /**
     * amount and cpOrderId apply only to recharge events.
     */
    public String eventType;//事件类型
    public String cpOrderId;//这笔充值订单号
    public int amount;//这笔充值金额

}
