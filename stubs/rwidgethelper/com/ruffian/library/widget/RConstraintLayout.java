/**
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: a plain
 * androidx ConstraintLayout (callers use it only as a layout type).
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.constraintlayout.widget.ConstraintLayout;

public class RConstraintLayout extends ConstraintLayout {

    public RConstraintLayout(Context context) {
        this(context, null);
    }

    public RConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
