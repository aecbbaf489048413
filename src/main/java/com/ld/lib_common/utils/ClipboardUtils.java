/*
 * Puts plain text on the system clipboard under the label "data" and shows a short toast once the
 * clip is set. The two copyText overloads differ only in the toast text: one uses the shared
 * success string resource, the other uses a hint from the caller. Any exception is caught and
 * printed, not thrown.
 */
package com.ld.lib_common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ld.lib_base.utils.ToasterUtils;
import com.ld.lib_common.R;

public class ClipboardUtils {
    public static void copyText(Context context, String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", text);
            // The toast is shown only after setPrimaryClip returns, so a failure there skips it.
            if (clipData != null) {
                clipboardManager.setPrimaryClip(clipData);
                ToasterUtils.showShort(context.getString(R.string.common_toast_copy_succeed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyText(Context context, String text, String copyHint) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("data", text);
            if (clipData != null) {
                clipboardManager.setPrimaryClip(clipData);
                ToasterUtils.showShort(copyHint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
