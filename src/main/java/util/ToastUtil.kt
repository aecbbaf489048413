/*
 * Shows a short toast through Toaster, with a static method that Java callers can use too.
 */
package util

import com.hjq.toast.Toaster

object ToastUtil {
    @JvmStatic
    fun showToast(msg: String) {
        Toaster.showShort(msg)
    }
}
