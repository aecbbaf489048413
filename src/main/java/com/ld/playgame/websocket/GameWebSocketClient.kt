/*
 * Runs the game-queue WebSocket session as a process-wide singleton. start checks login, remaining
 * minutes and game details through the game API, opens the queue or game screen, and then
 * connects. When the socket opens, the listener starts a queue poll and a heartbeat, each sending
 * every 10 s. Each incoming message is parsed, given to every observer, and then drives dialogs,
 * notifications and navigation by its code. Shared flags (queueSuccessStatus, isQueue,
 * isEnterGame, started, isRetryDialogShowing) and three jobs carry state between these paths. A
 * drop after the game was entered starts a reconnect loop that calls start again with isReconnect
 * true until stopReconnect.
 */
package com.ld.playgame.websocket

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_base.utils.StringResUtils
import com.ld.lib_base.utils.ToasterUtils
import com.ld.lib_common.helper.safeApiCall
import com.ld.lib_common.manage.UserSessionManager
import com.ld.lib_common.net.OkHttpClientFactory
import com.ld.lib_common.utils.DebounceUtil
import com.ld.network.entity.ApiResponse
import com.ld.network.entity.QueueSuccess
import com.ld.playgame.R
import com.ld.playgame.activity.SplashYunGameActivity
import com.ld.playgame.activity.UnitPriceActivity
import com.ld.playgame.activity.YunGameControlActivity
import com.ld.playgame.activity.YunQueueActivity
import com.ld.playgame.api.GameDetails
import com.ld.playgame.api.GameService
import com.ld.playgame.api.RemainTimes
import com.ld.playgame.api.state
import com.ld.playgame.api.success
import com.ld.playgame.application.PlayGameApplication
import com.ld.playgame.dialog.ErrorGameDialog
import com.ld.playgame.dialog.LoginDialog
import com.ld.playgame.dialog.QueueDialog
import com.ld.playgame.dialog.QueueSuccessDialog
import com.ld.playgame.dialog.QuitGameConfirmDialog
import com.ld.playgame.dialog.QuitGameDialog
import com.ld.playgame.listener.QueueNotificationReceiver
import com.ld.playgame.utils.TopActivityFinder
import com.ld.sdk.account.AccountApiImpl
import com.ld.sdk.account.entry.info.PublicUserInfo
import com.ld.sdk.account.entry.info.Session
import com.ld.sdk_api.LdCloudSdkApi
import event.RxBus
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import notification.NotificationUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * 描述：WebSocket客户端单例类
 * 游戏排队websocket
 */
object GameWebSocketClient {

    private const val tag = "GameWebSocketClient"

    /**
     * Address of the queue WebSocket server (e.g. "ws://127.0.0.1:8080/queue"); the query the
     * client adds names the user, token, game and VIP level. A setting: the system property
     * "playgame.socketUrl" or this field.
     */
    @JvmStatic
    var socketUrl: String = System.getProperty("playgame.socketUrl", "")

    /** The game API on the app's current API address (a setting: AppConfig, NetworkInitHelper). */
    private val mService: GameService
        get() = GameServiceProvider()
    /**
     * Rebuilt on every connectSocket call.
     */
    private var request: Request? = null
    private var client: OkHttpClient? = null
    /**
     * The current socket. The listener compares each callback's socket against it, so callbacks
     * from a closed or replaced socket are ignored.
     */
    private var webSocket: WebSocket? = null
    /**
     * Set true by release and readable through isIsUserInitiatedClose.
     */
    private var isUserInitiatedClose = false

    // 添加状态标识
    private var isGameOver = false
    /**
     * True once connectSocket has created a socket and false after close; isStarted reports it.
     */
    private var started = false

