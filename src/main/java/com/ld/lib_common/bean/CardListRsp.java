package com.ld.lib_common.bean;

public class CardListRsp{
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
     * Held as a string here, while CardRsp holds the same field as an int.
     */
    public String linkType; /*链接类型 1:Native页, 2:WEB页, 3:视频播放页*/
    public String page; /*Native页标题*/
    public String type; /*所属服务器 0:推荐, 1:安卓, 2:win*/
}
