/*
 * Supplies a GameService as a zero-argument function: each invocation asks
 * RetrofitClient.getInstance() for it through getService.
 */
package com.ld.playgame.websocket

import app.network.client.RetrofitClient
import com.ld.playgame.api.GameService

internal object GameServiceProvider : Function0<GameService> {
    override fun invoke(): GameService {
        return RetrofitClient.getInstance().getService(GameService::class.java)
    }
}
