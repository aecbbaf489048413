/*
 * Lays out a label at the start and, at the end, either a value text or a spinning icon, switched
 * by a loading/content state. The child views are built lazily and added only in onFinishInflate,
 * which then replays the stored fields through setContent. setContent writes both texts, maps the
 * colour enum to a colour resource, then calls setStatus, which shows the spinner or the right
 * text and decides whether a re-attach restarts the spin.
 */
package com.ld.lib_common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ld.lib_common.R

/**
 * 说明 左边显示文字，右边有一个旋转动画效果的FrameLayout
 */
class CommonDiagnosisArgsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    //左边文字
    private var leftTitle: String? = null
    //右边文字
    private var rightTitle: String? = null

    //右边文字颜色
    private var rightDiagnosisTextColor: RightDiagnosisTextColor = RightDiagnosisTextColor.NORMAL

    //当前右边的状态
    private var rightDiagnosisStatus: RightDiagnosisStatus = RightDiagnosisStatus.LOADING

    private val tvLeftText by lazy {
        TextView(
            context
        )
    }
    private val tvRightText by lazy {
        TextView(
            context
        )
    }
    /**
     * Building this view already starts its spin, because its init calls startAnim. The first
     * access, in initView, therefore creates a running spinner. With no attributes passed, its
     * duration starts at 300 ms until initView changes it.
     */
    private val rotateImageView by lazy {
        CommonRotateImageView(
            context
        )
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
        // Replays the stored fields: leftTitle from the XML attribute, rightTitle still null,
        // NORMAL and LOADING. The row therefore first shows the label and the spinner, with the
        // right text hidden.
        setContent(
            leftTitle = leftTitle,
            rightTitle = rightTitle,
            ridTextColor = rightDiagnosisTextColor,
            rightDiagnosisStatus
        )
    }

    //初始化布局
    private fun initView() {
        // Both texts sit in one FrameLayout, so gravity alone places them: START for the label and
        // END for the value, each centred vertically.
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        tvLeftText.layoutParams = layoutParams
        tvLeftText.setTextColor(ContextCompat.getColor(context, R.color.common_333333))
        addView(tvLeftText)

        val rightLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        rightLayoutParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        tvRightText.layoutParams = rightLayoutParams
        tvRightText.setTextColor(ContextCompat.getColor(context, R.color.common_999999))
        addView(tvRightText)

        val circleRotationLayoutParams =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The spinner sits at END with the default top alignment, on the same side as the right
        // text; setStatus shows only one of the two at a time.
        circleRotationLayoutParams.gravity = Gravity.END
        // The spinner's duration setter passes this 2400 on to its running animation.
        rotateImageView.duration = 2400
        rotateImageView.layoutParams = circleRotationLayoutParams
        // Off until setStatus turns it on for LOADING, so a later attach restarts the spinner only
        // while loading.
        rotateImageView.attachStart = false
        rotateImageView.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_circle_rotation
            )
        )
        addView(rotateImageView)
    }

    init {
        // This runs after the field initializers above, so leftTitle keeps the attribute value
        // instead of being reset to null.
        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.CommonDiagnosisArgsView)
        leftTitle =
            typedArray.getString(R.styleable.CommonDiagnosisArgsView_common_diagnosis_args_left_title)
        typedArray.recycle()
    }

    /**
     * 设置右边旋转图标状态
     */
    private fun setStatus(status: RightDiagnosisStatus) {
        this.rightDiagnosisStatus = status
        // A detach always stops and hides the spinner, and this flag decides whether the next
        // attach brings it back.
        rotateImageView.attachStart = status == RightDiagnosisStatus.LOADING
        if (status == RightDiagnosisStatus.LOADING) {
            rotateImageView.startAnim()
            tvRightText.visibility = GONE
        } else if (rightDiagnosisStatus == RightDiagnosisStatus.CONTENT) {
            // Called with its default argument, stopAnim also hides the spinner, so in CONTENT
            // only the right text occupies the end side.
            rotateImageView.stopAnim()
            tvRightText.visibility = VISIBLE
        }
    }

    /**
     * 设置显示的内容，状态
     */
    fun setContent(
        leftTitle: String?,
        rightTitle: String?,
        ridTextColor: RightDiagnosisTextColor,
        status: RightDiagnosisStatus
    ) {
        this.leftTitle = leftTitle
        tvLeftText.text = leftTitle
        this.rightTitle = rightTitle
        tvRightText.text = rightTitle
        setRightTextColor(ridTextColor)
        setStatus(status)
    }

    /**
     * 设置右边TextView的显示颜色
     */
    private fun setRightTextColor(color: RightDiagnosisTextColor) {
        // NORMAL and GRAY both map to common_999999, the same colour initView gives the right
        // text; GREEN, YELLOW and RED each get their own resource.
        when (color) {
            RightDiagnosisTextColor.NORMAL -> {
                tvRightText.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.common_999999
                    )
                )
            }
            RightDiagnosisTextColor.GREEN -> {
                tvRightText.setTextColor(ContextCompat.getColor(context, R.color.common_00BE85))
            }
            RightDiagnosisTextColor.YELLOW -> {
                tvRightText.setTextColor(ContextCompat.getColor(context, R.color.common_FC8415))
            }
            RightDiagnosisTextColor.RED -> {
                tvRightText.setTextColor(ContextCompat.getColor(context, R.color.common_FF0000))
            }
            RightDiagnosisTextColor.GRAY -> {
                tvRightText.setTextColor(ContextCompat.getColor(context, R.color.common_999999))
            }
        }
    }

    enum class RightDiagnosisTextColor {
        NORMAL,
        GREEN,
        YELLOW,
        RED,
        GRAY
    }

    enum class RightDiagnosisStatus {
        LOADING,
        CONTENT
    }
}
