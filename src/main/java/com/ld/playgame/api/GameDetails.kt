package com.ld.playgame.api

import java.io.Serializable

/**
 * A game as the game API describes it: names, pictures, and queueskip (1 = the user queues).
 */
class GameDetails(
    val gameName: String? = null,
    val name: String? = null,
    val gamePic1: String? = null,
    val gamePic2: String? = null,
    val queueskip: Int = 0
) : Serializable
