/*
 * Spins an image endlessly about its own centre, using one reusable RotateAnimation. The
 * constructor reads the duration and attach-start attributes, configures the animation and starts
 * it at once. startAnim and stopAnim switch both the animation and the visibility. Leaving the
 * window always stops and hides the image, and coming back restarts it only when attachStart is
 * set.
 */
package com.ld.lib_common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatImageView
import com.ld.lib_common.R

/**
 * 说明 旋转动画效果的ImageView
 */
class CommonRotateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 创建旋转动画
    private val rotateAnimation = RotateAnimation(
        0f,
        360f,// 开始角度, 结束角度
        Animation.RELATIVE_TO_SELF, 0.5f, // 旋转中心点的 x 坐标, 中心点为自身的 50% (相对于自身的比例)
        Animation.RELATIVE_TO_SELF, 0.5f
    )

    //动画执行时间
    var duration: Int = 300
        set(value) {
            field = value
            // Copies the value to the animation, so callers need only set this property; for
            // example, 2400 gives one full turn every 2.4 s.
            rotateAnimation.duration = value.toLong()
        }

    //是否在 AttachedToWindow方法中开始旋转动画
    var attachStart: Boolean = false

    /**
     * The animation starts with the attribute value (default 300 ms); a later change to duration
     * reaches the animation through its setter.
     */
    init {
        initAttrs(context, attrs)
        initAnim()
        startAnim()
    }

    /**
     * 初始化属性
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CommonRotateImageView)
        // Falls back to the current 300 when the attribute is absent, including when the view is
        // built in code with null attrs.
        duration =
            typedArray.getInt(R.styleable.CommonRotateImageView_common_rotate_duration, duration)
        attachStart =
            typedArray.getBoolean(
                R.styleable.CommonRotateImageView_common_rotate_attach_start,
                false
            )
        typedArray.recycle()
    }

    /**
     * 初始化动画
     */
    private fun initAnim() {
        rotateAnimation.interpolator = LinearInterpolator() // 设置插值器, 匀速
        rotateAnimation.duration = duration.toLong() // 设置动画时长
        rotateAnimation.repeatMode = Animation.RESTART
        // With RESTART and unlimited repeats, each turn begins again at 0°, so the 360° end meets
        // the start and the spin looks continuous.
        rotateAnimation.repeatCount = -1 // 设置动画重复次数, -1 表示无限重复
        rotateAnimation.fillAfter = true // 动画结束后, 保持动画结束的状态
        rotateAnimation.interpolator = LinearInterpolator() // 设置插值器
    }

    /**
     * 开始动画
     */
    fun startAnim() {
        visibility = View.VISIBLE
        startAnimation(rotateAnimation)
    }

    /**
     * 停止动画
     */
    fun stopAnim(gone: Boolean = true) {
        // Cancels the animation and clears it from the view; with gone = false the image stays
        // visible but still.
        rotateAnimation.cancel()
        clearAnimation()
        if (gone) {
            visibility = View.GONE
        }
    }

    /**
     * 移除时，停止动画
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnim()
    }

    /**
     * 在window添加时，根据条件开始动画
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (attachStart) {
            startAnim()
        }
    }
}
