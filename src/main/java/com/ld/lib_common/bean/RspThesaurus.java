/*
 * Holds an id with title, content, picture and link strings, and has no behaviour.
 */
package com.ld.lib_common.bean;

public class RspThesaurus {
    public int id;
    public String title;
    public String content;
    public String picture;
    public String link;
}
