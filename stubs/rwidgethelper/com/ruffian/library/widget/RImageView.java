/**
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: a plain
 * ImageView (callers use it only as a layout type and Glide target).
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RImageView extends ImageView {

    public RImageView(Context context) {
        this(context, null);
    }

    public RImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
