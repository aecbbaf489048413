/*
 * Menu label record. It implements Serializable without declaring a serialVersionUID, so adding or
 * removing fields changes the default serial id.
 */
package com.ld.lib_common.bean;

import java.io.Serializable;

public class LableRsp implements Serializable {


    /**
     * menutype : 1001
     * menuname : 标签一
     * menu_banner_url :
     * menu_bg_url :
     * menu_title_url :
     * num : 347
     * menuid : 1
     * status : 0
     */

    public int menutype;
    public String menuname;
    public String menu_banner_url;
    public String menu_bg_url;
    public String menu_title_url;
    public int num;
    public int menuid;
    public int status;
}
