package com.ld.playgame.websocket

import com.ld.lib_base.utils.LogUtils
import com.ld.lib_base.utils.ToastUtils2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * WebSocket 重连循环：先等待 10 秒，之后每 10 秒尝试重连一次。
 */
suspend fun CoroutineScope.ReconnectLoop() {
    LogUtils.i("GameWebSocketClient", "reconnect " + "尝试重连，启动循环")
    if (!isActive) return
    // 首次调用时先等待 10 秒再重连
    delay(10000L)
    // Attempts repeat every 10 s until the scope is cancelled; a successful connection does not
    // stop this loop by itself.
    while (isActive) {
        // The toast is posted to the main thread so this loop can run on any dispatcher.
        launch(Dispatchers.Main) {
            ToastUtils2.showBlankToast("debug:(发起websocket重连)")
        }
        LogUtils.i("GameWebSocketClient", "reconnect " + "发起重连websocket")
        GameWebSocketClient.start(GameWebSocketClient.currentGameId, true)
        // Skips the 10 s wait when cancellation arrived during the start call.
        if (!isActive) break
        delay(10000L)
    }
}
