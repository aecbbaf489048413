/*
 * payAmount is a boxed Long and stays null until set, while the primitive fields default to zero.
 */
package com.ld.lib_common.bean;

public class OppoEventBean {
    public long ascribeType;
    public int dataType;
    public long timestamp;
    public String imei;
    public String ouId;
    public Long payAmount;
    public int type;
    public int appType;
    public int channel;
    public String pkg;
}
