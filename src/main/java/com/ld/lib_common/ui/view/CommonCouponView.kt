/*
 * Draws a coupon on a Canvas: a left block with a currency symbol and amount, and a right block
 * with three lines of text, the two joined by semicircular notches at the top and bottom of their
 * shared edge. init sets defaults, initAttrs lets XML attributes override them, and only then are
 * the paints set up. onSizeChanged stores the bounds in mRect, which the background drawing reads,
 * while the text and icons use width and height directly. onDraw paints the background, text,
 * check image and arrow in that order, so each later layer sits on top.
 */
package com.ld.lib_common.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.ld.lib_common.R

import me.jessyan.autosize.utils.AutoSizeUtils

import kotlin.math.abs

/**
 * 自定义通用优惠券view
 */
class CommonCouponView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * These two values are the only ones the when in drawContent handles for leftTextOrientation;
     * any other value draws the symbol but no price.
     */
    companion object {
        // 金额与符号共用同一基线
        val leftBottom = 0

        // 金额按自身字号垂直居中
        val leftVertical = 1
    }

    /**
     * X coordinate where the left block ends and the right block begins; the notch circles are
     * also centred on it.
     */
    private var leftWidth: Float
    var leftBackGroundColor: Int
    var rightBackGroundColor: Int

    //描边颜色
    var strokeColor: Int
    /**
     * Radius in pixels used for the outer corners of both blocks.
     */
    var cornerRadius: Float              // 圆角半径
    var isShowStroke: Boolean
    /**
     * Also insets the right block's top, right and bottom edges when isShowStroke is true.
     */
    var strokeWidth: Float

    // 金额
    var symbolText: String // ￥
    var symbolTextSize: Int
    var symbolTextColor: Int
    var priceText: String
    var priceTextColor: Int
    var priceTextSize: Int

    //金额的方向
    var leftTextOrientation: Int

    var rightTopTextColor: Int
    var rightTopTextSize: Int
    var rightCenterTextColor: Int
    var rightCenterTextSize: Int
    var rightBottomTextColor: Int
    var rightBottomTextSize: Int
    var rightTopText: String
    var rightCenterText: String
    var rightBottomText: String
    /**
     * Added to the line height when placing the top and bottom lines around the centre line.
     */
    var rightCenterBetweenGap: Int// 中间文字与上下文字的间距
    /**
     * Offset from the right edge for the check image is this size plus checkedRightMargin.
     */
    private val checkedSize: Int
    /**
     * Used only when decoding the check image in drawIsShowChecked.
     */
    val options: BitmapFactory.Options

    //选择框
    var isShowCheckImage: Boolean = false
    /**
     * Selects which of the two radio drawables drawIsShowChecked decodes.
     */
    var isChecked: Boolean = false

    //图片右边距
    private val checkedRightMargin: Float

    //左侧画笔
    private val mLeftBgPaint = Paint()

    //右侧画笔
    private val mRightBgPaint = Paint()

    //描边画笔 内部矩形
    private val mRightStrokePaint = Paint()

    //文字
    private val mTextPaint = Paint()

    // view的大小
    var mRect: Rect
    var isShowRightArrow: Boolean = false
    private val rightArrowSize: Int
    private val rightArrowOptions: BitmapFactory.Options
    /**
     * Decoded once here and reused on every draw.
     */
    private val rightArrowBitmap: Bitmap
    private val rightArrowMargin: Float

    init {
        leftWidth = AutoSizeUtils.dp2px(context, 80f).toFloat()
        leftBackGroundColor = ContextCompat.getColor(context, R.color.common_60E5EE)
        rightBackGroundColor = ContextCompat.getColor(context, R.color.common_white)
        strokeColor = ContextCompat.getColor(context, R.color.common_14000000)
        cornerRadius = 10f
        isShowStroke = true
        strokeWidth = 10f
        symbolText = "¥"
        symbolTextSize = AutoSizeUtils.sp2px(context, 16f)
        symbolTextColor = ContextCompat.getColor(context, R.color.common_white)
        priceText = "50"
        priceTextColor = ContextCompat.getColor(context, R.color.common_14000000)
        priceTextSize = AutoSizeUtils.sp2px(context, 21f)
        leftTextOrientation = leftBottom
        rightTopTextColor = ContextCompat.getColor(context, R.color.common_14C3EA)
        rightTopTextSize = AutoSizeUtils.sp2px(context, 12f)
        rightCenterTextColor = ContextCompat.getColor(context, R.color.common_999999)
        rightCenterTextSize = AutoSizeUtils.sp2px(context, 12f)
        rightBottomTextColor = ContextCompat.getColor(context, R.color.common_999999)
        rightBottomTextSize = AutoSizeUtils.sp2px(context, 10f)
        rightTopText = "3元满减券"
        rightCenterText = "满38元使用"
        rightBottomText = "有效期至：2022-11-28"
        rightCenterBetweenGap = AutoSizeUtils.dp2px(context, 6f)
        checkedSize = AutoSizeUtils.dp2px(context, 16f)
        options = BitmapFactory.Options()
        options.outWidth = checkedSize
        options.outHeight = checkedSize
        checkedRightMargin = AutoSizeUtils.dp2px(context, 14f).toFloat()
        mRect = Rect()
        rightArrowSize = AutoSizeUtils.dp2px(context, 24f)
        rightArrowOptions = BitmapFactory.Options()
        rightArrowOptions.outWidth = rightArrowSize
        rightArrowOptions.outHeight = rightArrowSize
        rightArrowBitmap = BitmapFactory.decodeResource(
            context.resources, R.mipmap.common_right_arrow, rightArrowOptions
        )
        rightArrowMargin = AutoSizeUtils.dp2px(context, 10f).toFloat()

        // Runs after the defaults above so XML values replace them, and before the paint setup
        // below so the paints start from the XML colors and stroke width.
        initAttrs(attrs, defStyleAttr)
        mLeftBgPaint.color = leftBackGroundColor
        mLeftBgPaint.style = Paint.Style.FILL
        mLeftBgPaint.isAntiAlias = true

        mRightBgPaint.color = rightBackGroundColor
        mRightBgPaint.style = Paint.Style.FILL
        mRightBgPaint.isAntiAlias = true

        mRightStrokePaint.color = strokeColor
        mRightStrokePaint.style = Paint.Style.STROKE
        mRightStrokePaint.isAntiAlias = true
        mRightStrokePaint.strokeWidth = strokeWidth

        mTextPaint.textAlign = Paint.Align.LEFT
        mTextPaint.isAntiAlias = true
    }

    /**
     * 初始化属性
     */
    private fun initAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        // 从 xml 属性中获取对应值
        if (attrs != null) {
            // Nothing is read when attrs is null, so the defaults from init stay in place.
            val typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.CommonCouponView, defStyleAttr, 0
            )
            leftWidth = typedArray.getDimensionPixelOffset(
                R.styleable.CommonCouponView_common_coupon_left_width, leftWidth.toInt()
            ).toFloat()
            leftBackGroundColor = typedArray.getColor(
                R.styleable.CommonCouponView_common_coupon_left_background_color,
                ContextCompat.getColor(context, R.color.common_60E5EE)
            )
            rightBackGroundColor = typedArray.getColor(
                R.styleable.CommonCouponView_common_coupon_right_background_color,
                ContextCompat.getColor(context, R.color.common_white)
            )
            // Without the attribute this falls back to 10 pixels.
            cornerRadius =
                typedArray.getDimensionPixelOffset(
                    R.styleable.CommonCouponView_common_coupon_corner_radius,
                    10
                ).toFloat()
            isShowStroke = typedArray.getBoolean(
                R.styleable.CommonCouponView_common_coupon_is_show_stroke,
                true
            )
            // Without the attribute this falls back to 1 pixel.
            strokeWidth =
                typedArray.getDimensionPixelOffset(R.styleable.CommonCouponView_common_coupon_stroke_width, 1)
                    .toFloat()
            strokeColor = typedArray.getColor(
                R.styleable.CommonCouponView_common_coupon_stroke_color,
                ContextCompat.getColor(context, R.color.common_14000000)
            )
            // getString gives null when the attribute is absent, and the elvis operator then keeps
            // the current symbol.
            symbolText =
                typedArray.getString(R.styleable.CommonCouponView_common_coupon_symbol_text)
                    ?: symbolText
            symbolTextSize = typedArray.getDimensionPixelSize(
                R.styleable.CommonCouponView_common_coupon_symbol_text_size,
                symbolTextSize
            )
            symbolTextColor = typedArray.getColor(
                R.styleable.CommonCouponView_common_coupon_symbol_text_color,
                ContextCompat.getColor(context, R.color.common_white)
            )
            priceTextColor = typedArray.getColor(
                R.styleable.CommonCouponView_common_coupon_price_text_color,
                ContextCompat.getColor(context, R.color.common_white)
            )
            priceTextSize = typedArray.getDimensionPixelSize(
                R.styleable.CommonCouponView_common_coupon_price_text_size,
                priceTextSize
            )
            rightTopTextColor = typedArray.getColor(
                R.styleable.CommonCouponView_common_coupon_right_top_text_color,
                rightTopTextColor
            )
            isShowCheckImage = typedArray.getBoolean(
                R.styleable.CommonCouponView_common_coupon_is_show_checked,
                false
            )
            isShowRightArrow =
                typedArray.getBoolean(R.styleable.CommonCouponView_common_coupon_is_show_right_arrow, false)
            rightCenterTextSize = typedArray.getDimensionPixelSize(
                R.styleable.CommonCouponView_common_coupon_right_center_text_size,
                rightCenterTextSize
            )
            // Recycles the TypedArray once every attribute has been read.
            typedArray.recycle()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Replaces the rect on each size change; drawByPathOp reads its height and width.
        mRect = Rect(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Background first, because text and icons drawn later cover it.
        drawByPathOp(canvas)
        drawContent(canvas)
        drawIsShowChecked(canvas)
        drawIsShowRightArrow(canvas)
    }

    private fun drawIsShowRightArrow(canvas: Canvas?) {
        if (!isShowRightArrow) {
            return
        }
        // Right aligned with rightArrowMargin and centred vertically, e.g. height 100 with size 24
        // gives top 38.
        canvas?.drawBitmap(
            rightArrowBitmap,
            (width - rightArrowSize - rightArrowMargin),
            (height - rightArrowSize) / 2f,
            null
        )
    }

    /**
     * 绘制选择框
     */
    private fun drawIsShowChecked(canvas: Canvas?) {
        if (!isShowCheckImage || canvas == null) {
            return
        }
        // Decoded on every draw that shows the check image, picking the selected or unselected
        // drawable from isChecked.
        val bitmap = BitmapFactory.decodeResource(
            context.resources,
            if (isChecked) R.drawable.radio_sel
            else R.drawable.radio_nor,
            options
        )
        // Placed checkedSize plus checkedRightMargin in from the right edge and centred
        // vertically.
        canvas.drawBitmap(
            bitmap,
            width - checkedSize - checkedRightMargin,
            (height - checkedSize) / 2f, null
        )
    }

    private fun drawContent(canvas: Canvas?) {
        // 绘制左侧上层文字
        // 符号
        mTextPaint.textSize = symbolTextSize.toFloat()
        mTextPaint.color = symbolTextColor
        val signFontMetrics = mTextPaint.fontMetricsInt
        // Ascent is negative and descent positive, so half their sum is how far the baseline must
        // sit below the centre. E.g. height 100, ascent -16, descent 4: 50 + 12 / 2 = 56, putting
        // the glyphs between 40 and 60. Both divisions are integer.
        val baselineY = height / 2 + abs(signFontMetrics.ascent + signFontMetrics.descent) / 2
        // Left padding of the symbol scales with the block width, e.g. leftWidth 80 gives 10.4.
        val signX = leftWidth * 0.13f
        val signWidth = mTextPaint.measureText(symbolText)
        canvas?.drawText(symbolText, signX, baselineY.toFloat(), mTextPaint)
        // 金额
        mTextPaint.textSize = priceTextSize.toFloat()
        mTextPaint.color = priceTextColor
        when (leftTextOrientation) {
            // 与符号同一基线
            leftBottom -> {
                // Starts after the symbol plus a fifth of its width as a gap, sharing the symbol's
                // baseline so the larger digits rise above it.
                canvas?.drawText(priceText, signX + signWidth * 1.2f, baselineY.toFloat(), mTextPaint)
            }
            // 垂直居中
            leftVertical -> {
                // 按金额字号重新计算基线，使文字垂直居中
                val priceFontMetrics = mTextPaint.fontMetricsInt
                val baselineY2 = height / 2 + abs(priceFontMetrics.ascent + priceFontMetrics.descent) / 2
                canvas?.drawText(priceText, signX + signWidth * 1.2f, baselineY2.toFloat(), mTextPaint)
            }
        }
        //绘制右侧文字
        val rightMarginStart = leftWidth + (width - leftWidth) * 0.06f
        val rightMarginEnd = rightMarginStart - leftWidth
        //最大可显示的宽度
        val maxTextWidth = width - rightMarginStart - rightMarginEnd

        /*****从中间文字开始绘制************************/
        // 中间一行文字
        mTextPaint.textSize = rightCenterTextSize.toFloat()
        mTextPaint.color = rightCenterTextColor
        // 以基线绘制，让文字垂直居中
        val numberFontMetrics = mTextPaint.fontMetricsInt
        val numberHeight = numberFontMetrics.descent - numberFontMetrics.ascent//文本高度
        // Same centring as the symbol, but in float so it is not rounded.
        val numberTextY = height / 2f + abs(numberFontMetrics.ascent + numberFontMetrics.descent) / 2f
        // The centre line is drawn first because the top and bottom lines are positioned from its
        // baseline.
        drawText(canvas, rightCenterText, maxTextWidth, rightMarginStart, numberTextY, mTextPaint)
        // 日期描述文字
        mTextPaint.textSize = rightBottomTextSize.toFloat()
        mTextPaint.color = rightBottomTextColor
        val dateTextFontMetrics = mTextPaint.fontMetricsInt
        val dateTextHeight = dateTextFontMetrics.descent - dateTextFontMetrics.ascent
        // Places the bottom line one full line height of its own font plus the gap below the
        // centre baseline.
        val dateTextY = numberTextY + dateTextHeight + rightCenterBetweenGap
        drawText(canvas, rightBottomText, maxTextWidth, rightMarginStart, dateTextY, mTextPaint)
        // 标题
        mTextPaint.textSize = rightTopTextSize.toFloat()
        mTextPaint.color = rightTopTextColor
        // Moves up by the centre line's height plus the gap, so the title's baseline sits just
        // above the top of the centre text.
        val titleTextY = numberTextY - numberHeight - rightCenterBetweenGap
        drawText(canvas, rightTopText, maxTextWidth, rightMarginStart, titleTextY, mTextPaint)
    }

    /**
     * 绘制文字，超出可用宽度时末尾省略
     */
    private fun drawText(
        canvas: Canvas?,
        text: String,
        availableWidth: Float,
        left: Float,
        top: Float,
        paint: Paint
    ) {
        var displayText = text
        // Text is only shortened when its measured width is larger than the space given.
        if (availableWidth < paint.measureText(displayText)) {
            val measureRightText =
                TextUtils.ellipsize(displayText, TextPaint(paint), availableWidth, TextUtils.TruncateAt.END)
            displayText = measureRightText.toString()
        }
        // The y passed in is used as the text baseline.
        canvas?.drawText(
            displayText,
            left,
            top,
            paint
        )
    }

    /**
     * 使用Path运算绘制背景
     */
    private fun drawByPathOp(canvas: Canvas?) {
        val viewHeight = mRect.height().toFloat()
        val viewWidth = mRect.width().toFloat()

        // 获得中心半径 小圆点
        val gapRadius: Float = viewHeight / 10f

        //左侧圆角矩形
        val leftCornerRect = Path()
        val leftRect = RectF(0f, 0f, leftWidth, viewHeight)
        // 当 Direction = ccw 时填充顺序为 左上 -> 左下 -> 右下 -> 右上
        // 当 Direction = cw  时填充顺序为 左上 -> 右上 -> 右下 -> 左下
        val leftRadii = floatArrayOf(
            cornerRadius, cornerRadius,//左上
            0f, 0f,//右上
            0f, 0f,//右下
            cornerRadius, cornerRadius//左下
        )
        // Only the outer left corners are rounded; the edge shared with the right block stays
        // square.
        leftCornerRect.addRoundRect(leftRect, leftRadii, Path.Direction.CCW)
        val topCircle = Path()
        // Circle centred on the top end of the dividing edge, so half of it falls inside the left
        // block and becomes a notch.
        topCircle.addCircle(leftWidth, 0f, gapRadius, Path.Direction.CCW)
        //从leftCornerRect中差集出topCircle
        leftCornerRect.op(topCircle, Path.Op.DIFFERENCE)
        val bottomCircle = Path()
        bottomCircle.addCircle(leftWidth, viewHeight, gapRadius, Path.Direction.CCW)
        leftCornerRect.op(bottomCircle, Path.Op.DIFFERENCE)
        mLeftBgPaint.color = leftBackGroundColor
        // The left block is filled without a stroke.
        canvas?.drawPath(leftCornerRect, mLeftBgPaint)

        // Inset that keeps the stroke inside the view bounds when shown.
        val strokeOffSet = if (isShowStroke) {
            strokeWidth
        } else {
            0f
        }
        //右侧圆角矩形
        val rightCornerRect = Path()
        // The left edge is not inset, so the right block stays flush against the left block.
        val rightRect = RectF(
            leftWidth,
            0f + strokeOffSet,
            viewWidth - strokeOffSet,
            viewHeight - strokeOffSet
        )
        // Left corners listed as top left, top right, bottom right, bottom left; the top left is
        // 0, so only the bottom left of the dividing edge is rounded.
        val rightRadii = floatArrayOf(
            0f, 0f,//左上
            cornerRadius, cornerRadius,//右上
            cornerRadius, cornerRadius,//右下
            cornerRadius, cornerRadius//左下
        )
        rightCornerRect.addRoundRect(rightRect, rightRadii, Path.Direction.CCW)
        val topCircle2 = Path()
        // Same circles as for the left block, so both halves share a matching notch.
        topCircle2.addCircle(leftWidth, 0f, gapRadius, Path.Direction.CCW)
        //从rightCornerRect中差集出topCircle2
        rightCornerRect.op(topCircle2, Path.Op.DIFFERENCE)
        val bottomCircle2 = Path()
        bottomCircle2.addCircle(leftWidth, viewHeight, gapRadius, Path.Direction.CCW)
        rightCornerRect.op(bottomCircle2, Path.Op.DIFFERENCE)
        rightCornerRect.close()
        // Colors are reapplied at draw time, so changes to leftBackGroundColor, rightBackGroundColor
        // or strokeColor after construction take effect on the next draw.
        mRightBgPaint.color = rightBackGroundColor
        canvas?.drawPath(rightCornerRect, mRightBgPaint)
        if (isShowStroke) {
            mRightStrokePaint.color = strokeColor
            mRightStrokePaint.strokeWidth = strokeWidth
            // Strokes the same notched path, so the outline follows both notches as well as the
            // outer edge.
            canvas?.drawPath(rightCornerRect, mRightStrokePaint)
        }
    }
}
