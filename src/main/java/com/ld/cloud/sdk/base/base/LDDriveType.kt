/*
 * YunUploadActivity builds different upload tabs for LD_CLOUD than for the others.
 */
package com.ld.cloud.sdk.base.base

/**
 * 当前使用的云平台
 */
enum class LDDriveType {
    LD_YUN_APP,
    LD_XD_CLOUD,
    LD_CLOUD
}
