package com.ld.cloud.sdk.base.bean

/**
 * 服务器上已有的文件（秒传查询的结果）
 */
class YunApk(
    val md5: String? = null,
    val path: String? = null,
    val appName: String? = null,
    val packageName: String? = null,
    val size: Long = 0L,
    val icon: String? = null
)
