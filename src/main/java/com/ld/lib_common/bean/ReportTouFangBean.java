/*
 * Holds string identifiers, an int type and platform, a url and a remark as public fields.
 */
package com.ld.lib_common.bean;

public class ReportTouFangBean {

    public String phone;
    public String gameId;
    public String channelId;
    public String pchannelId;
    public String uid;
    public int type;
    public String url;
    public int platform;
    public String remark;

}
