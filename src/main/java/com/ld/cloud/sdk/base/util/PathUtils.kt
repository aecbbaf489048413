package com.ld.cloud.sdk.base.util

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * SDK 在存储上使用的目录
 */
object PathUtils {

    /** The app's external files folder (its internal files folder when there is no external storage). */
    @JvmStatic
    fun getBasePath(context: Context): String =
        (context.getExternalFilesDir(null) ?: context.filesDir).absolutePath

    /** The app's own folder under Android/obb, whose parent holds every package's OBB folder. */
    @JvmStatic
    fun getExternalFilePath(context: Context): String =
        (context.obbDir ?: File(Environment.getExternalStorageDirectory(), "Android/obb/${context.packageName}")).absolutePath
}
