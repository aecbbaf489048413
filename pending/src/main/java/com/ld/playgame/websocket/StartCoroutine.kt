package com.ld.playgame.websocket

import com.ld.lib_base.utils.LogUtils
import com.ld.lib_common.utils.DebounceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StartCoroutine(isReconnect: Boolean, gameId: Int) {
    if (DebounceUtil.isDebounced("GameWebSocketClient-start", 500)) {
        LogUtils.d("GameWebSocketClient", "")
        return
    }
    //判断是否成功进入游戏
    if (GameWebSocketClient.queueSuccessStatus) {
        GameWebSocketClient.close()
        GameWebSocketClient.queueSuccessStatus = isReconnect
    }
    //获取游戏分钟数
    withContext(Dispatchers.IO) {
        RemainTimesCoroutine(gameId, isReconnect)
    }

}
