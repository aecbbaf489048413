/*
 * Delegates to FileSizeUtils.formatFileSize, so both print sizes alike.
 */
package com.ld.cloud.sdk.base.util

object SizeFormatUtils {
    /**
     * 字节数显示为 B/KB/MB/GB，保留两位小数
     */
    @JvmStatic
    fun format(size: Long): String = FileSizeUtils.formatFileSize(size)
}
