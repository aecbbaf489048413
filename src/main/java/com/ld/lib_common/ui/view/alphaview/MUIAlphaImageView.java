/*
 * An AppCompat image view that can only be created from code.
 */
package com.ld.lib_common.ui.view.alphaview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * TitleBar 左右两侧的图标按钮。
 */
public class MUIAlphaImageView extends AppCompatImageView {

    /**
     * There is no attribute-set constructor, so this view cannot be inflated from layout XML.
     */
    public MUIAlphaImageView(Context context) {
        super(context);
    }
}
