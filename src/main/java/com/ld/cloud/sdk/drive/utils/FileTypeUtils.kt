/*
 * Applies the same case-ignoring extension tests as FileTypeChecker, but to a raw local path
 * instead of a drive record.
 */
package com.ld.cloud.sdk.drive.utils

import app.constants.DriveConstants
import com.ld.cloud.sdk.base.util.FileSizeUtils

/**
 * 按本地文件路径的扩展名判断文件种类
 */
object FileTypeUtils {
    @JvmStatic
    fun isApk(path: String?): Boolean = FileSizeUtils.getFileExtension(path).lowercase() == "apk"

    @JvmStatic
    fun isVideo(path: String?): Boolean = DriveConstants.VIDEO_EXTENSION.contains(FileSizeUtils.getFileExtension(path).lowercase())
}
