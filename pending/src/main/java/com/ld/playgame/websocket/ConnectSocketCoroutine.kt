package com.ld.playgame.websocket

import com.hjq.toast.Toaster
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_base.utils.StringResUtils
import com.ld.lib_common.manage.UserSessionManager
import com.ld.lib_common.net.NetClientHolder
import com.ld.network.entity.ApiResponse
import com.ld.playgame.R
import com.ld.playgame.api.GameDetails
import com.ld.playgame.application.PlayGameApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

suspend fun ConnectSocketCoroutine(
    code: String, remainTimes: Int,
    isReconnect: Boolean,
    gameDetailsResponse: ApiResponse<GameDetails>?,
    gameId: Int
) {
    when (code) {
        "-3" -> {
            GameWebSocketClient.showLogin()
            return
        }

        "-4" -> {
            Toaster.showShort("你的账号已注销，无法登录")
            GameWebSocketClient.showLogin()
            return
        }

        else -> {

        }
    }
    //可用时长不足且非重连时弹出提示
    LogUtils.d("GameWebSocketClient", "remainTimes:$remainTimes")
    if (remainTimes <= 0 && !isReconnect) {
        GameWebSocketClient.showErrorDialog(
            gameDetailsResponse?.data?.gamePic2,
            StringResUtils.getString(
                PlayGameApplication.getInstance(),
                R.string.game_login_out_of_minutes
            )
        )
        return
    }
    GameWebSocketClient.gameDetails = gameDetailsResponse?.data
    withContext(Dispatchers.Main) {
        GameWebSocketClient.NotifyListeners()
    }

    GameWebSocketClient.currentGameId = gameId
    val originalUrl =
        "${UserSessionManager.getInstance().userId}&token=${UserSessionManager.getInstance().token}&gameId=7655&vipLevel=${UserSessionManager.getInstance().vipLevel}"
    //build webSocketRequest
    GameWebSocketClient.request = Request.Builder().url(originalUrl).build()
    //build client
    GameWebSocketClient.client = NetClientHolder.client
    GameWebSocketClient.webSocket = GameWebSocketClient.client?.newWebSocket(
        GameWebSocketClient.request ?: return,
        GameWebSocketClient.webSocketListener ?: return
    )
}
