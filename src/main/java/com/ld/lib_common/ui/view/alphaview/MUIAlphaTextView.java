/*
 * An AppCompat text view that can only be created from code.
 */
package com.ld.lib_common.ui.view.alphaview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TitleBar 右侧的文字按钮。
 */
public class MUIAlphaTextView extends AppCompatTextView {

    /**
     * There is no attribute-set constructor, so layout XML cannot inflate this view.
     */
    public MUIAlphaTextView(Context context) {
        super(context);
    }
}
