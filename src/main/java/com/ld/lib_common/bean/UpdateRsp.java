/*
 * Holds version and download details along with several settings as public fields; because it is
 * Serializable, it can be put whole into a Bundle or an Intent extra.
 */
package com.ld.lib_common.bean;

import java.io.Serializable;
import java.util.List;

public class UpdateRsp implements Serializable {

    public String download_url;
    public int number_of_reconnections;
    public long preview_interval_time;
    public String qq_group_key;
    public boolean skip_safety_verify;
    public int start_yz_update;
    public String update_content;
    public int version_code;
    public String version_name;
    public int app_update_mode;
    public int isShowWelfare;
    /**
     * 可以换虚拟按键，包含服务器返回的uid列表
     */
    public List<String> exchange_virtual_key_uid;
}
