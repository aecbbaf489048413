package com.ld.playgame.websocket

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_common.helper.safeApiCall
import com.ld.lib_common.manage.UserSessionManager
import com.ld.network.ApiFactory
import com.ld.network.entity.ApiResponse
import com.ld.playgame.activity.YunGameControlActivity
import com.ld.playgame.activity.YunQueueActivity
import com.ld.playgame.api.GameDetails
import com.ld.playgame.api.GameService
import com.ld.playgame.api.RemainTimes
import com.ld.playgame.application.PlayGameApplication
import com.ld.playgame.utils.TopActivityFinder
import com.ld.sdk.account.AccountApiImpl
import com.ld.sdk.account.entry.info.PublicUserInfo
import com.ld.sdk.account.entry.info.Session
import com.ld.sdk_api.LdCloudSdkApi
import java.io.IOException
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

object GameWebSocketClient {

    private const val tag = "GameWebSocketClient"

    private val mService by lazy { ApiFactory.getService<GameService>() }
    private var request: Request? = null
    private var client: OkHttpClient? = null
    private var webSocket: WebSocket? = null

    private var currentGameId: Int = -1
    private var gameDetails: GameDetails? = null
    var queueSuccessStatus = false
    private var isQueue = false
    private var isEnterGame = false//是否进入过游戏

    private val observers: ArrayList<WebSocketMsgObserver> by lazy {
        ArrayList()
    }

    private var heartBeatJob: Job? = null
    private var reconnectJob: Job? = null
    private var queueJob: Job? = null

    private var webSocketListener: WebSocketListener? = null
        get() {
            if (field == null) {
                field = GameWebSocketListener()
            }
            return field
        }

    fun start(gameId: Int? = null, isReconnect: Boolean = false) {
        LogUtils.log(tag, "GameWebSocketClient.start, gameId : $gameId")
        if (gameId == null || gameId == 0) {
            return
        }
        val currentActivity = TopActivityFinder.getTopActivity()
        if (currentActivity is FragmentActivity) {
            currentActivity.lifecycleScope.launch(Dispatchers.Main) {
                when (UserSessionManager.instance.isLogin) {
                    true -> {
                        val resp = remainTimes(gameId)
                        if (resp == null) {
                            showErrorDialog("哎呀，云游网络走丢了", AppUtils.getAppName())
                            return@launch
                        }
                        if (resp.state == 403) {
                            showLogin()
                        } else if (resp.success) {
                            val remainTimes = resp.data?.times ?: 0
                            if (remainTimes > 0) {
                                val resultBean = safeApiCall {
                                    mService.getGameDetails(gameId, 2)
                                }.getOrNull()
                                if (resultBean == null) {
                                    showErrorDialog("哎呀，云游网络走丢了", AppUtils.getAppName())
                                    return@launch
                                }
                                if (resultBean.success) {
                                    gameDetails = resultBean.data
                                    LogUtils.log(tag, "重连标志位:reconnect:" + isReconnect + "," + "排队标志位:isQueue" + isQueue + "," + "进入游戏标志" + "isEnterGame" + isEnterGame)
                                    if (!isReconnect && (!isQueue || isEnterGame)) {//首次启动
                                        isQueue = resultBean.data?.queueskip == 1
                                        if (isQueue) {//非vip进入排队输出
                                            ActivityUtils.startActivity(YunQueueActivity::class.java)
                                        } else {//vip进入游戏
                                            val name = gameDetails?.name

                                            GamePlayInfoReporter.setGamePackageInfo(name)
                                            ActivityUtils.startActivity(YunGameControlActivity::class.java)
                                        }
                                        currentGameId = gameId
                                    } else {//游戏内重连
                                        queueSuccessStatus = true
                                        LogUtils.log(tag, "gameDetails?.queueskip:" + gameDetails?.queueskip)
                                        val value = gameDetails?.queueskip == 1
                                        LogUtils.log(tag, "value:" + value + "," + "开始接受消息" + "开始请求socket")
                                        if (value) {//vip：进入游戏
                                            LogUtils.log(tag, "vip-通知服务器该用户可以进入游戏")
                                            enterAfterQueue()
                                        } else {//非vip：进入排队界面
                                            LogUtils.log(tag, "非vip-通知服务器可以开始排队")
                                            if (!UserSessionManager.instance.user.vipInfoBean.vip) {
                                                queueProcess()
                                            } else {
                                                queueProcess()
                                            }
                                        }
                                    }

                                } else {
                                    if (resultBean.state == 403) {
                                        showLogin()
                                    } else {
                                        when {
                                            resultBean.code == 400 -> {
                                                showTimeoutDialog("朕累了", AppUtils.getAppName())
                                            }
                                            gameDetails != null -> {
                                            }
                                            else -> {
                                                showErrorDialog("朕累了", AppUtils.getAppName())
                                            }
                                        }
                                    }
                                }
                            } else {
                                showTimeoutDialog("朕累了", AppUtils.getAppName())
                            }
                        } else {
                            if (resp.state == 403) {
                                showLogin()
                            } else {
                                showErrorDialog(resp.error, AppUtils.getAppName())
                            }
                        }
                    }
                    false -> showLogin()
                }
            }
        }
    }

    suspend fun remainTimes(gameId: Int?): ApiResponse<RemainTimes>? = safeApiCall {
        mService.getRemainTimes(gameId ?: 0)
    }.getOrNull()


    /**
     * 排队成功后，通知服务端进入游戏
     */
    fun enterAfterQueue() {
        webSocket?.send("{\"id\":\"${UserSessionManager.instance.userId}\",\"code\":2003}")
        LogUtils.log(tag, "排队成功后，通知服务端进入游戏")
    }

