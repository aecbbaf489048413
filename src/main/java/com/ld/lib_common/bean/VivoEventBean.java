/*
 * Holds a package name, a source id and type, and a list of DataListBean event entries.
 */
package com.ld.lib_common.bean;

import java.util.List;

public class VivoEventBean {
   public String pkgName;
   public String srcId;
   public String srcType;
   public List<DataListBean> dataList;

   public static class DataListBean {
      public String cvType;
      /**
       * A boxed Long, so unlike a primitive it can be null when no time is set.
       */
      public Long cvTime;
      public String userIdType;
      public String dlrSrc;
      public String userId;
      public String cvParam;
      public String cvCustom;
      public String requestId;
      public String creativeId;

   }
}
