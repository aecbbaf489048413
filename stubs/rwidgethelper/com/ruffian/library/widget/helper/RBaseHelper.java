/**
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: the helper
 * behind every R view. It builds the view's background from the colours it is given, as a
 * GradientDrawable per state inside a StateListDrawable (pressed over normal), with an optional
 * border. Until a setter is called the view keeps the background from its layout.
 */
package com.ruffian.library.widget.helper;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;

public class RBaseHelper {

    protected final View view;

    private int[] backgroundNormal;
    private int[] backgroundPressed;
    private Integer borderColorNormal;
    private final float borderWidth;

    public RBaseHelper(View view) {
        this.view = view;
        // No border width is ever given, so a border colour draws a 1dp line.
        this.borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                view.getResources().getDisplayMetrics());
    }

    /** Solid background colour of the normal state. */
    public void setBackgroundColorNormal(int color) {
        backgroundNormal = new int[] {color};
        applyBackground();
    }

    /** Left-to-right gradient background of the normal state. */
    public void setBackgroundColorNormalArray(int[] colors) {
        backgroundNormal = colors == null ? null : colors.clone();
        applyBackground();
    }

    /** Left-to-right gradient background shown while the view is pressed. */
    public void setBackgroundColorPressedArray(int[] colors) {
        backgroundPressed = colors == null ? null : colors.clone();
        applyBackground();
    }

    /** Border colour of the normal state. */
    public void setBorderColorNormal(int color) {
        borderColorNormal = color;
        applyBackground();
    }

    private void applyBackground() {
        Drawable normal = shape(backgroundNormal);
        if (backgroundPressed == null) {
            view.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, shape(backgroundPressed));
        states.addState(new int[] {}, normal);
        view.setBackground(states);
    }

    private GradientDrawable shape(int[] colors) {
        GradientDrawable drawable = new GradientDrawable();
        // Corners stay square: unlike RWidgetHelper, no corner radius is ever applied to these
        // shapes.
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (colors == null || colors.length == 0) {
            drawable.setColor(Color.TRANSPARENT);
        } else if (colors.length == 1) {
            drawable.setColor(colors[0]);
        } else {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(colors);
        }
        if (borderColorNormal != null) {
            drawable.setStroke(Math.round(borderWidth), borderColorNormal);
        }
        return drawable;
    }
}
