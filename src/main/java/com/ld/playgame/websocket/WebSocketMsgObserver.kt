/*
 * Callback interface for queue results tagged by an integer type.
 */
package com.ld.playgame.websocket

import com.ld.network.entity.QueueSuccess
import com.ld.playgame.api.GameDetails

interface WebSocketMsgObserver {
    fun onMessageArrive(type: Int, queueSuccess: QueueSuccess)
    /**
     * Empty default body, so implementers need not handle details.
     */
    fun onGameDetails(gameDetails: GameDetails)
    {}
}
