/*
 * An edit field that, on each focus change, asks the input method manager whether it is active and
 * passes the focus state and that answer to a listener. Window focus changes are only logged.
 */
package com.ld.playgame.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.ld.lib_base.utils.LogUtils;

public class LimitEditText extends AppCompatEditText {
    public LimitEditText(Context context) {
        // Constructors chain to the three-argument one with the platform editTextStyle as the
        // default style.
        this(context, null);
    }

    public LimitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        LogUtils.i("window-focus:" + hasWindowFocus);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean active;
            // On gaining focus the check is whether this view is active for the input method; on
            // losing it, whether any view is.
            if (focused) {
                active = imm.isActive(this);
            } else {
                active = imm.isActive();
            }
            if (listener != null) {
                listener.onFocusStateChanged(focused, active);
            }
        } catch (Exception e) {
        }
    }

    private FocusChangeListener listener;

    public void setListener(FocusChangeListener listener) {
        this.listener = listener;
    }

    public interface FocusChangeListener {
        void onFocusStateChanged(boolean focused, boolean active);
    }
}
