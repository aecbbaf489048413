/**
 * Stand-in for RWidgetHelper (com.ruffian.library.widget), which no registry serves: the helper
 * of RTextView. Besides the background and border of RBaseHelper it sets the text colour (as a
 * ColorStateList) and the icon, drawn at the start of the text.
 */
package com.ruffian.library.widget.helper;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper {

    private final TextView textView;

    public RTextViewHelper(TextView textView) {
        super(textView);
        this.textView = textView;
    }

    /** Text colour of the normal state; only the normal state is ever given. */
    public void setTextColorNormal(int color) {
        textView.setTextColor(new ColorStateList(new int[][] {new int[] {}}, new int[] {color}));
    }

    /** Icon of the normal state, at its own size before the text; null removes it. */
    public void setIconNormal(Drawable icon) {
        Drawable[] current = textView.getCompoundDrawablesRelative();
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, current[1], current[2],
                current[3]);
    }
}
