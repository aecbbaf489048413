/*
 * Lays out a top bar as a custom ViewGroup: an icon on the left, a title and subtitle stacked in a
 * column centred across the full width, a right slot holding either an icon or a text, and a
 * one-pixel divider along the bottom. The four containers are created in the constructor. The
 * title, subtitle and right-side views are created on the first call to their setters, which
 * return the view so it can be styled further. The bar reserves the system status bar height at
 * its top: onMeasure adds that height to the total and onLayout pushes the children down by it.
 */
package com.ld.lib_common.ui.view.bar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.ld.lib_common.R;
import com.ld.lib_common.ui.view.alphaview.MUIAlphaImageView;
import com.ld.lib_common.ui.view.alphaview.MUIAlphaTextView;

/**
 * 自定义 TitleBar
 *
 */

public class TitleBar extends ViewGroup {

    /**
     * Text sizes are in sp, as TextView.setTextSize(float) reads them; the bar height is in dp and
     * converted with dpToPx.
     */
    private static final int TITLE_TEXT_SIZE_LARGE = 18;
    private static final int SUBTITLE_TEXT_SIZE = 12;
    private static final int RIGHT_TEXT_SIZE = 15;
    private static final int TITLE_BAR_HEIGHT_DP = 44;
    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";

    private ImageView leftImage;
    private LinearLayout centerLayout;
    private TextView titleText;
    private TextView subtitleText;
    private FrameLayout rightLayout;
    private ImageView rightImage;
    private TextView rightText;
    private View divider;

    /**
     * Set in onMeasure and read by onLayout to place children against the right edge and around
     * the centre.
     */
    private int containerWidth;//自身宽度
    private int statusBarHeight;//状态栏高度
    private int titleBarHeight;//TitleBar高度，默认 44dp
    private int paddingSmall;
    private int paddingLarge;

    //是否为状态栏留出高度，默认 true
    private boolean fitStatusBar = true;

    public TitleBar(Context context) {
        this(context, null, -1);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initViews(context);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        //初始化默认高度
        titleBarHeight = dpToPx(TITLE_BAR_HEIGHT_DP);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (ta != null) {
            ta.recycle();
        }

        // Field initializers run after super() returns, so fitStatusBar is already true here and
        // the status bar height is always read.
        if (fitStatusBar) {
            //获取高度
            statusBarHeight = getStatusBarHeight();
        }
    }

