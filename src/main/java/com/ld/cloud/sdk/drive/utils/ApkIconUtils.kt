/*
 * Turns an app icon drawable into a PNG file on disk and records that file's path in the upload
 * info, so the icon file can go out with the upload.
 */
package com.ld.cloud.sdk.drive.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.ld.cloud.sdk.base.bean.UploadFileInfo
import java.io.File
import java.io.FileOutputStream

/**
 * 把应用图标存成 png，上传时作为图标文件
 */
object ApkIconUtils {

    /** Writes the icon as PNG to savePath and records that path in info; a null icon writes nothing. */
    @JvmStatic
    fun saveApkIcon(info: UploadFileInfo, icon: Drawable?, savePath: String) {
        icon ?: return
        // A BitmapDrawable that has a bitmap is used as it is. Any other drawable is drawn onto a
        // new ARGB_8888 bitmap.
        val bitmap = if (icon is BitmapDrawable && icon.bitmap != null) {
            icon.bitmap
        } else {
            // Drawables without an intrinsic size report -1, as a plain color does, and are drawn
            // at 96 by 96.
            val w = if (icon.intrinsicWidth > 0) icon.intrinsicWidth else 96
            val h = if (icon.intrinsicHeight > 0) icon.intrinsicHeight else 96
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                icon.setBounds(0, 0, w, h)
                icon.draw(Canvas(it))
            }
        }
        val file = File(savePath)
        // mkdirs creates any missing parent folders. If that fails, opening the stream throws
        // FileNotFoundException.
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // iconPath is set only after the PNG is written, so an exception while writing leaves it
        // unchanged.
        info.iconPath = savePath
    }
}
