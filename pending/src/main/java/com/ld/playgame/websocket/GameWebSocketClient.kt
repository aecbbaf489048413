package com.ld.playgame.websocket

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.d_2
import com.ld.lib_common.manage.ActivityManager2
import com.ld.lib_common.manage.UserSessionManager
import com.ld.playgame.activity.SplashYunGameActivity
import com.ld.playgame.activity.YunGameControlActivity
import com.ld.playgame.dialog.ErrorGameDialog
import com.ld.playgame.dialog.QuitGameDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.WebSocket

/**
 * 描述：WebSocket客户端单例类
 *
 */
object GameWebSocketClient {
    private var webSocket: WebSocket? = null
    private var isUserInitiatedClose = false

    fun setGameOver() {
        // isGameOver is set before release() and is never reset in this object.
        isGameOver = true
        release()
    }

    private fun release() {
        // Code 1000 is the WebSocket normal-closure status; the flag is set right after so close
        // handling can tell this close came from the client.
        webSocket?.close(1000, "退出")
        setIsUserInitiatedClose(true)
        // Clearing the reference makes later getWebSocket() calls return null, so pending pings
        // are skipped rather than sent.
        webSocket = null
        gameDetails = null
    }

    fun isIsUserInitiatedClose(): Boolean {
        return isUserInitiatedClose
    }

    fun setIsUserInitiatedClose(isUserInitiatedClose: Boolean) {
        GameWebSocketClient.isUserInitiatedClose = isUserInitiatedClose
    }

    // 添加状态标识
    private var isGameOver = false



    fun getWebSocket(): WebSocket? {
        return webSocket
    }

    fun setWebSocket(webSocket: WebSocket?) {
        GameWebSocketClient.webSocket = webSocket
    }

    // Sends a ping once per second, `time` times, then cancels its own scope
    private fun sendPingPackage(time: Int) {
        // Each call starts a new scope, so overlapping calls send pings in parallel; with time = 3
        // the last ping goes out about 3 seconds after the call.
        CoroutineScope(Dispatchers.IO).launch {
            for (i in 0 until time) {
                delay(1000)
                getWebSocket()?.send(
                    "{\"id\":\"" + UserSessionManager.getInstance()
                        .getUserId() + "\",\"code\":2001}"
                )
            }
            cancel()
        }
    }

    private fun showErrorDialog(
        topActivity: Activity,
        content: String?,
        cover: String?
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // The cast throws if the top activity is not a FragmentActivity.
            val fragmentManager = (topActivity as FragmentActivity).supportFragmentManager

            ErrorGameDialog.show(
                fragmentManager, false,
                content, cover,
                onExitClickListener = {
                    d_2.g()
                },
                onRestartListener = {
                    start(7655)
                }, onCancelClickListener = {},onDismissListener = {}
            )
        }
    }

    private fun showLogin(topActivity: Activity) {
        CoroutineScope(Dispatchers.Main).launch {
            UserSessionManager.getInstance().logout(topActivity)
            // Inside the game screen, the user is returned to the splash screen instead of the
            // login check, and the current screen is closed.
            if (topActivity is YunGameControlActivity) {
                topActivity.startActivity(
                    Intent(
                        topActivity,
                        SplashYunGameActivity::class.java
                    )
                )
                topActivity.finish()
            } else {
                ActivityManager2.getInstance().checkLogin(
                    topActivity
                ) { success ->
                    if (success) {
                        start(7655)
                    }
                }
            }
        }
    }

    private fun showTimeoutDialog(
        topActivity: Activity,
        content: String?,
        cover: String?
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            val fragmentManager = (topActivity as FragmentActivity).supportFragmentManager

            QuitGameDialog.show(fragmentManager, false,
                content, cover,
                onExitClickListener = {
                    d_2.g()
                }, onCancelClickListener = {},onDismissListener = {}
            )
        }
    }
    /**
     * Listeners receive the current gameDetails, which is null after release().
     */
    fun NotifyListeners() {
        for (listener in observers) {
            listener.onGameDetails(gameDetails)
        }
    }

    private var gameDetails: GameDetailsActive? = null
    /**
     * Observers stay registered until removeObserver is called; adding the same listener twice
     * makes it notified twice.
     */
    private var observers: ArrayList<GameWebSocketObserver> = ArrayList()
    fun setGameDetails(gameDetails: GameDetailsActive?) {
        GameWebSocketClient.gameDetails = gameDetails
    }

    fun addObserver(listener: GameWebSocketObserver) {
        observers.add(listener)
    }

    fun removeObserver(listener: GameWebSocketObserver?) {
        observers.remove(listener)
    }

    fun getGameDetails(): GameDetailsActive? {
        return gameDetails
    }
}
