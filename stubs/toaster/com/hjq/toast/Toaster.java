/**
 * Stand-in for the Toaster library (com.hjq.toast), which no registry serves: shows real
 * android.widget.Toast toasts on the main thread. Without a style (or when the style's view is
 * null) the platform's own text toast is used; otherwise the style's view is the toast's view and
 * the text goes into it (the view itself when it is a TextView, else its android.R.id.message
 * child). Empty text shows nothing.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;

public final class Toaster {

    private static Application application;
    private static IToastStyle<?> style;
    private static int gravity;

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** Where toasts go when their style names no gravity of its own. */
    public static void setGravity(int toastGravity) {
        gravity = toastGravity;
    }

    public static void setStyle(IToastStyle<?> toastStyle) {
        style = toastStyle;
    }

    public static IToastStyle<?> getStyle() {
        return style;
    }

    public static void showShort(CharSequence text) {
        show(text, style, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, style, Toast.LENGTH_LONG);
    }

    public static void show(ToastParams params) {
        // Always short here; Toaster picks long or short from the text length when none is set.
        show(params.text, params.style != null ? params.style : style, Toast.LENGTH_SHORT);
    }

    private static void show(CharSequence text, IToastStyle<?> toastStyle, int duration) {
        if (application == null) {
            throw new IllegalStateException("Toaster.init(application) has not been called");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Earlier toasts are not cancelled first, unlike Toaster's default strategy.
        Runnable showIt = () -> makeToast(text, toastStyle, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showIt.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showIt);
        }
    }

    @SuppressWarnings("deprecation")
    private static Toast makeToast(CharSequence text, IToastStyle<?> toastStyle, int duration) {
        View view = toastStyle == null ? null : toastStyle.createView(application);
        Toast toast;
        if (view == null) {
            toast = Toast.makeText(application, text, duration);
        } else {
            TextView textView = view instanceof TextView
                    ? (TextView) view : view.findViewById(android.R.id.message);
            if (textView != null) {
                // as Toaster does: a TextView style view without an id is the message view
                if (textView.getId() == View.NO_ID) textView.setId(android.R.id.message);
                textView.setText(text);
            }
            toast = new Toast(application);
            toast.setView(view);
            // the toast's own text too, as a text toast has it (Toast.setText fills the message view)
            if (textView != null && textView.getId() == android.R.id.message) toast.setText(text);
            toast.setDuration(duration);
        }
        int toastGravity = toastStyle != null && toastStyle.getGravity() != 0
                ? toastStyle.getGravity() : gravity;
        if (toastGravity != 0) {
            toast.setGravity(toastGravity,
                    toastStyle == null ? 0 : toastStyle.getXOffset(),
                    toastStyle == null ? 0 : toastStyle.getYOffset());
        }
        if (toastStyle != null) {
            toast.setMargin(toastStyle.getHorizontalMargin(), toastStyle.getVerticalMargin());
        }
        return toast;
    }
}
