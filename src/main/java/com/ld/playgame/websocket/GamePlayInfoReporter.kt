package com.ld.playgame.websocket

/**
 * Keeps the package of the game being played, for the play reports.
 */
object GamePlayInfoReporter {
    var gamePackage: String? = null
        /**
         * Written only through setGamePackageInfo; null until set, or when set with null.
         */
        private set

    fun setGamePackageInfo(name: String?) {
        gamePackage = name
    }
}
