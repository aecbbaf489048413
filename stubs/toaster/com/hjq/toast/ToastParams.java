/**
 * Stand-in for the Toaster library (com.hjq.toast), which no registry serves: what one
 * Toaster.show call shows. A null style means the style set with Toaster.setStyle.
 */
package com.hjq.toast;

import com.hjq.toast.config.IToastStyle;

public class ToastParams {

    public CharSequence text;

    public IToastStyle<?> style;
}
