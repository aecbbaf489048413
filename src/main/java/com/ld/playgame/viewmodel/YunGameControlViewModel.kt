package com.ld.playgame.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ScreenUtils
import com.ld.lib_base.ui.BaseViewModel
import com.ld.network.entity.WebsocketResponse
import com.ld.playgame.api.CoinInfo
import com.ld.playgame.model.YunGameControlModel
import com.ld.playgame.websocket.GameWebSocketClient

/**
 * State of the cloud game screen: the queue answer it was opened with, the figures the SDK
 * reports, the idle-timeout and exit flags, and a rotation kept while the orientation is locked.
 */
class YunGameControlViewModel : BaseViewModel<YunGameControlModel>() {

    private var websocketResponse: WebsocketResponse? = null
    /**
     * Whether the idle-timeout notice is up; changed only through setLongTimeNoClick.
     */
    private var showLongTimeNoClick = false
    private var stopReceiveLongTimeNoClick = false

    /** Latency (fps notify) and packet loss, as the SDK reports them. */
    val repFpsLiveData = MutableLiveData<Int>()
    val repTimeLiveData = MutableLiveData<Int>()

    var isExiting = false
    var isOrientationLocked = false

    /** The rotation the device asked for while the orientation was locked. */
    var orientation: Int? = null
        /**
         * Written only through setOrientation; null until a rotation was asked for.
         */
        private set

    fun setWebsocketResponse(response: WebsocketResponse?) {
        websocketResponse = response
    }

    fun getWebsocketResponse(): WebsocketResponse? = websocketResponse

    /**
     * Read from the screen at each call, never stored.
     */
    fun isLandscape(): Boolean = ScreenUtils.isLandscape()

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    fun isShowLongTimeNoClick(): Boolean = showLongTimeNoClick

    fun setLongTimeNoClick(show: Boolean) {
        showLongTimeNoClick = show
    }

    fun isStopReceiveLongTimeNoClick(): Boolean = stopReceiveLongTimeNoClick

    /** The device's session stopped: its idle and out-of-minutes events are no longer acted on. */
    fun onVmStopped() {
        // Nothing here sets it back, so once stopped it stays stopped for this view model.
        stopReceiveLongTimeNoClick = true
    }

    /** The user's free minutes left for the game, or null when they cannot be loaded. */
    suspend fun loadRemainTime(gameId: Int): Int? = mModel?.remainTimes(gameId)?.data?.minutes

    /** The user's coins and F-coins, or null when they cannot be loaded. */
    suspend fun loadCoins(): CoinInfo? = mModel?.coins("coin")?.data

    /**
     * Same request as loadCoins with type fcoin instead of coin; null when the model or the
     * reply's data is absent.
     */
    suspend fun loadFCoins(): CoinInfo? = mModel?.coins("fcoin")?.data

    /** Ends the game: the queue client is told the game is over and the screen closes. */
    fun exitGame(activity: Activity) {
        // Order matters: marked stopped first so events arriving while the screen closes are not
        // acted on, then the queue client, then finish.
        onVmStopped()
        GameWebSocketClient.setGameOver()
        activity.finish()
    }
}
