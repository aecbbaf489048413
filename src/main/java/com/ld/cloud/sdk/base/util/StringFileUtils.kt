package com.ld.cloud.sdk.base.util

import java.io.File

object StringFileUtils {

    /** Writes the text in UTF-8, creating the parent folders; append adds to the end of the file. */
    @JvmStatic
    fun writeString(path: String, content: String, append: Boolean) {
        val file = File(path)
        file.parentFile?.mkdirs()
        // Text is UTF-8. Without append the file is replaced whole.
        if (append) file.appendText(content) else file.writeText(content)
    }
}