    /**
     * 向服务端请求排队
     */
    fun queueProcess() {
        queueJob?.cancel()
        queueJob = GlobalScope.launch {
            while (true) {
                webSocket?.send("{\"id\":\"${UserSessionManager.instance.userId}\",\"code\":1003}")
                delay(10 * 1000)
            }
        }
    }

    /**
     * 停止查询排队信息
     */
    fun stopQueryQueue() {
        LogUtils.log(tag, "停止查询排队信息")
        queueJob?.cancel()
    }

    /**
     * 排队成功后，告知服务器不进入游戏
     */
    fun cancelAfterQueue() {
        webSocket?.send("{\"id\":\"${UserSessionManager.instance.userId}\",\"code\":2004}")
        LogUtils.log(tag, "排队成功后，通知服务端不进入游戏")
    }

    /**
     * 定时发送心跳包
     */
    fun heartBeat() {
        heartBeatJob?.cancel()
        heartBeatJob = GlobalScope.launch {
            while (true) {
                webSocket?.send("{\"id\":\"${UserSessionManager.instance.userId}\",\"code\":2000}")
                delay(10 * 1000)
            }
        }
    }

    private fun stopHeartBeat() {
        heartBeatJob?.cancel()
        LogUtils.log(tag, "stopHeartBeat 断开心跳")
    }

    /**
     * 断线重连
     */
    fun reconnect() {
        if (reconnectJob?.isActive == true) {
            LogUtils.log(tag, "reconnect 定时任务已启动，跳过")
            return
        }
        if (ActivityUtils.getTopActivity() !is YunGameControlActivity) {
            LogUtils.log(tag, "stack top is not game page!")
            return
        }
        reconnectJob = GlobalScope.launch(Dispatchers.IO) {
            delay(2 * 1000)
            queueSuccessStatus = false
            while (true) {
                isQueue = true
                try {
                    if (gameDetails == null) {
                        LogUtils.log(tag, "fail to get GaneDetails")
                        return@launch
                    }
                    queueSuccessStatus = true
                    heartBeat()
                    LogUtils.log(tag, "开始重连-cmd:1621")
                    queueProcess()
                    return@launch
                } catch (e: IOException) {
                } catch (e: Exception) {
                    LogUtils.log(tag, "reconnect:${e.message}")
                }
                delay(5 * 1000)
            }
        }
    }

    /**
     * 关闭长连接
     */
    fun close() {
        webSocket?.let {
            LogUtils.log(tag, "close 关闭长连接")
            it.close(1000, null)
            webSocket = null
            stopReconnect()
            stopHeartBeat()
        }
    }

    /**
     * 结束重连
     */
    fun stopReconnect() {
        reconnectJob?.let {
            LogUtils.log(tag, "stopReconnect 结束发起重连任务")
            reconnectJob?.cancel()
            reconnectJob = null
        }
    }

    /**
     * 注册消息监听
     */
    fun registerMessageObserver(observer: WebSocketMsgObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
        }
    }

    /**
     * 注销消息监听
     */
    fun unregisterMessageObserver(observer: WebSocketMsgObserver) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    /**
     * 获取游戏详情
     */
    suspend fun gameDetails(gameId: Int): ApiResponse<GameDetails>? = safeApiCall {
        mService.getGameDetails(gameId, 2)
    }.getOrNull()

    /**
     * 发送ping数据包
     */
    fun sendPingPackage(time: Int) {
        GlobalScope.launch(Dispatchers.IO) {
            while (isActive) {
                delay(30_000)
                LdCloudSdkApi.instance().send_ping_package(time)
            }
        }
    }

    /**
     * 通过adb广播把用户信息发送给云设备
     */
    fun sendPublicUserInfo(deviceId: String?) {
        var currentSession: Session? = null
        val instance = AccountApiImpl.getInstance()
        currentSession = instance.curSession
        currentSession?.let { session ->
            val publicUserInfo = PublicUserInfo()
            publicUserInfo.username = session.userName
            publicUserInfo.userid = session.sessionId
            publicUserInfo.password = session.password
            publicUserInfo.login_info = session.loginInfo
            publicUserInfo.login_way = session.loginWay
            publicUserInfo.portrait_url = session.avatarUrl
            publicUserInfo.phoneNumber = session.mobile
            val publicJson = GsonUtils.toJson(publicUserInfo)
            val cmd =
                "am broadcast -a  com.ld.launcher.YUN_LAUNCHER_MSG -e publicUserInfo ${shellQuote(publicJson)}"
            LdCloudSdkApi.instance().native_send_adbcmd_tob(
                "YOUR_APP_ID",
                arrayOf(deviceId),
                1,
                cmd,
                PlayGameApplication.setRxJavaErrorHandler()
            )
        }

    }

    private fun shellQuote(value: String): String =
        "'" + value.replace("'", "'\\''") + "'"

    private fun showErrorDialog(cover: String?, content: String) {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is FragmentActivity) {
            currentActivity.lifecycleScope.launch(Dispatchers.Main) {
                ErrorDialog(currentActivity, content, cover).show()
            }
        }

    }

    private fun showTimeoutDialog(cover: String?, content: String) {
        val currentActivity = ActivityUtils.getTopActivity()
        if (currentActivity is FragmentActivity) {
            currentActivity.lifecycleScope.launch(Dispatchers.Main) {
                TimeoutDialog(currentActivity, content, cover).show()
            }
        }

    }

    fun showLogin() {
        val topActivity = TopActivityFinder.getTopActivity()
        if (topActivity is FragmentActivity) {
            topActivity.lifecycleScope.launch(Dispatchers.Main) {
                LoginDialog(topActivity).show()
            }
        }
    }
}
