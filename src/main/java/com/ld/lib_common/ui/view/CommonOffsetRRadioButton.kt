package com.ld.lib_common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.ruffian.library.widget.RRadioButton

/**
 * A tab button whose text can be drawn shifted sideways (toward the middle of the strip for the
 * edge tabs), leaving the background where it is.
 */
class CommonOffsetRRadioButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RRadioButton(context, attrs) {

    private var offsetX = 0f

    fun setEqText(text: String, offsetX: Float) {
        this.offsetX = offsetX
        this.text = text
        invalidate()
    }

    /**
     * The background is drawn before onDraw, so the shift moves only the text.
     */
    override fun onDraw(canvas: Canvas) {
        // Save and restore undo the shift for anything drawn afterwards.
        canvas.save()
        canvas.translate(offsetX, 0f)
        super.onDraw(canvas)
        canvas.restore()
    }
}
