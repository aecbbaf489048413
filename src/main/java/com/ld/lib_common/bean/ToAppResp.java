/*
 * Holds an article id, a game id string, an ip, an int type and a url.
 */
package com.ld.lib_common.bean;

public class ToAppResp {

    public int articleId;
    public String gameId;
    public String ip;
    public int type;
    public String url;

}
