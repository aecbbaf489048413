/*
 * Holds the same set of field names as RecommendRsp.ImglistBean, except that auth is an int rather
 * than a String.
 */
package com.ld.lib_common.bean;

public class RecommendTabBean {

    public int id;
    public String create_time;
    public String update_time;
    public String title;
    public String descs;
    public String link;
    public int img_type;
    public int auth;
    public int status;
    public int recommend;
    public String reser_time;
    public String urls;
    public String cdnl;

}
