/*
 * Immutable description of one device entry, holding its id, alias, start and end times, a status
 * code with its text and a note; only the icon can change after construction, through setIcon.
 */
package com.ld.lib_common.bean;

public class PhoneView {

    /**
     * Two int tags, 1 for a title and 2 for an item; no field of this class holds either value.
     */
    public static final int TYPE_TITLE =  1;
    public static final int TYPE_ITEM =  2;
    /**
     * Not set by the constructor, so it stays null until setIcon is called.
     */
    private String icon;
    private final String alias;
    private final String startTime;
    private final String endTime;
    private final String statusDesc;
    private final String note;
    private final int deviceId;
    private final int status;
    public PhoneView(int deviceId, String alias, String startTime, String endTime,int status,String statusDesc,String note) {
        this.deviceId = deviceId;
        this.alias = alias;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.statusDesc = statusDesc;
        this.note = note;
    }

    public String getAlias() {
        return alias;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getNote() {
        return note;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getStatus() {
        return status;
    }
}
