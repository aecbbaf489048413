/*
 * It passes the horizontal progress-bar style attribute to ProgressBar, so a layout can use it
 * without setting a style of its own.
 */
package com.ld.lib_common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 更新弹窗中的下载进度条（水平样式）。
 */
public class NumberProgressBar extends ProgressBar {

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