    /**
     * The last game id recorded by start or connectSocket; reconnectLoop and retryConnect pass it
     * back to start.
     */
    private var currentGameId: Int = -1
    /**
     * Filled by start (two-argument details call) and again by connectSocket, and cleared by
     * release. reconnect gives up while it is null, and observers receive it through
     * notifyListeners and registerMessageObserver.
     */
    private var gameDetails: GameDetails? = null
    /**
     * On message 2002 it makes the queue dialog appear only once, because later 2002s only notify.
     * On message 1002 it chooses the queue-success dialog over entering the game directly.
     */
    var queueSuccessStatus = false
    /**
     * Set true when game details have queueskip other than 1. Together with isEnterGame it selects
     * start's first-launch branch or its reconnect branch.
     */
    var isQueue = false
    /**
     * Set by enterAfterQueue, by message 1002 and by setEnterGame. onClosed and onFailure
     * reconnect only while this is true; otherwise they show an error.
     */
    private var isEnterGame = false//是否进入过游戏

    /**
     * Lets only one error or timeout dialog show at a time; the dialog's buttons or dismissal
     * reset it.
     */
    private var isRetryDialogShowing = false

    /**
     * Observers stay registered until unregisterMessageObserver is called.
     */
    private val observers: ArrayList<WebSocketMsgObserver> by lazy(ObserverListProvider)

    /**
     * The heartbeat and queue jobs loop in GlobalScope, sending every 10 s until cancelled.
     * reconnectJob holds the single reconnect loop.
     */
    private var heartBeatJob: Job? = null
    private var reconnectJob: Job? = null
    private var queueJob: Job? = null

    /**
     * Created once and reused for every socket, so one listener object serves all connections. The
     * identity check in its callbacks is what tells the current socket from old ones.
     */
    private var webSocketListener: WebSocketListener? = null
        get() {
            if (field == null) {
                field = GameWebSocketListener()
            }
            return field
        }

    fun isStarted(): Boolean {
        return started
    }

    /**
     * Marks the session finished and then releases the socket and the cached details.
     */
    fun setGameOver() {
        isGameOver = true
        release()
    }

