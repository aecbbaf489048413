/*
 * Returns the xapk directory path under the SDK base path, without creating it.
 */
package com.ld.cloud.sdk.drive.utils

import android.content.Context
import com.ld.cloud.sdk.base.util.PathUtils
import java.io.File

object LDXapkUtils {
    @JvmStatic
    fun getXapkPath(context: Context): String {
        return PathUtils.getBasePath(context) + File.separator + "xapk"
    }
}
