/*
 * Loads an image from a URL or a local file into an ImageView with Glide. Both overloads
 * center-crop the image and show the same placeholder resource while loading, on error, and when
 * the source is null.
 */
package com.ld.cloud.sdk.drive.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.io.File

object LDGlideUtils {
    /**
     * 加载图片
     */
    fun loadImage(context: Context, url: String?, placeHolder: Int, imageView: ImageView) {
        RequestOptions().centerCrop()
            .placeholder(placeHolder).error(placeHolder).fallback(placeHolder)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .let { options ->
                Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView)
            }
    }

    /**
     * 加载图片
     */
    fun loadImage(context: Context, file: File?, placeHolder: Int, imageView: ImageView) {
        RequestOptions().centerCrop()
            .placeholder(placeHolder).error(placeHolder).fallback(placeHolder)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .let { options ->
                Glide.with(context)
                    .load(file)
                    .apply(options)
                    .into(imageView)
            }
    }
}
