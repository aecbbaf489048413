/**
 * Stand-in for the Toaster library (com.hjq.toast), which no registry serves: the look of a toast.
 * A style builds the toast's view and may place it; a gravity of 0 leaves the placement to
 * Toaster.setGravity.
 */
package com.hjq.toast.config;

import android.content.Context;
import android.view.View;

public interface IToastStyle<V extends View> {

    /** Builds the toast's view. Toaster writes the text into it (see Toaster.show). */
    V createView(Context context);

    default int getGravity() {
        return 0;
    }

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }

    default float getHorizontalMargin() {
        return 0f;
    }

    default float getVerticalMargin() {
        return 0f;
    }
}
