/*
 * Lists one local folder as UploadFileInfo rows for the file browser. UploadFileFragment calls it
 * each time it opens a folder.
 */
package com.ld.cloud.sdk.drive.utils

import com.ld.cloud.sdk.base.bean.UploadFileInfo
import com.ld.cloud.sdk.base.bean.UploadFileType
import com.ld.cloud.sdk.base.util.FileSizeUtils
import java.io.File

/**
 * 本地文件浏览
 */
class LDFileMgrUtil {

    /** The visible entries of dir, folders first, each group by name; empty when it cannot be read. */
    fun getLocalFiles(dir: File): List<UploadFileInfo> {
        // listFiles gives null for a path that is not a folder or cannot be read, which yields an
        // empty list. Hidden entries are dropped.
        val files = dir.listFiles()?.filter { !it.isHidden } ?: return emptyList()
        // false sorts before true, so folders come first, and names compare lower-cased. For
        // example, folder 'b' and files 'c.txt' and 'A.txt' come out as b, A.txt, c.txt.
        return files.sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase() })).map { file ->
            UploadFileInfo().apply {
                path = file.absolutePath
                fileName = file.name
                name = file.name
                isDirectory = file.isDirectory
                // Folders get no size, no size text and no upload type.
                if (!file.isDirectory) {
                    size = file.length()
                    ssize = FileSizeUtils.formatFileSize(file.length())
                    uploadFileType = UploadFileType.FILE
                }
            }
        }
    }
}
