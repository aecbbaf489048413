/*
 * Opens a QQ group-join deep link built from a key, and shows a short toast when starting the
 * activity fails.
 */
package com.ld.lib_common.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.ld.lib_base.utils.ToasterUtils

object ContactUtils {
    fun joinQQGroup(activity: Activity?, key: String) {
        val intent = Intent()
        // The key is appended unescaped at the end of the encoded query string.
        intent.data =
            Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        // With a null activity nothing happens, and no toast is shown.
        activity?.let {
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                ToasterUtils.showShort("未安装手Q或安装的版本不支持")
            }
        }
    }
}
