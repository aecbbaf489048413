package com.ld.cloud.sdk.base.bean

import com.google.gson.annotations.SerializedName

/**
 * XAPK 清单 split_apks 的一项：包内的 apk 文件名和它的 id
 */
class SplitApkInfo(
    @SerializedName("file") val file: String,
    @SerializedName("id") val id: String,
)
