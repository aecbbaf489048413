package com.ld.network.entity

import java.io.Serializable

/**
 * Data of a websocket queue message (QueueSuccess.data); icon, gameName and connectTimes are
 * filled in by the client before it is passed on in a Bundle.
 */
class WebsocketResponse(
    var order: Int? = null,
    var deviceId: Int? = null,
    var icon: String? = null,
    var gameName: String? = null,
    var connectTimes: String? = null
) : Serializable
