/*
 * Returns usableCoin from loadFCoins, or 0 when that call yields null.
 */
package com.ld.playgame.activity

internal suspend fun YunGameControlActivity.fetchFCoin(): Int =
    viewModel.loadFCoins()?.usableCoin ?: 0
