/*
 * Returns the view model's usableCoin from loadCoins, or 0 when that yields null.
 */
package com.ld.playgame.activity

internal suspend fun YunGameControlActivity.fetchUsableCoin(): Int =
    viewModel.loadCoins()?.usableCoin ?: 0