    private fun release() {
        // Normal-closure code 1000. webSocket is cleared right after, so when this socket's
        // onClosed arrives it no longer matches and neither reconnect nor an error dialog follows.
        webSocket?.close(1000, "退出")
        setIsUserInitiatedClose(true)
        // Clearing the reference makes later getWebSocket() calls return null, so pending sends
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

    fun getWebSocket(): WebSocket? {
        return webSocket
    }

    fun setWebSocket(webSocket: WebSocket?) {
        GameWebSocketClient.webSocket = webSocket
    }

    fun setEnterGame(status: Boolean) {
        isEnterGame = status
    }

    /**
     * A null or 0 id returns at once. The work runs in the top activity's lifecycleScope, so
     * nothing happens when the top activity is not a FragmentActivity, and the work stops if that
     * activity is destroyed.
     */
    fun start(gameId: Int? = null, isReconnect: Boolean = false) {
        LogUtils.log(tag, "GameWebSocketClient.start, gameId : $gameId")
        if (gameId == null || gameId == 0) {
            return
        }
        val currentActivity = TopActivityFinder.getTopActivity()
        if (currentActivity is FragmentActivity) {
            currentActivity.lifecycleScope.launch(Dispatchers.Main) {
                when (UserSessionManager.getInstance().isLoggedIn) {
                    true -> {
                        // A null response means the call failed, and an error dialog is shown.
                        // State 403 leads to login, and a success with positive minutes goes on to
                        // fetch the game details.
                        val resp = remainTimes(gameId)
                        if (resp == null) {
                            showErrorDialog(null, "哎呀，云游网络走丢了")
                            return@launch
                        }
                        if (resp.state == 403) {
                            showLogin()
                        } else if (resp.success) {
                            // Missing data or minutes count as 0, which shows the timeout dialog.
                            val remainTimes = resp.data?.minutes ?: 0
                            if (remainTimes > 0) {
                                val resultBean = safeApiCall {
                                    mService.getGameDetails(gameId, 2)
                                }.getOrNull()
                                if (resultBean == null) {
                                    showErrorDialog(null, "哎呀，云游网络走丢了")
                                    return@launch
                                }
                                if (resultBean.success) {
                                    gameDetails = resultBean.data
                                    LogUtils.log(tag, "重连标志位:reconnect:" + isReconnect + "," + "排队标志位:isQueue" + isQueue + "," + "进入游戏标志" + "isEnterGame" + isEnterGame)
                                    // This is the first-launch branch only when this is not a
                                    // reconnect and either no queue is active or the game was
                                    // already entered. Example: isReconnect false, isQueue true,
                                    // isEnterGame false takes the else branch. Calls from
                                    // reconnectLoop (isReconnect true) always take the else
                                    // branch.
                                    if (!isReconnect && (!isQueue || isEnterGame)) {//首次启动
                                        // A queueskip of 1 skips the queue and opens the game
                                        // screen; any other value, including null, opens the queue
                                        // screen.
                                        isQueue = resultBean.data?.queueskip != 1
                                        if (isQueue) {//非vip进入排队输出
                                            ActivityUtils.startActivity(YunQueueActivity::class.java)
                                        } else {//vip进入游戏
                                            GamePlayInfoReporter.setGamePackageInfo(gameDetails?.name)
                                            ActivityUtils.startActivity(YunGameControlActivity::class.java)
                                        }
                                        // The screen is opened before connecting, and
                                        // startConnection may still return without connecting if
                                        // it is debounced.
                                        currentGameId = gameId
                                        startConnection(isReconnect, gameId)
                                    } else {//游戏内重连
                                        // Setting this true makes startConnection close the
                                        // existing socket and jobs first, then reset the flag to
                                        // isReconnect.
                                        queueSuccessStatus = true
                                        startConnection(isReconnect, gameId)
                                        LogUtils.log(tag, "gameDetails?.queueskip:" + gameDetails?.queueskip)
                                        val value = gameDetails?.queueskip == 1
                                        LogUtils.log(tag, "value:" + value + "," + "开始接受消息" + "开始请求socket")
                                        // This runs after startConnection has returned, so
                                        // webSocket refers to the newly created socket unless the
                                        // call was debounced or stopped early. enterAfterQueue and
                                        // queueProcess send on that socket.
                                        if (value) {//vip：进入游戏
                                            LogUtils.log(tag, "vip-通知服务器该用户可以进入游戏")
                                            enterAfterQueue()
                                        } else {//非vip：进入排队界面
                                            LogUtils.log(tag, "非vip-通知服务器可以开始排队")
                                            queueProcess()
                                        }
                                    }

                                } else {
                                    if (resultBean.state == 403) {
                                        showLogin()
                                    } else {
                                        when {
                                            // Code 400 offers buying time. When details were
                                            // already cached, nothing is shown; otherwise an error
                                            // dialog appears.
                                            resultBean.code == 400 -> {
                                                showTimeoutDialog(null, "朕累了")
                                            }
                                            gameDetails != null -> {
                                            }
                                            else -> {
                                                showErrorDialog(null, "朕累了")
                                            }
                                        }
                                    }
                                }
                            } else {
                                showTimeoutDialog(null, "朕累了")
                            }
                        } else {
                            if (resp.state == 403) {
                                showLogin()
                            } else {
                                // A null message shows an empty error text.
                                showErrorDialog(null, resp.msg ?: "")
                            }
                        }
                    }
                    false -> showLogin()
                }
            }
        }
    }

    /**
     * Debounces repeated starts, closes a socket still open from a finished queue, then fetches
     * the minutes and details and connects.
     */
    private suspend fun startConnection(isReconnect: Boolean, gameId: Int) {
        // A second call within 500 ms of the last one for this key returns without connecting.
        if (DebounceUtil.isDebounced("GameWebSocketClient-start", 500)) {
            LogUtils.d("GameWebSocketClient", "")
            return
        }
        //判断是否成功进入游戏
        if (queueSuccessStatus) {
            // close also cancels polling, heartbeat and reconnect jobs and sets started false. The
            // flag then stays true only for reconnects.
            close()
            queueSuccessStatus = isReconnect
        }
        //获取游戏分钟数
        withContext(Dispatchers.IO) {
            loadGameAndConnect(gameId, isReconnect)
        }
    }

    /**
     * Runs on the IO dispatcher. It fetches the minutes again plus the single-argument game
     * details, then switches to Main to connect. The code is turned into a string, and a null
     * response or code becomes "-3". Example: a failed minutes call gives "-3", which logs the
     * user out and shows login.
     */
    private suspend fun loadGameAndConnect(
        gameId: Int,
        isReconnect: Boolean
    ) {
        val remainTimesResponse = remainTimes(gameId)

        LogUtils.d(
            "GameWebSocketClient",
            "remainTimesResponse:${GsonUtils.toJson(remainTimesResponse)}"
        )
        //获取游戏详情
        val gameDetailsResponse = gameDetails(gameId)
        val code = remainTimesResponse?.code?.toString() ?: "-3"
        val remainTimes = remainTimesResponse?.data?.minutes ?: 0

        withContext(Dispatchers.Main) {
            connectSocket(
                code,
                remainTimes,
                isReconnect,
                gameDetailsResponse,
                gameId
            )
        }
    }

    /**
     * "-3" and "-4" stop here and show login. Zero minutes stop a first connection with an
     * out-of-minutes dialog, but a reconnect still connects.
     */
    private suspend fun connectSocket(
        code: String, remainTimes: Int,
        isReconnect: Boolean,
        gameDetailsResponse: ApiResponse<GameDetails>?,
        gameId: Int
    ) {
        when (code) {
            "-3" -> {
                showLogin()
                return
            }

            "-4" -> {
                Toaster.showShort("你的账号已注销，无法登录")
                showLogin()
                return
            }

            else -> {

            }
        }
        //可用时长不足且非重连时弹出提示
        LogUtils.d("GameWebSocketClient", "remainTimes:$remainTimes")
        if (remainTimes <= 0 && !isReconnect) {
            showErrorDialog(
                gameDetailsResponse?.data?.gamePic2,
                StringResUtils.getString(
                    PlayGameApplication.getInstance(),
                    R.string.game_login_out_of_minutes
                )
            )
            return
        }
        setGameDetails(gameDetailsResponse?.data)
        withContext(Dispatchers.Main) {
            notifyListeners()
        }

        currentGameId = gameId
        val originalUrl =
            "$socketUrl?userId=${UserSessionManager.getInstance().userId}&token=${UserSessionManager.getInstance().token}&gameId=$gameId&vipLevel=${UserSessionManager.getInstance().vipLevel}"
        //build webSocketRequest
        request = Request.Builder().url(originalUrl).build()
        //build client
        client = OkHttpClientFactory.clientWithNoSSL()
        // newWebSocket connects asynchronously, and onOpen later starts queue polling. If request
        // or listener were null, the method would return with started still false.
        webSocket = client?.newWebSocket(
            request ?: return,
            webSocketListener ?: return
        )
        started = true
    }

    /** 查询用户游戏剩余时间 */
    suspend fun remainTimes(gameId: Int?): ApiResponse<RemainTimes>? = safeApiCall {
        // Any failure comes back as null through getOrNull. start treats that as a network error,
        // and loadGameAndConnect treats it as code "-3".
        mService.getRemainTimes(
            UserSessionManager.getInstance().userId,
            UserSessionManager.getInstance().token,
            gameId?.toString(),
            UserSessionManager.getInstance().vipLevel
        )
    }.getOrNull()

    /**
     * 获取游戏详情
     */
    suspend fun gameDetails(gameId: Int): ApiResponse<GameDetails>? = safeApiCall {
        // This single-argument call differs from the two-argument details call used in start.
        mService.getGameDetails(gameId.toString())
    }.getOrNull()

    fun getGameDetails(): GameDetails? {
        return gameDetails
    }

    fun setGameDetails(gameDetails: GameDetails?) {
        this.gameDetails = gameDetails
    }

    /**
     * Listeners receive the current gameDetails; none are told while it is null.
     */
    fun notifyListeners() {
        gameDetails?.let { gameDetails ->
            observers.forEach {
                it.onGameDetails(gameDetails)
            }
        }
    }

    /**
     * 排队成功后，通知服务端进入游戏
     */
    fun enterAfterQueue() {
        // The flag is set before sending, so a later close or failure reconnects. With no socket,
        // nothing is sent but the flag still changes.
        isEnterGame = true
        webSocket?.send("{\"id\":\"${UserSessionManager.getInstance().userId}\",\"code\":2003}")
        LogUtils.log(tag, "排队成功后，通知服务端进入游戏")
    }

    /**
     * 游戏排队流程
     */
    fun queueProcess(activity: Activity) {
        // Re-runs queue polling only when a socket exists and the queue-success flag is set.
        if (webSocket != null && queueSuccessStatus) {
            queueProcess()
        }
    }

    /**
     * 向服务端请求排队
     */
    fun queueProcess() {
        LogUtils.info("GameWebSocketClient", "查询排队信息 $observers")
        // 停止查询队列
        stopQueryQueue()
        // 停止心跳
        stopHeartBeat()
        // 开始查询队列
        queueJob = GlobalScope.launch {
            while (true) {
                // The first query (code 1003) goes out immediately, then one every 10 s. webSocket
                // is read on each pass, so a replaced socket is picked up, and a null socket skips
                // the send.
                webSocket?.send("{\"id\":\"${UserSessionManager.getInstance().userId}\",\"code\":1003}")
                delay(10 * 1000)
            }
        }
        // 开始心跳
        heartBeat()
    }

    /**
     * 停止查询排队信息
     */
    fun stopQueryQueue() {
        LogUtils.log(tag, "停止查询排队信息")
        // Cancels the job without clearing the reference; cancelling a finished job has no effect.
        queueJob?.cancel()
    }

    /**
     * 排队成功后，告知服务器不进入游戏
     */
    fun cancelAfterQueue() {
        // Code 2004 with the user id; nothing is sent when there is no socket.
        webSocket?.send("{\"id\":\"${UserSessionManager.getInstance().userId}\",\"code\":2004}")
        LogUtils.log(tag, "排队成功后，通知服务端不进入游戏")
    }

    /**
     * 定时发送心跳包
     */
    fun heartBeat() {
        // Replaces any running heartbeat. Code 2000 is sent at once and then every 10 s until
        // stopHeartBeat or close.
        heartBeatJob?.cancel()
        heartBeatJob = GlobalScope.launch {
            while (true) {
                webSocket?.send("{\"id\":\"${UserSessionManager.getInstance().userId}\",\"code\":2000}")
                delay(10 * 1000)
            }
        }
    }

    /**
     * 停止心跳
     */
    fun stopHeartBeat() {
        heartBeatJob?.cancel()
        LogUtils.log(tag, "stopHeartBeat 断开心跳")
    }

    /**
     * 断线重连
     */
    fun reconnect() {
        // Only one reconnect job may run, and only while the game screen is on top; otherwise the
        // drop is just logged.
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
            // These flags are changed after a 2 s delay. Because isQueue is true and the loop
            // passes isReconnect true, start takes its reconnect branch.
            queueSuccessStatus = false
            isQueue = true
            try {
                // Without cached details the job ends here, with the flags already changed above.
                if (gameDetails == null) {
                    LogUtils.log(tag, "fail to get GaneDetails")
                    return@launch
                }
                queueSuccessStatus = true
                LogUtils.log(tag, "开始重连-cmd:1621")
                reconnectLoop()
            } catch (e: IOException) {
            } catch (e: Exception) {
                LogUtils.log(tag, "reconnect:${e.message}")
            }
        }
    }

