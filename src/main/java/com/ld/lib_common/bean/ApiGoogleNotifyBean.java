/*
 * Plain data holder for a payment notification, whose toString prints every field.
 */
package com.ld.lib_common.bean;

/**
 * API通知
 *
 */
public class ApiGoogleNotifyBean {
    /**
     * 消耗状态
     */
    public int consumptionState;
    /**
     * 支付的金额.
     */
    public float amount;
    /**
     * 产品ID
     */
    public String productId;
    /**
     * 订单ID
     */
    public String cpOrderId;
    /**
     * 产品名称
     */
    public String productName;
    public int notifyFlag; //通知标志
    /**
     * google api 回调token
     */
    public String token;
    /**
     * 订单支付状态
     */
    public int status;
    /**
     * 交易号
     */
    public String transactionId;

    @Override
    public String toString() {
        // Each string field is wrapped in single quotes, so null prints as 'null' and an empty
        // value as '', which tells the two apart in logs.
        return "ApiGoogleNotifyBean{" +
                "consumptionState=" + consumptionState +
                ", amount=" + amount +
                ", productId='" + productId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", productName='" + productName + '\'' +
                ", notifyFlag=" + notifyFlag +
                ", token='" + token + '\'' +
                ", status=" + status +
                ", transactionId='" + transactionId + '\'' +
                '}';
    }
}
