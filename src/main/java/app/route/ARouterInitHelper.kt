/*
 * Exposes ARouter setup as a static method, callable from Java, that takes the Application.
 */
package app.route

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter

class ARouterInitHelper {
    companion object{
        @JvmStatic
        fun init(application: Application) {
            ARouter.init(application)
        }
    }
}
