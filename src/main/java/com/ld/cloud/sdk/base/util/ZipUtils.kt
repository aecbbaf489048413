package com.ld.cloud.sdk.base.util

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {

    /**
     * Packs the files into dest, each at the archive root under its own name; false when a file is
     * missing or writing fails (the partial archive is removed).
     */
    @JvmStatic
    fun zip(files: List<String>, dest: String): Boolean {
        // The parent folder is created first, because FileOutputStream does not create missing
        // folders.
        val target = File(dest)
        target.parentFile?.mkdirs()
        return try {
            ZipOutputStream(FileOutputStream(target)).use { out ->
                files.forEach { path ->
                    val file = File(path)
                    // Entries are named by file name only, so two paths ending in the same name
                    // throw a duplicate-entry ZipException, and the call returns false.
                    out.putNextEntry(ZipEntry(file.name))
                    file.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
            true
        } catch (e: Exception) {
            // By this point use has closed the stream, so the partly written archive can be
            // deleted.
            target.delete()
            false
        }
    }
}
