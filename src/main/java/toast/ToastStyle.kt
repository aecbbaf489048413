/*
 * Builds the app's toast view: centered 14sp white text on a rounded, mostly opaque black
 * background, with padding and corners scaled to the screen density.
 */
package toast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.hjq.toast.config.IToastStyle

/**
 * The app's toast look: white text on a dark rounded box.
 */
class ToastStyle : IToastStyle<TextView> {
    override fun createView(context: Context): TextView {
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // Converts padding from dp to pixels. At density 2.0 this gives 32 px on the sides and
            // 20 px at top and bottom.
            val horizontal = (16 * density).toInt()
            val vertical = (10 * density).toInt()
            setPadding(horizontal, vertical, horizontal, vertical)
            background = GradientDrawable().apply {
                // Alpha 0xCC is 204 of 255, about 80 percent opaque.
                setColor(0xCC000000.toInt())
                cornerRadius = 8 * density
            }
        }
    }
}
