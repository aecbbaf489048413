/*
 * Has the same fields as PackageInfo but no Parcelable support. isGit starts false and num starts
 * at zero unless set.
 */
package com.ld.lib_common.bean;

public class PackageInfoRsp {

    public int status;
    public String game_name;
    public int id;
    public String package_name;
    public String package_slt_url;
    public int gameid;
    public int sort;
    public String package_content;
    public String package_desc;
    public int platform;
    public String package_function;
    public String phonecheck;
    public String package_code;

    public int num;
    public boolean isGit = false;
}
