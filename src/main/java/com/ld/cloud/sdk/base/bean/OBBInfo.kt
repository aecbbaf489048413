package com.ld.cloud.sdk.base.bean

import com.google.gson.annotations.SerializedName

/**
 * XAPK 清单 expansions 的一项：包内的 obb 文件名和解压到的路径
 */
class OBBInfo(
    @SerializedName("file") val file: String,
    @SerializedName("install_path") val installPath: String,
)
