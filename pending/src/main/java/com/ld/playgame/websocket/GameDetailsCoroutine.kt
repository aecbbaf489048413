package com.ld.playgame.websocket

import com.ld.network.entity.ApiResponse
import com.ld.playgame.api.GameDetails

suspend fun GameDetailsCoroutine(gameId: Int): ApiResponse<GameDetails> {
    return GameWebSocketClient.mService.getGameDetails(gameId.toString())
}
