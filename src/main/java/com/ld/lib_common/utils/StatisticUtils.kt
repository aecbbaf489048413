/*
 * Configures Baidu mobile statistics. initBaiduService sets the key and Walle channel with
 * authorization off, and start turns authorization on and enables automatic tracing.
 */
package com.ld.lib_common.utils

import android.content.Context
import com.baidu.mobstat.StatService
import com.meituan.android.walle.WalleChannelReader

object StatisticUtils {


    @JvmStatic
    fun initBaiduService(context: Context) {
        StatService.init(
                context,
                "BAIDU_APP_KEY_PLACEHOLDER",
            WalleChannelReader.getChannel(context)
        )
        StatService.setDebugOn(false)
        StatService.setAuthorizedState(context, false)
    }

    @JvmStatic
    fun start(context: Context) {

        // initSdk calls this without calling initBaiduService first.
        StatService.setAuthorizedState(context, true)
        StatService.autoTrace(context, true, false)

    }
}
