/*
 * Serializable holder of a message, a code defaulting to 0, and an optional WebsocketResponse
 * payload.
 */
package com.ld.network.entity

import java.io.Serializable

class QueueSuccess(
    val msg: String, val code: Int = 0, val data: WebsocketResponse? = null
) : Serializable
