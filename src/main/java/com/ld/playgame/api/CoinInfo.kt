package com.ld.playgame.api

import java.io.Serializable

/**
 * The user's coins of one kind ("coin" or "fcoin") that can be spent.
 */
class CoinInfo(val usableCoin: Int? = null) : Serializable
