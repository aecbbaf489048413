package com.ld.cloud.sdk.base.util

/**
 * 文件大小与文件名的工具
 */
object FileSizeUtils {

    /**
     * 字节数显示为 B/KB/MB/GB，保留两位小数
     */
    @JvmStatic
    fun formatFileSize(size: Long): String = FileSizeUtils2.formatSizeWithPrecision(size, 2)

    /**
     * The part after the last dot of the last path segment (of a URL or a file path), as written;
     * "" when there is none.
     */
    @JvmStatic
    fun getFileExtension(path: String?): String {
        val name = path?.substringAfterLast('/') ?: return ""
        val dot = name.lastIndexOf('.')
        return if (dot < 0) "" else name.substring(dot + 1)
    }
}
