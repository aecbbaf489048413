/*
 * Draws an upload progress bar: the whole view in the background color, then a fill from the left
 * covering the progress share of the width, then the percentage in the middle. Each setter stores
 * its value and invalidates the view, so the next frame shows the change.
 */
package com.ld.cloud.sdk.drive.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 上传行的进度按钮：背景色上按进度画填充色，中间写百分比
 */
class DriveDownloadProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {
    private var state = 0
    /**
     * Read as a percent of the width; for example, 40 on a 200 px view fills 80 px.
     */
    private var progress = 0
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = Paint.Align.CENTER
        // 12 sp is converted to pixels with the scaled density, so the text follows the font
        // scale.
        textSize = 12 * resources.displayMetrics.scaledDensity
    }

    fun setState(state: Int) {
        this.state = state
        invalidate()
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setColors(fillColor: Int, bgColor: Int) {
        fillPaint.color = fillColor
        bgPaint.color = bgColor
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)
        canvas.drawRect(0f, 0f, width * progress / 100f, height.toFloat(), fillPaint)
        // The baseline is set from the ascent and descent, where the ascent is negative, so that
        // the text is centered vertically. For example, an ascent of -11, a descent of 3 and a
        // height of 40 give a baseline of (40 + 11 - 3) / 2 = 24.
        canvas.drawText("$progress%", width / 2f, (height - textPaint.ascent() - textPaint.descent()) / 2f, textPaint)
    }
}
