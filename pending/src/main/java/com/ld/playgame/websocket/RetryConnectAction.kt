package com.ld.playgame.websocket

/**
 * Uses the last stored game id, without the second flag passed by the reconnect loop.
 */
fun RetryConnectAction() {
    // 重新发起连接
    GameWebSocketClient.start(GameWebSocketClient.currentGameId)
}
