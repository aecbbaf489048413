/*
 * Holds a three-level tree: each tinker_update entry gives a min and max sdk version, a tinker_id
 * and a patch_vsersion list, and each of those entries lists PatchDataBean items with a patch url,
 * install flags, a flavor and a uid.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class TinkerBean {


    public List<TinkerUpdateBean> tinker_update;

    public static class TinkerUpdateBean {

        public int min_update_sdk_version;
        public int max_update_sdk_version;
        public String tinker_id;
        public List<PatchVersionBean> patch_vsersion;
    }

    public static class PatchVersionBean {

        public String version;
        public String file_name;
        public List<PatchDataBean> patch_data;
    }

    public static class PatchDataBean {

        public String patch_url;
        public boolean is_install_patch;
        public boolean install_native_so;
        public String flavor;
        public String uid;

    }
}
