/*
 * Loads an image URL into this ImageView with Glide, using optional placeholder and error
 * resources.
 */
package app.image.loader

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ld.lib_common.R

fun ImageView.loadImage(
    url: String?,
    placeholder: Int = -1,
    error: Int = -1,
    fallback: Int = R.color.common_white
) {
    if (context == null) return
    // Skips the load when the hosting Activity is already destroyed.
    if (context is Activity) {
        if ((context as Activity).isDestroyed) return
    }
    val load = Glide.with(context).load(url).fallback(fallback)
    // A value of -1 leaves the placeholder or error unset.
    if (placeholder != -1) {
        load.placeholder(placeholder)
    }
    if (error != -1) {
        load.error(error)
    }
    load.into(this)
}
