package com.ld.lib_common.bean;

/**
 * Device groups as the server lists them.
 */
public class GroupRsps {

    public static class DataBean {
        /** Empty for the default group. */
        public String groupName;
        /**
         * Zero when the JSON has no id field.
         */
        public int id;

        public String getGroupName() {
            return groupName;
        }

        public int getId() {
            return id;
        }
    }
}
