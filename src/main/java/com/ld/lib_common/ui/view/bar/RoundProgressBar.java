/*
 * Draws a circular progress indicator: an outer ring, an optional filled shadow disc inside it,
 * and a progress arc or wedge inside that. All of it is sized from the view's width and styled
 * from XML attributes read once in the constructor. setProgress clamps the value and posts a
 * redraw, so it can be called from any thread. onDraw turns progress and max into a sweep angle
 * that starts at twelve o'clock. The color, width and style setters only store the value, so a
 * change shows on the next draw.
 */
package com.ld.lib_common.ui.view.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ld.lib_common.R;

public class RoundProgressBar extends View {
    private Paint paint;
    private int cricleColor;
    private int cricleProgressColor;
    private int textColor;
    private float textSize;
    private float roundWidth;
    private int shadowColor;
    private float internalinstance;//环内边距
    private int max;
    private int progress;
    private boolean textIsDisplayable;
    /**
     * Selects how onDraw paints progress: STYLE_STROKE draws an arc outline and STYLE_FILL a
     * filled pie wedge; any other value draws no progress at all.
     */
    private int style;
    public static final int STYLE_STROKE = 0;
    public static final int STYLE_FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.paint = new Paint();
        // Attributes missing from XML fall back to the defaults below: -1 is opaque white for both
        // ring colors, dimension defaults are raw pixels, max is 100 and the style is STYLE_FILL.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        this.cricleColor = typedArray.getColor(R.styleable.RoundProgressBar_roundColor, -1);
        this.cricleProgressColor = typedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, -1);
        this.textColor = typedArray.getColor(R.styleable.RoundProgressBar_textColor, View.MEASURED_STATE_MASK);
        this.textSize = typedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        this.roundWidth = typedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        this.shadowColor = typedArray.getColor(R.styleable.RoundProgressBar_shadow, 0);
        this.internalinstance = typedArray.getDimension(R.styleable.RoundProgressBar_internal_instance, 0);
        this.max = typedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        this.textIsDisplayable = typedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        this.style = typedArray.getInt(R.styleable.RoundProgressBar_style, STYLE_FILL);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both centre coordinates come from the width, so the figure is centred vertically only in
        // a square view. Example: width 200 and roundWidth 10 give centre 100 and radius 95, so
        // the 10 px stroke spans 90 to 100 and touches the edge.
        int centre = getWidth() / 2;
        int radius = (int) (centre - roundWidth / 2);

        paint.setColor(cricleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);

        // The shadow disc is drawn only when a color is set, so the default of 0 turns it off.
        if (shadowColor != 0) {
            paint.setColor(shadowColor);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawCircle(centre, centre, radius - roundWidth, paint);
        }

        paint.setStrokeWidth(roundWidth);
        paint.setColor(cricleProgressColor);
        // The arc's bounding square shrinks by one more ring width plus the inner padding. With
        // padding 0 the example gives radius 85 and an oval from 15 to 185.
        int newRadius = (int) (radius - roundWidth - internalinstance);
        RectF oval = new RectF(centre - newRadius, centre - newRadius, centre + newRadius,
                centre + newRadius);


        //根据进度画圆弧
        switch (style) {
            case STYLE_STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep is 360 * progress / max in whole degrees, clockwise from -90 (twelve
                // o'clock), so progress 25 of max 100 gives 90. The max == 0 check avoids division
                // by zero. The int product overflows once progress exceeds about 5.96 million.
                canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);
                break;
            }
            case STYLE_FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With useCenter true the arc is drawn as a pie wedge. Progress 0 or max 0 draws
                // nothing here.
                if (progress != 0 && max != 0)
                    canvas.drawArc(oval, -90, 360 * progress / max, true, paint);
                break;
            }
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     *
     * @param max
     */
    public synchronized void setMax(int max) {
        // Only negative values are rejected. The stored progress is not re-clamped and no redraw
        // is posted, so a progress left above a lowered max gives a sweep over 360 degrees on the
        // next draw.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }


    /**
     * 获取进度.需要同步
     *
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Negative values throw, and values above max are clamped, so 150 with max 100 becomes
        // 100. postInvalidate schedules onDraw on the UI thread, which lets worker threads call
        // this. synchronized pairs it with getProgress and the max accessors.
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public float getInternalinstance() {
        return internalinstance;
    }

    public void setInternalinstance(float internalinstance) {
        this.internalinstance = internalinstance;
    }
}
