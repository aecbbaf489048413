/*
 * Five permission kinds, with no fields beyond each constant's name.
 */
package com.ld.lib_common.bean;

/**
 * 权限说明/去设置弹窗所对应的权限类型。
 */
public enum PopPermission {
    READ_PHONE_STATE,
    CAMERA,
    READ_EXTERNAL_STORAGE,
    INSTALLED_APPS,
    RECORD_AUDIO
}
