/*
 * Holds one section of a game list, which a multi-type adapter of the
 * BaseRecyclerViewAdapterHelper library can lay out by list_type, the value getItemType returns. A
 * section has a title, content and background, one DataBean with a single game's details and a
 * gamelist of GamelistBean entries. DataBean and GamelistBean declare the same 32 scalar fields
 * plus a packageInfos list, and their package beans match as well, so a field added to one shape
 * is absent from the other unless it is added there too.
 */
package com.ld.lib_common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 游戏列表
 */
public class TypelistRsp  implements MultiItemEntity {

    /**
     * Defaults to 3, so getItemType returns 3 for any instance whose list_type is never assigned.
     */
    public int list_type = 3;
    public int id;
    public String list_title;
    public String list_content;
    public String list_bg;
    public String list_game_slt_url;
    public DataBean data;
    public List<GamelistBean> gamelist;

    @Override
    public int getItemType() {
        return list_type;
    }

    /**
     * Holds a single game's details; its fields have the same names and types as GamelistBean,
     * declared in a different order.
     */
    public static class DataBean {

        public String app_comment;
        public int id;
        public String app_desc;
        public String gamename;
        public String app_context;
        public String create_time;
        public int platform_num;
        public int app_like_num;
        public String app_package_name;
        public String app_download_url;
        public String app_version;
        public String reser_time;
        public String update_time;
        public int reser_num;
        public int game_download_num;
        public int status;
        public int game_size;
        public int version_code;
        public int is_good;
        public int menu_id;
        public int sort;
        public String app_type_list;
        public String reserve_ad_img_url;
        public String video_ad_img_url;
        public String package_ad_img_url;
        public String game_slt_url;
        public int app_type;
        public String app_img_url_4;
        public String app_img_url_3;
        public String app_img_url_2;
        public String app_img_url_1;
        public String app_video_url;

        /**
         * Package entries for this game in PackageInfosBean form; each has its own id as well as a
         * gameid field.
         */
        public List<PackageInfosBean> packageInfos;

        /**
         * Same twelve fields as GamelistBean.PackageInfosBeanX, declared in a different order.
         */
        public static class PackageInfosBean {

            public String package_content;
            public String package_name;
            public String game_name;
            public int id;
            public String package_desc;
            public int gameid;
            public String phonecheck;
            public int sort;
            public int platform;
            public int status;
            public String package_function;
            public String package_slt_url;

        }
    }


    /**
     * One game within the section's gamelist, with the same fields as DataBean.
     */
    public static class GamelistBean {

        public String app_img_url_1;
        public String app_img_url_2;
        public String app_img_url_3;
        public String app_img_url_4;
        public String app_package_name;
        public String app_download_url;
        public String app_context;
        public String app_comment;
        public int id;
        public String app_type_list;
        public String app_version;
        public String app_desc;
        public String gamename;
        public String game_slt_url;
        public int status;
        public int is_good;
        public int menu_id;
        public int game_size;
        public int version_code;
        public String update_time;
        public String create_time;
        public int reser_num;
        public int app_like_num;
        public int sort;
        public int app_type;
        public int platform_num;
        public int game_download_num;
        public String reserve_ad_img_url;
        public String video_ad_img_url;
        public String package_ad_img_url;
        public String app_video_url;
        public String reser_time;
        public List<PackageInfosBeanX> packageInfos;



        /**
         * Mirrors DataBean.PackageInfosBean field for field, but the two are separate types and
         * cannot be assigned to each other.
         */
        public static class PackageInfosBeanX {
            public String package_content;
            public String package_name;
            public String phonecheck;
            public int status;
            public int gameid;
            public String package_function;
            public String package_slt_url;
            public String package_desc;
            public int id;
            public int sort;
            public int platform;
            public String game_name;
        }
    }
}
