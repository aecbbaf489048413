package com.ld.lib_common.bean;

import java.io.Serializable;

public class CardRsp implements Serializable {
    /**
     * id : 9
     * img : uploads/202015/n8so09i0h4.jpg
     * title : kk
     * url :
     * ctime : 1655208317
     */

    public int id;
    public String img;
    public String title;
    public String url; /*链接  Web页跳转URL*/
    public String ctime;
    /**
     * Values 1 to 3 as listed. For 3, video supplies the playback link.
     */
    public int linkType; /*链接类型 1:Native页, 2:WEB页, 3:视频播放页*/
    public String page; /*Native页标题*/
    public String type; /*所属服务器 0:推荐, 1:安卓, 2:win*/
    public String video; // 针对视频播放页, 需要视频链接
}
