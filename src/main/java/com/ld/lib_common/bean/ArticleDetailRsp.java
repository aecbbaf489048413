/*
 * Flat response model for one article, with integer flags such as isFavorite and isThumbup beside
 * its content and count fields.
 */
package com.ld.lib_common.bean;

public class ArticleDetailRsp {
    public String content;
    public int views;
    public int id;
    public int thumbup;
    public String title;
    public int comments;
    public String author;
    public String portrait;
    public String ctime;
    public String cover;
    public String type;
    public int isFavorite;
    public int favorite;
    public int isThumbup;
}
