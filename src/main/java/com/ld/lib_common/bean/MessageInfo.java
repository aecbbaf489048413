package com.ld.lib_common.bean;

public class MessageInfo {

    /**
     * createTime : 2022-12-06 14:26:56
     * id : 3
     * linkType : 0
     * msgContent : 发送通知
     * msgImgUrl :
     * msgLink : null
     * msgTitle : 下架通知
     */

    public String createTime;
    public int id;
    public int linkType;
    public String msgContent;
    public String msgImgUrl;
    /**
     * Can be null, as in the sample, so check it before opening a link.
     */
    public String msgLink;
    public String msgTitle;

}
