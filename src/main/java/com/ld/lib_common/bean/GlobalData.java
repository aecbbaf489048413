package com.ld.lib_common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Response bean whose field names differ from the keys in the sample below, such as hasPwd2nd
 * against has_pwd2nd, so they bind only if the parser maps names; isNewUser names its key.
 */
public class GlobalData {

    /**
     * new_user : 1
     * has_pwd2nd : -1
     * upload_log : {"flag":0,"uid":"1","mtime":"2022-01-10 16:44:38"}
     * kefu : {"id":13,"aid":1,"ctime":"2022-01-07 13:51:33"}
     * message : {"id":"4318"}
     */

    @SerializedName("new_user")
    public int isNewUser;
    public int hasPwd2nd;
    public UploadLog uploadLog;
    public KefuBean kefu;
    public MyMessage message;

    public static class UploadLog {
        /**
         * flag : 0
         * uid : 1
         * mtime : 2022-01-10 16:44:38
         */

        public int flag;
        public String uid;
        public String mtime;
    }

    public static class KefuBean {
        /**
         * id : 13
         * aid : 1
         * ctime : 2022-01-07 13:51:33
         */

        public int id;
        /**
         * uid does not appear in the sample payload, so it stays null when the server omits it.
         */
        public String uid;
        public int aid;
        public String ctime;
    }

    public static class MyMessage {
        /**
         * id : 4318
         */

        public String id;
    }
}