    /**
     * WebSocket 重连循环：先等待 10 秒，之后每 10 秒尝试重连一次。
     */
    private suspend fun CoroutineScope.reconnectLoop() {
        // An extension on the job's scope, so isActive reflects reconnectJob and stopReconnect
        // ends the loop at its next check.
        LogUtils.i("GameWebSocketClient", "reconnect " + "尝试重连，启动循环")
        if (!isActive) return
        // 首次调用时先等待 10 秒再重连
        delay(10000L)
        // Attempts repeat every 10 s until the job is cancelled by stopReconnect (pong or your
        // turn); a successful connection does not stop this loop by itself.
        while (isActive) {
            launch(Dispatchers.Main) {
                ToasterUtils.showBlankToast("debug:(发起websocket重连)")
            }
            LogUtils.i("GameWebSocketClient", "reconnect " + "发起重连websocket")
            // start only launches work in the top activity's scope and returns, so attempts do not
            // wait for the previous one. The first attempt comes about 12 s after reconnect() (2 s
            // plus 10 s).
            start(currentGameId, true)
            if (!isActive) break
            delay(10000L)
        }
    }

    /**
     * 重新发起连接（错误弹窗的重连按钮）
     */
    private fun retryConnect() {
        // Uses isReconnect false, so start follows the first-launch rules for the current flags.
        start(currentGameId)
    }

