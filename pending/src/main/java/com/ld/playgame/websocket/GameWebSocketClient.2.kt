package com.ld.playgame.websocket

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.bg_2
import com.blankj.utilcode.util.d_2
import com.google.gson.Gson
import com.hjq.toast.Toaster
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_base.utils.ToastUtils2
import com.ld.lib_base.utils.StringResUtils
import com.ld.network.entity.QueueSuccess
import com.ld.playgame.R
import com.ld.playgame.activity.YunGameControlActivity
import com.ld.playgame.api.GameDetails
import com.ld.playgame.application.PlayGameApplication
import com.ld.playgame.dialog.QueueDialog
import com.ld.playgame.dialog.QueueSuccessDialog
import com.ld.playgame.dialog.QuitGameDialog
import com.ld.playgame.listener.QueueNotificationReceiver
import event.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import notification.NotificationUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

/**
 * 游戏排队websocket
 */
object GameWebSocketClient {
    private var started = false
    private var websocketOpenRetryCount = 0
    private val INTERVAL = 5 * 1000
    private var queueInfoFlow: Disposable? = null
    private var heartBeatFlow: Disposable? = null
    private var onTimeoutRetryConnectFlow: Disposable? = null
    private var serverAddress: String? = null
    private var accountId: String? = null
    private var phoneId: String? = null
    private var token: String? = null
    private var isEnterGame = false
    private var queueSuccessStatus = false

    private val observers = mutableListOf<WebSocketMsgObserver>()
    private var webSocket: WebSocket? = null
    private var isQueue = false
    private var gameDetails: GameDetails? = null

    private var isRetryDialogShowing = false

    fun isStarted(): Boolean {
        return started
    }

    fun isQueue(): Boolean {
        return isQueue
    }

    fun setQueue(queue: Boolean) {
        isQueue = queue
    }

    fun setGameDetails(gameDetails: GameDetails?) {
        this.gameDetails = gameDetails
        gameDetails?.let { gameDetails ->
            observers.forEach {
                it.onGameDetails(gameDetails)
            }
        }
    }


    // 创建一个单例的OkHttpClient实例
     private val client: OkHttpClient = OkHttpClient()


    fun start(serverAddress: String?, accountId: String, phoneId: String, token: String) {
        this.serverAddress = serverAddress
        this.accountId = accountId
        this.phoneId = phoneId
        this.token = token
        this.isEnterGame = false
        websocketOpenRetryCount = 0
        if (started) {
            close()
        }
        // 确保url不为空
        serverAddress?.let { serverAddress->
            // 构建请求对象
            val request = Request.Builder().url(serverAddress).build()

            // 创建一个webSocket连接
            webSocket = client.newWebSocket(request, GameWebSocketListener());


            started = true
        }
    }


    fun setQueueSuccessStatus(status: Boolean) {
        queueSuccessStatus = status
    }

    fun setEnterGame(status: Boolean) {
        isEnterGame = status
    }

    fun close() {
        if (queueSuccessStatus) {
            return;
        }
        stopQueryQueue()
        stopHeartBeat()
        stopRetryJob()
        if (webSocket != null) {
            if (!queueSuccessStatus) {
                PlayGameApplication.getInstance().cacheOpenGame.clearLastGameInfo()
            }
            webSocket!!.cancel()
            webSocket!!.close(1000, "")
            webSocket = null
        }
        started = false
        if (Activity::class.java.isAssignableFrom(ActivityUtils.getTopActivity()::class.java)) {
            queueProcess(ActivityUtils.getTopActivity() as Activity)
        }
    }

    /**
     * 进入游戏
     */
    fun EnterTheGame() {
        if (webSocket != null) {
            isEnterGame = true
            webSocket!!.cancel()
            webSocket!!.close(1000, "")
            webSocket = null
        }
        started = false
    }

    /**
     * 游戏排队流程
     */
    fun queueProcess(activity: Activity) {
        if (webSocket != null && queueSuccessStatus) {
            queueProcess()
        }
    }

    /**
     * 游戏排队详细流程
     */
    fun queueProcess() {
        LogUtils.info("GameWebSocketClient", "查询排队信息准备 $serverAddress $accountId $phoneId $observers")
        if (serverAddress.isNullOrEmpty() || accountId.isNullOrEmpty() || phoneId.isNullOrEmpty() || token.isNullOrEmpty() || observers.isEmpty()) return
        LogUtils.info("GameWebSocketClient", "查询排队信息 $serverAddress $accountId $phoneId $observers")
        // 停止查询队列
        stopQueryQueue()
        // 停止心跳
        stopHeartBeat()
        // 开始查询队列
        startQueryQueue()
        // 开始心跳
        startHeartBeat()
    }

    /**
     * 停止查询队列
     */
    fun stopQueryQueue() {
        queueInfoFlow?.dispose()
    }

    /**
     * 停止心跳
     */
    fun stopHeartBeat() {
        heartBeatFlow?.dispose()
    }

    /**
     * 开始查询队列
     */
    private fun startQueryQueue() {
        queueInfoFlow = io.reactivex.Observable.interval(INTERVAL.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                accountId?.let {
                    queryQueue(it, phoneId.orEmpty(), token)
                }
            }
    }

    private fun queryQueue(accountId: String, phoneId: String, token: String?) {
        HttpUtils.queryQueue(accountId, phoneId, "")
    }

    /**
     * 开始心跳
     */
    private fun startHeartBeat() {
        heartBeatFlow = io.reactivex.Observable.interval(INTERVAL.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                webSocket?.let {
                    HttpUtils.sendMessage(it, Constants.TYPE_HEART_BEAT, "")
                    LogUtils.info("GameWebSocketClient", "这是一个测试$it")
                }
            }
    }

