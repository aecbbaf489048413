/*
 * Holds a linked game id and a game name as public fields, with no behaviour.
 */
package com.ld.lib_common.bean;

public class PlayGameRsp {

    public int linked_gameid;
    public String gameName;


}