    /**
     * 关闭长连接
     */
    fun close() {
        // Jobs stop first so no loop sends on a closing socket. Clearing webSocket makes this
        // socket's onClosed be ignored. started becomes false even when there was no socket.
        stopQueryQueue()
        stopHeartBeat()
        stopReconnect()
        webSocket?.let {
            LogUtils.log(tag, "close 关闭长连接")
            it.close(1000, null)
            webSocket = null
        }
        started = false
    }

    /**
     * 结束重连
     */
    fun stopReconnect() {
        // Cancels only the loop; a start already launched in an activity's scope keeps running.
        reconnectJob?.let {
            LogUtils.log(tag, "stopReconnect 结束发起重连任务")
            reconnectJob?.cancel()
            reconnectJob = null
        }
    }

    /**
     * 注册消息监听；已有游戏详情时立即通知
     */
    fun registerMessageObserver(observer: WebSocketMsgObserver) {
        // A duplicate registration is ignored and gets no second immediate callback.
        if (!observers.contains(observer)) {
            observers.add(observer)
            gameDetails?.let {
                observer.onGameDetails(it)
            }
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
     * 发送ping数据包
     */
    fun sendPingPackage(time: Int) {
        // Each call starts another loop whose job is not stored, so close and the stop methods do
        // not affect it. The first ping goes after 30 s.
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
        val currentSession: Session? = AccountApiImpl.getInstance().curSession
        // Without a current session nothing is sent.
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
                PlayGameApplication.ldCallBack
            )
        }

    }

