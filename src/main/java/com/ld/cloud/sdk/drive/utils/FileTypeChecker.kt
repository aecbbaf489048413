/*
 * Classifies drive file records by the extension of their path. apk and xapk are exact matches,
 * while pictures and videos are looked up in the DriveConstants lists.
 */
package com.ld.cloud.sdk.drive.utils

import app.constants.DriveConstants
import com.ld.cloud.sdk.base.bean.MineFileRecord
import com.ld.cloud.sdk.base.util.FileSizeUtils

/**
 * 按文件路径的扩展名判断云盘文件的种类
 */
object FileTypeChecker {
    /**
     * Lower-casing makes every check ignore case, so 'Game.APK' counts as apk. The extension lists
     * therefore need lower-case entries.
     */
    private fun extension(record: MineFileRecord) = FileSizeUtils.getFileExtension(record.path).lowercase()

    @JvmStatic
    fun isApk(record: MineFileRecord): Boolean = extension(record) == "apk"

    @JvmStatic
    fun isXapk(record: MineFileRecord): Boolean = extension(record) == "xapk"

    @JvmStatic
    fun isPicture(record: MineFileRecord): Boolean = DriveConstants.PICTURE_EXTENSION.contains(extension(record))

    @JvmStatic
    fun isVideo(record: MineFileRecord): Boolean = DriveConstants.VIDEO_EXTENSION.contains(extension(record))
}
