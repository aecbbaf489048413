/*
 * Plain holder for a label's name and numeric id.
 */
package com.ld.lib_common.bean;

public class HomeLableRsp {

    public String name;
    public int id;
}
