/*
 * Maps a paged comment list response. Each record is a top-level comment that carries its
 * thumbs-up state and a list of replies, and each reply repeats most of a record's fields.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class CommentRsp {
    public int total;
    public int size;
    public int current;
    public boolean searchCount;
    public int pages;
    public List<RecordsBean> records;

    public static class RecordsBean {
        public int aid;
        public String author;
        public String authorUid;
        public String authorUname;
        public int cid;
        public String content;
        public String ctime;
        public String ctimeStr;
        public int id;
        public int isThumbup;
        public String picture;
        public String portrait;
        public String reply;
        public String replyUid;
        public String replyUname;
        public String status;
        public String title;
        public int thumbup;
        public String type;//文章分类

        /**
         * Replies use their own type, which lacks the thumbup, isThumbup, title and type fields of
         * a top-level record.
         */
        public List<ReplyListBean> replyList;

        public static class ReplyListBean {
            public int aid;
            public String author;
            public String authorUid;
            public String authorUname;
            public int cid;
            public String content;
            public String ctime;
            public String ctimeStr;
            public int id;
            public String picture;
            public String portrait;
            public String reply;
            public String replyUid;
            public String replyUname;
            public String status;
            /**
             * Typed as List<?>, so nested replies get no concrete element type and must be cast
             * before use.
             */
            public List<?> replyList;
        }
    }
}
