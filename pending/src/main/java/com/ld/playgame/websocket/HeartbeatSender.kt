package com.ld.playgame.websocket

import com.ld.lib_base.utils.LogUtils
import com.ld.lib_common.manage.UserSessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * WebSocket 排队查询循环：每 30 秒发送一次排队信息查询
 */
suspend fun CoroutineScope.HeartbeatSender() {
    // Each pass sends one query, then suspends 30 s; cancelling the scope ends the loop at the
    // delay or the next check.
    while (isActive) {
        LogUtils.i("GameWebSocketClient", "连接已打开，查询排队信息, " +
                "webSocket : ${GameWebSocketClient.webSocket}" )
        // A null socket skips the send silently, but the loop keeps waiting and retrying every 30
        // s.
        GameWebSocketClient.webSocket?.send(
            "{\"id\":\"${UserSessionManager.getInstance().userId}\"," +
            "\"code\":2002}"
        )
        delay(30000L)
    }
}
