package com.ld.cloud.sdk.base.util

import android.content.Context
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.util.Locale

/**
 * 文件大小与文件名的工具
 */
object FileSizeUtils {

    /**
     * 字节数显示为 B/KB/MB/GB，保留两位小数
     */
    @JvmStatic
    fun formatFileSize(size: Long): String = FileSizeFormatter.formatSizeWithPrecision(size, 2)

    /**
     * The part after the last dot of the last path segment (of a URL or a file path), as written;
     * "" when there is none.
     */
    @JvmStatic
    fun getFileExtension(path: String?): String {
        // Only '/' splits segments, so a dot in a folder name is ignored. A query after the name
        // stays in the result: "a.apk?x=1" gives "apk?x=1".
        val name = path?.substringAfterLast('/') ?: return ""
        val dot = name.lastIndexOf('.')
        // A trailing dot gives "". "archive.tar.gz" gives "gz".
        return if (dot < 0) "" else name.substring(dot + 1)
    }
    /** Length of the file in bytes; 0 when it does not exist. */
    @JvmStatic
    fun getFileSize(path: String?): Long = if (path == null) 0 else File(path).length()

    /** The size of the file as B/KB/MB/GB text. */
    @JvmStatic
    fun getFormattedSize(path: String?): String = formatFileSize(getFileSize(path))

    /**
     * Only the last segment. File drops a trailing slash, so "a/b/" gives "b".
     */
    @JvmStatic
    fun getFileName(path: String): String = File(path).name

    @JvmStatic
    fun getNameOfFile(file: File): String = file.name

    @JvmStatic
    fun toFile(path: String): File = File(path)

    /** The extension without the dot ("apk" for base.apk). */
    @JvmStatic
    fun getExtension(path: String): String = File(path).extension

    /** The name without the extension ("base" for base.apk). */
    @JvmStatic
    fun getNameWithoutExtension(path: String): String = File(path).nameWithoutExtension

    /** The plain files directly inside dir; empty when it is not a folder. */
    @JvmStatic
    fun listFilesInDir(dir: File): List<File> = dir.listFiles()?.filter { it.isFile } ?: emptyList()

    /** An existing file with content. */
    @JvmStatic
    fun isValidFile(context: Context, path: String): Boolean = File(path).let { it.isFile && it.length() > 0 }

    /**
     * Same digest as getFileMd5 and computeFileMd5: lower-case hex.
     */
    @JvmStatic
    fun getMd5(path: String): String = computeFileMd5(path)

    @JvmStatic
    fun getFileMd5(path: String): String = computeFileMd5(path)

    /** The extension without the dot, "" when there is none (the upload key's suffix). */
    @JvmStatic
    fun getFileSuffix(path: String?): String = getFileExtension(path)

    /** An absolute path with "." and ".." segments resolved and no trailing slash; "" for null. */
    @JvmStatic
    fun normalizePath(path: String?): String =
        if (path.isNullOrEmpty()) "" else File(path).toURI().normalize().path.trimEnd('/')

    /** The name without characters a stored file name cannot hold. */
    @JvmStatic
    fun sanitizeName(name: String?): String? = name?.replace(Regex("[\\\\/:*?\"<>|\\r\\n]"), "")?.trim()

    /** Lower-case hex md5 of the file's bytes (utilcode's file digest). */
    @JvmStatic
    fun computeFileMd5(path: String): String = FileUtils.getFileMD5ToString(path).lowercase(Locale.ROOT)

    /** The app's files dir (or dir/sub), ending with "/". */
    @JvmStatic
    fun getStoragePath(context: Context, sub: String?): String {
        // A null or empty sub gives filesDir itself.
        val dir = if (sub.isNullOrEmpty()) context.filesDir else File(context.filesDir, sub)
        // Creates the folder and any missing parents. An existing folder is left as it is.
        dir.mkdirs()
        // The trailing slash lets callers append a name directly, as in ".../files/logs/" +
        // "a.txt".
        return dir.absolutePath + "/"
    }

    @JvmStatic
    fun deleteFile(path: String) {
        // A missing file is not an error. A folder that is not empty is not removed.
        File(path).delete()
    }
}
