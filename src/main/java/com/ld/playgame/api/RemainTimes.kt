package com.ld.playgame.api

import java.io.Serializable

/**
 * The user's remaining play time for a game, in minutes.
 */
class RemainTimes(val minutes: Int? = null) : Serializable
