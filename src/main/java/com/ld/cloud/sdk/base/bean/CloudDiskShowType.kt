/*
 * Two modes of the data centre screen, chosen by this value.
 */
package com.ld.cloud.sdk.base.bean

/**
 * 数据中心的显示方式：浏览，或选择删除
 */
enum class CloudDiskShowType {
    SHOW_CLOUD_DISK,
    DELETE_CLOUD_DISK
}
