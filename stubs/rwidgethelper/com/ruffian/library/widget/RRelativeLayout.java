/**
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: a plain
 * RelativeLayout (callers use it only as a layout type).
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RRelativeLayout extends RelativeLayout {

    public RRelativeLayout(Context context) {
        this(context, null);
    }

    public RRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
