/*
 * Holds one game listing as flat fields: counters, up to four image URLs, texts, version, download
 * and video URLs, and status numbers. The snake_case names are kept as they are, and packageInfos
 * carries an untyped list.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class NewGameRsp {

    public int game_download_num;
    public int platform_num;
    public int reser_num;
    public int sort;
    public int app_like_num;
    public String update_time;
    public String app_img_url_3;
    public String create_time;
    public int id;
    public String app_img_url_2;
    public String app_img_url_1;
    public String app_context;
    public String package_ad_img_url;
    public int status;
    public String video_ad_img_url;
    public String app_package_name;
    public String app_desc;
    public int app_type;
    public String reser_time;
    public String app_download_url;
    public String app_type_list;
    public String app_img_url_4;
    public int menu_id;
    public int is_good;
    public String app_version;
    public String gamename;
    public String reserve_ad_img_url;
    public String app_video_url;
    public String app_comment;
    public int game_size;
    public String game_slt_url;
    /**
     * List<?> fixes no element type, so code that reads the elements must check or cast each one.
     */
    public List<?> packageInfos;
}
