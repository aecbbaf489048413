package com.ld.playgame.websocket

import com.blankj.utilcode.util.ae_2
import com.ld.lib_base.utils.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun RemainTimesCoroutine(
    gameId: Int,
    isReconnect: Boolean
) {
    val remainTimesResponse = GameWebSocketClient.remainTimes(gameId)

    LogUtils.d(
        "GameWebSocketClient",
        "remainTimesResponse:${ae_2.a(remainTimesResponse)}"
    )
    //获取游戏详情
    val gameDetailsResponse = GameWebSocketClient.gameDetails(gameId)
    val code = remainTimesResponse?.code?.toString() ?: "-3"
    val remainTimes = remainTimesResponse?.data?.minutes ?: 0

    withContext(Dispatchers.Main) {
        ConnectSocketCoroutine(
            code,
            remainTimes,
            isReconnect,
            gameDetailsResponse,
            gameId
        )
    }
}
