/*
 * Holds two lists as public fields: image entries of the nested ImglistBean type, and TypelistRsp
 * entries.
 */
package com.ld.lib_common.bean;

import java.util.List;

/**
 * 推荐
 */
public class RecommendRsp {

    public List<ImglistBean> imglist;
    public List<TypelistRsp> typelist;

    public  static class ImglistBean{

        public int id;
        public String create_time;
        public String update_time;
        public String title;
        public String descs;
        public String link;
        public int img_type;
        /**
         * auth is a String here, while RecommendTabBean declares the same field as an int.
         */
        public String auth;
        public int status;
        public int recommend;
        public String reser_time;
        public String urls;
        public String cdnl;

    }
}
