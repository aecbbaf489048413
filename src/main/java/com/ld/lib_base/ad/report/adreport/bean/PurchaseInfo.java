/*
 * Purchase data holder with no logic; currency_amount is an int, so fractional amounts cannot be
 * stored.
 */
package com.ld.lib_base.ad.report.adreport.bean;

/**
 * 购买数据
 */
public class PurchaseInfo {

    public boolean is_success;
    public String payment_channel;
    public String content_id;
    public String content_name;
    public String content_type;
    public int currency_amount;

}
