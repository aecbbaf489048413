/*
 * Flat response model for one authorization record, linking a device, user and lender with start
 * and end times.
 */
package com.ld.lib_common.bean;

public class AuthorizeDetailsRsp {
    public String alias;
    public int deviceId;
    public String uid;
    public int id;
    public int lendId;
    public String endTime;
    public int useStatus;
    public String note;
    public String startTime;
    public String lenderUid;
}
