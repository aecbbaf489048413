/*
 * Each invocation returns a new, empty, mutable list of WebSocketMsgObserver.
 */
package com.ld.playgame.websocket

internal object ObserverListProvider : Function0<ArrayList<WebSocketMsgObserver>> {
    override fun invoke(): ArrayList<WebSocketMsgObserver> {
        return arrayListOf()
    }
}
