package com.ld.lib_common.helper

import android.view.View

/** Makes the view visible. */
fun View.show() {
    // This also undoes GONE, so the view takes layout space again.
    visibility = View.VISIBLE
}