    //初始化控件
    private void initViews(Context context) {

        paddingSmall = dpToPx(8);
        paddingLarge = dpToPx(15);
        // This LayoutParams is ViewGroup's own. Width wraps content and height fills the bar, and
        // measureChild in onMeasure works from these values.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

        leftImage = new MUIAlphaImageView(context);
        leftImage.setPadding(paddingLarge, 0, paddingSmall, 0);

        centerLayout = new LinearLayout(context);

        rightLayout = new FrameLayout(context);

        divider = new View(context);


        centerLayout.setGravity(Gravity.CENTER);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        rightLayout.setPadding(paddingSmall, 0, paddingLarge, 0);

        addView(leftImage, params);
        addView(centerLayout, params);
        addView(rightLayout, params);
        addView(divider, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 1));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height;
        // Without an exact height the bar uses titleBarHeight plus the status bar and rewrites the
        // spec, so children are measured against that total. For example, 44 dp at density 3 is
        // 132 px, and a 72 px status bar makes 204. With an exact height the status bar is added
        // on top of the requested size, while children are measured against the unchanged spec.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            //没有指定高度
            height = titleBarHeight + statusBarHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            //测量需要加上状态栏的高度
            height = MeasureSpec.getSize(heightMeasureSpec) + statusBarHeight;
        }
        containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (leftImage != null)
            measureChild(leftImage, widthMeasureSpec, heightMeasureSpec);
        if (centerLayout != null)
            measureChild(centerLayout, widthMeasureSpec, heightMeasureSpec);
        if (rightLayout != null)
            measureChild(rightLayout, widthMeasureSpec, heightMeasureSpec);
        if (divider != null)
            measureChild(divider, widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (leftImage != null)
            leftImage.layout(0, statusBarHeight, leftImage.getMeasuredWidth(), leftImage.getMeasuredHeight() + statusBarHeight);
        // The centre column is centred on the full width, whatever the side views take up. Width
        // 1080 and a 300 px column give left 390 and right 690.
        if (centerLayout != null)
            centerLayout.layout((containerWidth - centerLayout.getMeasuredWidth()) / 2, statusBarHeight, (containerWidth + centerLayout.getMeasuredWidth()) / 2, getMeasuredHeight());
        if (rightLayout != null)
            rightLayout.layout(containerWidth - rightLayout.getMeasuredWidth(), statusBarHeight, containerWidth, getMeasuredHeight());
        // The divider sits flush with the bottom edge of the measured bar and spans the full
        // width.
        if (divider != null)
            divider.layout(0, getMeasuredHeight() - divider.getMeasuredHeight(), containerWidth, getMeasuredHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 设置底部分隔线是否可见
     *
     * @param visible
     */
    public View setDividerVisible(boolean visible) {
        if (divider != null)
            divider.setVisibility(visible ? VISIBLE : GONE);
        return divider;
    }

    public ImageView setRightIcon(@DrawableRes int iconRes) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), iconRes);
        return setRightIcon(drawable);
    }

    /**
     * 设置右边图标
     *
     * @param drawable
     */
    public ImageView setRightIcon(Drawable drawable) {
        // A null drawable leaves the slot unchanged and returns the current icon, which is null if
        // none was ever set.
        if (drawable == null) {
            return rightImage;
        }

        // The right slot shows one view at a time. Creating the icon removes any text view from
        // the layout, while the rightText field still refers to it.
        if (rightImage == null) {

            if (rightText != null) {
                rightLayout.removeView(rightText);
            }

            rightImage = new MUIAlphaImageView(getContext());

            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            rightImage.setLayoutParams(params);

            rightLayout.addView(rightImage);
        }

        rightImage.setImageDrawable(drawable);
        // Asks for a new measure and layout so the right slot's width follows the new drawable.
        requestLayout();
        return rightImage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * 设置右边文字
     *
     * @param text
     */
    public TextView setRightText(String text) {
        // Mirrors setRightIcon: the first call removes an existing icon from the slot and adds a
        // single-line text that ends in an ellipsis. Later calls only change the text.
        if (rightText == null) {
            if (rightImage != null) {
                rightLayout.removeView(rightImage);
            }

            rightText = new MUIAlphaTextView(getContext());

            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            rightText.setLayoutParams(params);
            rightText.setTextSize(RIGHT_TEXT_SIZE);
            rightText.setTextColor(getResources().getColor(R.color.common_333333));
            rightText.setLines(1);
            rightText.setEllipsize(TextUtils.TruncateAt.END);

            rightLayout.addView(rightText);
        }

        rightText.setText(text);
        return rightText;
    }

    /**
     * 设置左边点击监听
     *
     * @param listener
     */
    public void setLeftViewListener(OnClickListener listener) {
        if (leftImage != null)
            leftImage.setOnClickListener(listener);
    }

    /**
     * 设置左边图标
     *
     * @param iconRes
     */
    public ImageView setLeftIcon(@DrawableRes int iconRes) {
        // leftImage is created in initViews, so this branch runs only when that field is null. In
        // that case the icon is wrapped in a centring FrameLayout, which is added as a new child.
        if (leftImage == null) {
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            FrameLayout layout = new FrameLayout(getContext());
            layout.setLayoutParams(params);

            leftImage = new MUIAlphaImageView(getContext());
            leftImage.setPadding(paddingLarge, 0, paddingSmall, 0);
            FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.CENTER;
            leftImage.setLayoutParams(imageParams);

            layout.addView(leftImage);
            addView(layout);
        }
        leftImage.setImageResource(iconRes);
        return leftImage;
    }

    /**
     * 设置右边点击监听
     *
     * @param listener
     */
    public void setRightViewListener(OnClickListener listener) {
        // The listener goes on the whole right container, so taps on its padding also trigger it.
        if (rightLayout != null)
            rightLayout.setOnClickListener(listener);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public TextView setTitle(String title) {
        // Created on first use and inserted at index 0, so it lands above a subtitle created
        // earlier.
        if (titleText == null) {
            titleText = new TextView(getContext());
            titleText.setTextSize(TITLE_TEXT_SIZE_LARGE);
            titleText.setTextColor(getResources().getColor(R.color.common_333333));
            titleText.setLines(1);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            centerLayout.addView(titleText, 0);
        }

        titleText.setText(title);

        return titleText;
    }

    /**
     * 默认字副标题颜色 CCCCCC
     *
     * @param subtitle
     */
    public TextView setSubtitle(String subtitle) {
        return setSubtitleWithColor(subtitle, getResources().getColor(R.color.common_CCCCCC));
    }

    /**
     * 设置副标题，可定义颜色
     *
     * @param subtitle
     * @param color
     */
    public TextView setSubtitleWithColor(String subtitle, int color) {
        if (subtitleText == null) {
            subtitleText = new TextView(getContext());
            subtitleText.setTextSize(SUBTITLE_TEXT_SIZE);
            subtitleText.setLines(1);
            subtitleText.setEllipsize(TextUtils.TruncateAt.END);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dpToPx(5);//标题副标题间距
            subtitleText.setLayoutParams(params);

            // Added last, so it follows the title, which setTitle puts at index 0.
            centerLayout.addView(subtitleText);
        }

        // Color and text are applied on every call, not only when the view is first created, so
        // each call restyles the subtitle.
        subtitleText.setTextColor(color);
        subtitleText.setText(subtitle);

        return subtitleText;
    }

//======================== dp px 互转 ===========================\\

    public static int dpToPx(int dp) {
        // 0.5f 为了四舍五入
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

//======================== 获取状态栏高度 ===========================\\

    /**
     * 获取 Android 系统状态栏的高度
     *
     * @return
     */
    public static int getStatusBarHeight() {
        // Reads the platform dimen named status_bar_height from the system resources, whether or
        // not the window draws under the status bar.
        return getDimenPixelSize(Resources.getSystem(), STATUS_BAR_HEIGHT_RES_NAME);
    }

    private static int getDimenPixelSize(Resources resources, String name) {
        int resId = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 when the name is not found, so a missing resource yields a
        // height of 0 and the bar reserves no extra space.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