    /**
     * 注册观察者
     */
    fun registerObserver(observer: WebSocketMsgObserver) {
        if (!observers.contains(observer)) {
            observers.add(observer)
            gameDetails?.let {
                observer.onGameDetails(it)
            }
        }
    }

    /**
     * 取消注册
     */
    fun unregisterObserver(observer: WebSocketMsgObserver) {
        if (observers.contains(observer)) {
            observers.remove(observer)
        }
    }

    fun getServerAddress(): String? {
        return serverAddress
    }

    fun showLogin() {
        MoreWindowsManager.instance.closeAll()
        PlayGameApplication.getInstance().clean()
        ThreadUtils.runOnUiThreadDelayed({
            PreferenceUtil.remove(Constants.Config.ACCESS_TOKEN)
            ActivityUtils.startActivity(
               LoginActivity::class.java
            )
        }, 300)
    }

    class GameWebSocketListener internal constructor() : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            LogUtils.info("GameWebSocketClient", "连接已打开，开始查询排队信息")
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
            setQueueSuccessStatus(false);

            LogUtils.info("GameWebSocketClient", "onClosed code: $code")
            LogUtils.info("GameWebSocketClient", "onClosed reason: $reason")
            if (isEnterGame) {

            } else {
                Toaster.showLong("onClosed reason: $reason")
                showErrorDialog(gameDetails?.gamePic2, "onClosed reason: $reason")
            }
        }


        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            LogUtils.info("GameWebSocketClient", "onFailure Throwable: $t")
            if (isEnterGame) {

            } else {
                Toaster.showLong("onFailure Throwable: $t")
                showErrorDialog(gameDetails?.gamePic2, "onFailure Throwable: $t")
            }
        }


        companion object {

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
                observers.forEach {
                    it.onMessageArrive(queueSuccess.code, queueSuccess)
                }
                when (queueSuccess.code) {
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
                        websocketResponse?.connectTimes = bg_2.c()
                        if (queueSuccessStatus) {
                            d_2.d()
                            if (activity is FragmentActivity) {
                                QueueSuccessDialog.showDialog(
                                    activity.supportFragmentManager,
                                    websocketResponse ?: return
                                ) {
                                }
                            }
                            setQueueSuccessStatus(false)
                            d_2.d()
                            return
                        }
                        setQueue(false)
                        setQueueSuccessStatus(false)
                        setEnterGame(true)
                        YunGameControlActivity.start(activity, websocketResponse ?: return)
                        RxBus.getInstance().send(78, 0)
                        stopReconnect()
                    }
                    // 排队中
                    2002 -> {
                        val queueNum = websocketResponse?.order ?: 0
                        LogUtils.info(
                            "GameWebSocketClient",
                            "$queueNum$queueSuccessStatus"
                        )

                        if (queueNum > 0) {
                            if (queueSuccessStatus) {
                                // 快到你了,更新通知栏
                                if (!d_2.d() && queueNum <= 5) {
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
                            setQueueSuccessStatus(true)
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

                    2001 -> {
                        stopReconnect()
                    }

                    1100, 1101 -> {
                        if (activity is FragmentActivity) {
                            QuitGameDialog.show(
                                activity.supportFragmentManager,
                                false,
                                queueSuccess.msg,
                                gameDetails?.gamePic2,
                                {
                                },
                                {
                                    PlayGameApplication.getInstance().cacheOpenGame.clearLastGameInfo()
                                },
                                {

                                }
                            )
                        }
                    }

                    1102 -> {
                        if (activity is FragmentActivity) {
                            ToastUtils2.showShort("")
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
                        close()
                    }
                }
            }
        }
    }


    /**
     * Websocket连接错误弹窗
     */
    private fun showErrorDialog(imageUrl: String?, msg: String) {
        LogUtils.info("GameWebSocketClient","showErrorDialog isRetryDialogShowing: $isRetryDialogShowing")
        if (!isRetryDialogShowing) {
            isRetryDialogShowing = true
            val activity = ActivityUtils.getTopActivity()
            if (activity is FragmentActivity) {
                GameErrorDialog.show(
                    activity.supportFragmentManager,
                    msg,
                    imageUrl ?: "",
                    {
                        isRetryDialogShowing = false
                    }
                )
            }
        }
    }


    /**
     * 游戏时长超时弹窗
     */
    private fun showTimeoutDialog(url: String?, msg: String) {
        LogUtils.info("GameWebSocketClient", "showTimeoutDialog isRetryDialogShowing: $isRetryDialogShowing")
        if (!isRetryDialogShowing) {
            isRetryDialogShowing = true
            val activity = ActivityUtils.getTopActivity()
            if (activity is FragmentActivity) {
                GameTimeoutDialog.show(
                    activity.supportFragmentManager,
                    url,
                    msg,
                    {
                        UnitPriceActivity.start(activity, 999)
                    },
                    {
                        activity.finish()
                        isRetryDialogShowing = false
                    }
                )
            }
        }
    }

    /**
     * 停止重试
     */
    fun stopReconnect() {
        started = false
        onTimeoutRetryConnectFlow?.dispose()
    }

    /**
     * 停止重试
     */
    private fun stopRetryJob() {
        started = false
        onTimeoutRetryConnectFlow?.dispose()
    }

    fun onGameDetailsLoad(gameDetails: GameDetails?) {
        this.gameDetails = gameDetails
    }

}
