/*
 * Gson model of an XAPK manifest: split apks are required, but expansions may be absent.
 */
package com.ld.cloud.sdk.base.bean

import com.google.gson.annotations.SerializedName

/**
 * XAPK 包里的 manifest.json
 */
class XApkManifest(
    @SerializedName("package_name") val packageName: String?,
    @SerializedName("name") val appName: String?,
    @SerializedName("version_name") val versionName: String?,
    @SerializedName("split_apks") val splitApks: List<SplitApkInfo>,
    @SerializedName("total_size") val totalSize: Long,
    @SerializedName("expansions") val expansions: List<OBBInfo>?,
) {
    /**
     * Serialised as xapk_version; it is 2 when the object is built through the constructor.
     */
    @SerializedName("xapk_version")
    val xapkVersion = 2
}
