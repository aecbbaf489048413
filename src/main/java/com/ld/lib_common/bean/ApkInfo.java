/*
 * Serializable holder for a package name, a parsed version code and a version name.
 */
package com.ld.lib_common.bean;

import java.io.Serializable;

/**
 * 安装包信息
 */
public class ApkInfo implements Serializable {
    public String packageName;
    public int versionCode; // 解析出apk的版本号
    public String versionName; // 安装包主版本
}
