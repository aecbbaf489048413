/**
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: a RadioButton
 * whose helper draws a background drawable with rounded corners under the button (so clearing the
 * platform background leaves it in place).
 */
package com.ruffian.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;
import com.ruffian.library.widget.helper.RCheckHelper;

public class RRadioButton extends RadioButton {

    private final RCheckHelper helper;

    public RRadioButton(Context context) {
        this(context, null);
    }

    public RRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper ignores attrs, unlike RWidgetHelper's.
        helper = new RCheckHelper(this);
    }

    public RCheckHelper getHelper() {
        return helper;
    }

    @Override
    public void draw(Canvas canvas) {
        helper.drawBackground(canvas);
        super.draw(canvas);
    }
}
