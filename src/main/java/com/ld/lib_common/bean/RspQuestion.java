/*
 * Holds an id, title, content, picture and link as public fields.
 */
package com.ld.lib_common.bean;

public class RspQuestion {

    public int id;
    public String title;
    public String content;
    public String picture;
    public String link;
}
