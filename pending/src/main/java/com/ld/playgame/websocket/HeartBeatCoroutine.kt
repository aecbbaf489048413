package com.ld.playgame.websocket

import com.ld.lib_base.utils.LogUtils
import com.ld.lib_common.manage.UserSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.HeartBeatCoroutine() {
    while (isActive) {
        GameWebSocketClient.webSocket?.send(
            "${UserSessionManager.getInstance().userId}\",\"code\":2001}"
        )
        LogUtils.d(
            "GameWebSocketClient",
            ""
        )
        delay(30 * 1000)
    }

}