    /**
     * Single-quote shell escaping: each quote becomes close-quote, escaped quote, reopen-quote.
     * Example: a'b gives 'a'\''b'.
     */
    private fun shellQuote(value: String): String =
        "'" + value.replace("'", "'\\''") + "'"

    /**
     * OkHttp calls these methods on its own threads; onMessage moves message handling to the UI
     * thread.
     */
    class GameWebSocketListener internal constructor() : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            LogUtils.info("GameWebSocketClient", "连接已打开，开始查询排队信息")
            // Starts queue polling and the heartbeat as soon as the connection opens.
            queueProcess()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            ThreadUtils.runOnUiThread {
                processMessage(text)
            }
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            // A socket this client closed (or replaced) is no longer the current one.
            if (webSocket != GameWebSocketClient.webSocket) return
            // After the game was entered, a drop leads to reconnect, which still requires the game
            // screen on top. Otherwise the reason is shown as a toast and an error dialog.
            queueSuccessStatus = false

            LogUtils.info("GameWebSocketClient", "onClosed code: $code")
            LogUtils.info("GameWebSocketClient", "onClosed reason: $reason")
            if (isEnterGame) {
                reconnect()
            } else {
                Toaster.showLong("onClosed reason: $reason")
                showErrorDialog(gameDetails?.gamePic2, "onClosed reason: $reason")
            }
        }


        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            // The same identity check and the same reconnect-or-dialog choice as onClosed, with
            // the throwable as the text.
            if (webSocket != GameWebSocketClient.webSocket) return
            LogUtils.info("GameWebSocketClient", "onFailure Throwable: $t")
            if (isEnterGame) {
                reconnect()
            } else {
                Toaster.showLong("onFailure Throwable: $t")
                showErrorDialog(gameDetails?.gamePic2, "onFailure Throwable: $t")
            }
        }


        companion object {

            /**
             * Runs on the UI thread. The whole text is parsed into QueueSuccess, and observers get
             * every message, including codes not handled below.
             */
            private fun processMessage(
                text: String
            ) {
                val activity = ActivityUtils.getTopActivity()
                val queueSuccess = Gson().fromJson(text, QueueSuccess::class.java)
                val websocketResponse = queueSuccess.data
                LogUtils.info(
                    "GameWebSocketClient",
                    "onMessage text: $text, observers: $observers"
                )
                observers.toList().forEach {
                    it.onMessageArrive(queueSuccess.code, queueSuccess)
                }
                when (queueSuccess.code) {
                    // Stops heartbeat and polling, closes the queue dialog, and fills the response
                    // with icon, name and the current time. With queueSuccessStatus true it shows
                    // the queue-success dialog; otherwise it enters the game directly and stops
                    // reconnecting.
                    1002 -> {
                        LogUtils.info(
                            "GameWebSocketClient",
                            "$text, 是否正在排队: $queueSuccessStatus"
                        )
                        stopHeartBeat()
                        QueueDialog.dismiss()
                        stopQueryQueue()
                        websocketResponse?.icon = gameDetails?.gamePic1
                        websocketResponse?.gameName = gameDetails?.gameName
                        websocketResponse?.connectTimes = TimeUtils.getNowString()
                        if (queueSuccessStatus) {
                            AppUtils.isAppForeground()
                            if (activity is FragmentActivity) {
                                QueueSuccessDialog.showDialog(
                                    activity.supportFragmentManager,
                                    websocketResponse ?: return
                                ) {
                                }
                            }
                            queueSuccessStatus = false
                            AppUtils.isAppForeground()
                            return
                        }
                        isQueue = false
                        queueSuccessStatus = false
                        setEnterGame(true)
                        // Missing data returns here before RxBus is notified and before
                        // reconnecting stops.
                        YunGameControlActivity.start(activity, websocketResponse ?: return)
                        RxBus.getInstance().send(78, 0)
                        stopReconnect()
                    }
                    // 排队中
                    2002 -> {
                        // Example: a first 2002 with order 8 and the flag false sets the flag and
                        // shows the queue dialog. A later 2002 with order 4 while the app is in
                        // the background posts a notification ending in 4. An order of 0 or a
                        // missing order does nothing.
                        val queueNum = websocketResponse?.order ?: 0
                        LogUtils.info(
                            "GameWebSocketClient",
                            "$queueNum$queueSuccessStatus"
                        )

                        if (queueNum > 0) {
                            if (queueSuccessStatus) {
                                // 快到你了,更新通知栏
                                if (!AppUtils.isAppForeground() && queueNum <= 5) {
                                    NotificationUtils.sendNotify(
                                        Utils.getApp(),
                                        Utils.getApp()
                                            .getString(R.string.queue_queuing),
                                        Utils.getApp()
                                            .getString(R.string.queue_queuing) + queueNum + "",
                                        0, QueueNotificationReceiver::class.java
                                    )
                                }
                                return
                            }
                            queueSuccessStatus = true
                            if (activity is FragmentActivity) {
                                activity.lifecycleScope.launch(Dispatchers.Main) {
                                    QueueDialog.show(
                                        activity.supportFragmentManager,
                                        gameDetails?.gameName ?: "",
                                        queueNum,
                                        gameDetails?.gamePic2,
                                        {})
                                }
                            }
                        }
                    }

                    // Only ends the reconnect loop; the socket and other jobs keep running.
                    2001 -> {
                        stopReconnect()
                    }

                    1100, 1101 -> {
                        if (activity is FragmentActivity) {
                            // Shows the server's message, and all three callbacks are empty.
                            QuitGameDialog.show(
                                activity.supportFragmentManager,
                                false,
                                queueSuccess.msg,
                                gameDetails?.gamePic2,
                                {
                                },
                                {
                                },
                                {

                                }
                            )
                        }
                    }

                    1102 -> {
                        if (activity is FragmentActivity) {
                            // Only with a FragmentActivity on top; showLogin also logs the user
                            // out.
                            ToasterUtils.showShort("")
                            showLogin()
                        }
                    }

                    1103 -> {
                        showTimeoutDialog(
                            gameDetails?.gamePic2,
                            StringResUtils.getString(
                                PlayGameApplication.getInstance(),
                                R.string.game_out_of_minutes
                            )
                        )
                    }

                    1104 -> {
                        // Stops every job and clears the socket. isEnterGame is left as it is, but
                        // the closed socket's callbacks no longer match and are ignored.
                        close()
                    }
                }
            }
        }
    }

    /**
     * Websocket连接错误弹窗
     */
    private fun showErrorDialog(cover: String?, content: String) {
        LogUtils.info("GameWebSocketClient", "showErrorDialog isRetryDialogShowing: $isRetryDialogShowing")
        // The flag is set only when a FragmentActivity is on top; otherwise the message is dropped
        // and the flag stays false.
        if (!isRetryDialogShowing) {
            val currentActivity = ActivityUtils.getTopActivity()
            if (currentActivity is FragmentActivity) {
                isRetryDialogShowing = true
                showErrorDialog(currentActivity, content, cover)
            }
        }
    }

    private fun showErrorDialog(
        topActivity: Activity,
        content: String?,
        cover: String?
    ) {
        // Posts to the main thread, so the caller's thread does not matter. Quit exits the app,
        // and reconnect calls start again with the last game id.
        CoroutineScope(Dispatchers.Main).launch {
            val fragmentManager = (topActivity as FragmentActivity).supportFragmentManager

            ErrorGameDialog.show(
                fragmentManager, false,
                content ?: "", cover,
                onQuit = {
                    AppUtils.exitApp()
                },
                onReconnect = {
                    retryConnect()
                }, timeout = {}, onDismiss = {
                    isRetryDialogShowing = false
                }
            )
        }
    }

    /**
     * 游戏时长超时弹窗：购买时长或退出
     */
    private fun showTimeoutDialog(cover: String?, content: String) {
        LogUtils.info("GameWebSocketClient", "showTimeoutDialog isRetryDialogShowing: $isRetryDialogShowing")
        // Shares the one-dialog flag with the error dialog.
        if (!isRetryDialogShowing) {
            val currentActivity = ActivityUtils.getTopActivity()
            if (currentActivity is FragmentActivity) {
                isRetryDialogShowing = true
                currentActivity.lifecycleScope.launch(Dispatchers.Main) {
                    QuitGameConfirmDialog.show(
                        currentActivity.supportFragmentManager,
                        cover,
                        content,
                        {
                            // Either button clears the flag. This one opens the price page with
                            // 999, and the other finishes the activity.
                            UnitPriceActivity.start(currentActivity, 999)
                            isRetryDialogShowing = false
                        },
                        {
                            currentActivity.finish()
                            isRetryDialogShowing = false
                        }
                    )
                }
            }
        }
    }

    fun showLogin() {
        // Finds the top activity through TopActivityFinder, as start does, and does nothing when
        // it is not a FragmentActivity.
        val topActivity = TopActivityFinder.getTopActivity()
        if (topActivity is FragmentActivity) {
            topActivity.lifecycleScope.launch(Dispatchers.Main) {
                showLogin(topActivity)
            }
        }
    }

    private fun showLogin(topActivity: FragmentActivity) {
        // Logs out first. On the game screen it moves to the splash screen and finishes; elsewhere
        // it shows the login dialog.
        UserSessionManager.getInstance().logout(topActivity)
        if (topActivity is YunGameControlActivity) {
            topActivity.startActivity(
                Intent(
                    topActivity,
                    SplashYunGameActivity::class.java
                )
            )
            topActivity.finish()
        } else {
            LoginDialog.showDialog(topActivity.supportFragmentManager, "", 0) {}
        }
    }
}
