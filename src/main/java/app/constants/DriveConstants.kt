/*
 * Shared constants for the cloud-disk drive feature: preference and key strings, numeric codes for
 * disk content types, file status and install state, file-extension lists, a download folder path
 * and upload-selection limits.
 */
package app.constants

import java.util.Arrays

object DriveConstants {
    const val KEY_CLOUD_DISK_TYPE = "key_cloud_disk"
    const val KEY_CLOUD_DISK_SHOW_TYPE = "key_cloud_disk_show_type"
    const val SKIP_CLOUD_DISK_DEVICE_INFO = "skip_cloud_disk_device_info"
    const val SKIP_CLOUD_DISK_ANDROID_SDK_VERSION = "skip_cloud_disk_android_sdk_version"
    const val SKIP_CLOUD_DISK_TAB_POSITION = "skip_cloud_disk_tab_position"

    /**
     * 网盘数据类型
     * 0-全部；1-应用；2-文件；3-图片；4-视频;5-破解包试玩
     */
    const val CLOUD_DISK_TYPE_ALL = 0
    const val CLOUD_DISK_TYPE_APP = 1
    const val CLOUD_DISK_TYPE_FILE = 2
    const val CLOUD_DISK_TYPE_PICTURE = 3
    const val CLOUD_DISK_TYPE_VIDEO = 4
    const val CLOUD_DISK_TYPE_XAPK = 5


    /**
     * 文件状态：
     * 0-异常；1-正常
     */
    const val FILE_STATUS_EXCEPTION = 0
    const val FILE_STATUS_NORMAL = 1


    /**
     * 安装状态
     */
    const val INSTALL_STATE_FAIL = 2
    const val INSTALL_STATE_ING = 3
    const val INSTALL_STATE_INIT = 4
    const val INSTALL_STATE_NONE = 5
    /**
     * Each install state has a value of its own, so a when or equality check tells them apart.
     */
    const val INSTALL_STATE_OK = 6
    const val INSTALL_STATE_TIME_OUT = 7

    const val KEY_TRANSMISSION = "key_transmission"
    /**
     * Arrays.asList gives a fixed-size list; entries are lowercase extensions without a leading
     * dot, so a lookup needs the extension in that form.
     */
    val PICTURE_EXTENSION = Arrays.asList("png",
        "jpeg",
        "jpg",
        "gif",
        "bmp",
        "xbm",
        "tif",
        "tga",
        "svg")

    /**
     * Same lowercase, dot-free form as the picture list.
     */
    val VIDEO_EXTENSION = Arrays.asList("avi",
        "mp4",
        "wmv",
        "mpeg",
        "m4v")
    /**
     * Read-only list of installable package suffixes, also lowercase and without a dot.
     */
    val softwareSuffixList: List<String> = listOf("apk", "xapk")

    /**
     * 下载文件存放的路径
     */
    var PUSH_FILE_PATH = "/sdcard/Download/"

    const val PREF_KEY_GUIDE_NOTIFICATION_PERMISSION = "guide_notification_permission"

    const val KEI_UPLOAD_APP_TYPE = "key_upload_app_type"

    /**
     * 一次最多只能选择一个应用，最多显示一个应用
     */
    const val MAX_NUM_UPLOAD: Int = 1

    /**
     * 上传应用栅格列表一行显示的列数
     */
    const val UPLOAD_APP_GRID_NUMBER: Int = 2
}
