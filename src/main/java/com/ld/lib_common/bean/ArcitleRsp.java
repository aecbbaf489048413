/*
 * Maps a paged article list response: paging counters plus records that a list adapter can group
 * by layout.
 */
package com.ld.lib_common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ArcitleRsp {
    public int total;
    public int size;
    public int current;
    public int pages;
    public List<RecordsBean> records;

    /**
     * Implements MultiItemEntity so a multi-type list adapter picks each row's view type from its
     * layout value.
     */
    public static class RecordsBean implements MultiItemEntity {
        public String author;
        public String content;
        public String cover;
        public String ctime;
        public int id;
        public int layout;
        public int linkType;
        public String portrait;
        public int thumbup;
        public String title;
        public String type;
        public int views;
        public int comments;
        public int duration;//视频时长
        /**
         * Defaults to false when a record is created.
         */
        public boolean isSilence = false;//是否是静音状态

        @Override
        public int getItemType() {
            // layout is returned unchanged, so a record with layout 2 uses view type 2.
            return layout;
        }

    }
}
