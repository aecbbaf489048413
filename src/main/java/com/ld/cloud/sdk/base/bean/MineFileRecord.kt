package com.ld.cloud.sdk.base.bean

/**
 * 云盘中的一个文件。fileType：1 apk，2 图片，3 文件（客户端再细分 4 xapk，5 视频）；
 * status 2 表示文件已不存在；btState 为推送/安装按钮的状态，isCheck 为删除模式的选中。
 */
class MineFileRecord(
    var id: Long? = null,
    var path: String? = null,
    var fileName: String? = null,
    var md5: String? = null,
    var appName: String? = null,
    var packageName: String? = null,
    var version: String? = null,
    var icon: String? = null,
    var size: Long? = null,
    var fileType: Int = 0,
    var btState: Int = 0,
    var status: Int? = null,
    var minSdkVersion: Int? = null,
    var forbidInstallError: String? = null,
    var isCheck: Boolean = false
)
