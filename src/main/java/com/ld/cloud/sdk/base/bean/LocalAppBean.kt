package com.ld.cloud.sdk.base.bean

/**
 * 本地应用列表：已安装的应用和未安装的安装包
 */
class LocalAppBean(
    val installedList: MutableList<UploadFileInfo>?,
    val notInstalledList: List<UploadFileInfo>?,
)
