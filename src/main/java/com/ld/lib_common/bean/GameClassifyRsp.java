/*
 * Maps a paged game list response; orders is untyped, and each record carries download, version
 * and package fields for one game.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class GameClassifyRsp {

    public int total;
    public int size;
    public int current;
    public boolean hitCount;
    public boolean optimizeCountSql;
    public boolean searchCount;
    public int pages;
    public List<RecordsBean> records;
    public List<?> orders;

    /**
     * Numeric values such as version_code and game_size are ints, while app_version and reser_time
     * are strings.
     */
    public static class RecordsBean {
        public int id;
        public int game_download_num;
        public int status;
        public int version_code;
        public int game_size;
        public String app_comment;
        public String app_img_url_1;
        public String app_version;
        public String gamename;
        public String game_slt_url;
        public String app_download_url;
        public String app_package_name;
        public String reser_time;
        public String app_type_list;
    }
}
