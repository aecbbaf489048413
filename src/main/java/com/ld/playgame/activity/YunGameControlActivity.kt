/*
 * Runs one cloud game session. The queue answer from the intent is stored in the view model, and a
 * render view is added to the layout for the SDK client to stream into. SDK notify events are
 * moved onto the UI thread before they reach handleNotify. Text typed into the edit field goes to
 * the device as text, and deletions go as a DEL key event. Either floating button opens a menu
 * popup, built once and reused, whose choices switch video quality, mute, restart the client or
 * quit. onDestroy unregisters the queue observer, stops the microphone and closes the client.
 */
package com.ld.playgame.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ld.lib_base.bean.PushMsgCameraInfoBean
import com.ld.lib_common.manage.UserSessionManager
import com.ld.network.entity.QueueSuccess
import com.ld.network.entity.WebsocketResponse
import com.ld.playgame.GameBuildConfig
import com.ld.playgame.R
import com.ld.playgame.databinding.ActivityGameLoadingLandscapeBinding
import com.ld.playgame.databinding.ActivityYunGameControlBinding
import com.ld.playgame.delegate.NativeInputDelegate
import com.ld.playgame.dialog.ErrorGameDialog
import com.ld.playgame.dialog.QuitGameDialog
import com.ld.playgame.listener.BackspaceKeyListener
import com.ld.playgame.listener.HWTextWatcher
import com.ld.playgame.popup.YunGameControlPopup
import com.ld.playgame.view.DragFloatActionButton
import com.ld.playgame.viewmodel.YunGameControlViewModel
import com.ld.playgame.websocket.GameWebSocketClient
import com.ld.playgame.websocket.WebSocketMsgObserver
import com.ld.sdk_api.LdCloudRenderView
import com.ld.sdk_api.LdCloudSdkApi
import kotlinx.coroutines.launch
import storage.KeyValueStore

/**
 * The cloud game screen: streams the cloud device through the SDK's render view, passes the SDK's
 * notify events to handleNotify and the queue server's messages to handleMessageArrive, forwards
 * typed text to the device, and offers the menu popup from the floating buttons.
 */
class YunGameControlActivity : AppCompatActivity(), HWTextWatcher.TextChangeListener,
    YunGameControlPopup.ControlViewClick {

    companion object {
        /**
         * start writes the queue answer under this extra key, and onCreate reads it back under the
         * same key.
         */
        private const val KEY_RESPONSE = "websocketResponse"
        /**
         * Passed as the first argument both when starting the client and when starting the
         * microphone push.
         */
        private const val UCID = "1002208030008890"

        /** Opens the game screen for the seat the queue answer gives. */
        @JvmStatic
        fun start(activity: Activity, response: WebsocketResponse) {
            // The answer goes in as a Serializable extra, which WebsocketResponse is.
            activity.startActivity(
                Intent(activity, YunGameControlActivity::class.java).putExtra(KEY_RESPONSE, response)
            )
        }

        /**
         * Same as start.
         */
        @JvmStatic
        fun startGame(activity: Activity, response: WebsocketResponse) = start(activity, response)
    }

    val TAG = "YunGameControlActivity"
    val keyboardTag = "YunGameKeyboard"

    /**
     * The view model is resolved on first use, which happens in onCreate.
     */
    val viewModel: YunGameControlViewModel by lazy {
        ViewModelProvider(this).get(YunGameControlViewModel::class.java)
    }
    /**
     * Assigned at the top of onCreate, before any other member reads it.
     */
    lateinit var binding: ActivityYunGameControlBinding
    private lateinit var loadingBinding: ActivityGameLoadingLandscapeBinding
    /**
     * Stays null until the first showPopup, after which that popup is reused.
     */
    var popupView: YunGameControlPopup? = null
    var orientationDialog: Dialog? = null

    /** The render view the client streams into; the SDK's calls name the client by it. */
    lateinit var clientHandle: LdCloudRenderView
    var inputDelegate: NativeInputDelegate? = null
    /**
     * Stays null until loadRemainTime returns. A popup built before then keeps null, because the
     * popup is built only once.
     */
    private var remainTime: Int? = null

    /**
     * Kept in a field so the same instance can be unregistered in onDestroy.
     */
    private val messageObserver = object : WebSocketMsgObserver {
        override fun onMessageArrive(type: Int, queueSuccess: QueueSuccess) {
            handleMessageArrive(type)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = YunGameControlInflater(layoutInflater)
        setContentView(binding.root)
        // The as? cast stores null when the extra is missing or has another type.
        viewModel.setWebsocketResponse(intent.getSerializableExtra(KEY_RESPONSE) as? WebsocketResponse)

        clientHandle = LdCloudRenderView(this)
        // Index 1 places the render view above child 0 and below any later children. contentLayout
        // must already have a child, or the index is out of range.
        binding.contentLayout.addView(
            clientHandle, 1,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The loading overlay goes into contentLayout. It is hidden only when the SDK reports
        // NetWorkDisconnect with value 0.
        loadingBinding = ActivityGameLoadingLandscapeBinding.inflate(layoutInflater, binding.contentLayout)
        // Each event is posted to the UI thread, so the overlay change and handleNotify run where
        // views may be touched.
        clientHandle.SetNotifyCallback { event, value, data ->
            runOnUiThread {
                if (event == LdCloudRenderView.NotifyCallback.NetWorkDisconnect && value == 0) {
                    loadingBinding.loadingRoot.visibility = View.GONE
                }
                handleNotify(event, value, data)
            }
        }

        // One watcher serves both the edit field and the input delegate.
        val hwWatcher = HWTextWatcher(this, this)
        binding.editText.addTextChangedListener(hwWatcher)
        // The key listener's callback sends a delete key to the device through onTextCleared.
        binding.editText.setOnKeyListener(BackspaceKeyListener(binding.editText) { onTextCleared() })
        inputDelegate = NativeInputDelegate(window, binding, viewModel, this, hwWatcher).apply {
            setRenderViewTouchEvent(clientHandle)
        }

        // Both buttons share one listener, and only one of them is visible at a time.
        val openMenu = DragFloatActionButton.OnDragClickListener { showPopup() }
        binding.manageBottomButton.setOnClickListener(openMenu)
        binding.manageRightButton.setOnClickListener(openMenu)
        showManageButton()

        // The observer is registered before the client starts, so queue messages from then on
        // reach handleMessageArrive.
        GameWebSocketClient.registerMessageObserver(messageObserver)
        startClient()
        // The device id is sent as a string, or null when there is no queue answer.
        GameWebSocketClient.sendPublicUserInfo(viewModel.getWebsocketResponse()?.deviceId?.toString())
        // lifecycleScope cancels this load if the activity is destroyed first.
        lifecycleScope.launch {
            remainTime = viewModel.loadRemainTime(GameBuildConfig.APP_ID)
        }
    }

    private fun startClient() {
        // When the stored map or its entry is missing, quality falls back to 720p.
        val quality = KeyValueStore.getInstance().getMap<Int, Int>("ld_quality_6")?.get(121212)
            ?: LdCloudSdkApi.ConnectInfo.vq_720p
        // The voice setting defaults to on, which gives 0 (sound). Off gives Audio_Silence.
        val silence = if (KeyValueStore.getInstance().getBooleanOr("play_yun_phone_voice", true)) 0
        else LdCloudSdkApi.ConnectInfo.Audio_Silence
        // The game name comes from the game details, falling back to the package name.
        LdCloudSdkApi.instance().native_start_client_tob(
            UCID, UserSessionManager.getInstance().token, clientHandle, quality,
            LdCloudSdkApi.ConnectInfo.Android, LdCloudSdkApi.ConnectInfo.Locale_zh_cn, silence,
            false, "", "", false, GameBuildConfig.APP_ID,
            GameWebSocketClient.getGameDetails()?.name ?: GameBuildConfig.PACKAGE_NAME, 0
        )
    }

    private fun restartClient() {
        // A restart reuses the same render view and reads the quality and voice settings again.
        LdCloudSdkApi.instance().native_close_client(clientHandle)
        startClient()
    }

    /** The portrait screen keeps its button at the bottom, the landscape one at the right. */
    private fun showManageButton() {
        // For example, in landscape only manageRightButton shows, and in portrait only
        // manageBottomButton.
        val landscape = viewModel.isLandscape()
        binding.manageBottomButton.visibility = if (landscape) View.GONE else View.VISIBLE
        binding.manageRightButton.visibility = if (landscape) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showManageButton()
    }

    private fun showPopup() {
        // The device id, remaining time and connect time are captured once, when the popup is
        // first built.
        val popup = popupView ?: YunGameControlPopup(
            this, viewModel.getWebsocketResponse()?.deviceId, remainTime,
            viewModel.getWebsocketResponse()?.connectTimes, false
        ).also {
            it.setControlViewClick(this)
            it.setIModelClickListener(object : YunGameControlPopup.IModeClickListener {
                override fun click(position: Int) {
                    // The chosen position is passed to the SDK unchanged as the quality value.
                    LdCloudSdkApi.instance().native_switch_video_quality(position, clientHandle)
                }
            })
            popupView = it
        }
        popup.showPopupWindow()
    }

    override fun clickView(view: View?) {
        when (view?.id) {
            R.id.fl_exit -> showExitDialog(false, getString(R.string.game_page_exit_game))
            R.id.fl_restart_game -> restartClient()
            // Sound is muted only when the popup exists and playYunVoice is false. With no popup,
            // null == false is false, so sound stays on.
            R.id.switch_floating_action_btn ->
                LdCloudSdkApi.instance().native_set_slience(clientHandle, popupView?.playYunVoice == false)
        }
    }

    override fun onTextAppended(msg: String) {
        LdCloudSdkApi.instance().native_send_text(msg, clientHandle)
    }

    override fun onTextCleared() {
        LdCloudSdkApi.instance().native_send_keyevent(KeyEvent.KEYCODE_DEL, clientHandle)
    }

    /** The quit dialog: with the countdown, the app closes when it runs out. */
    fun showExitDialog(isNeedCountDown: Boolean, content: String) {
        // onQuit sets isExiting before exitGame runs. Dismissing the dialog clears the
        // long-time-no-click flag.
        QuitGameDialog.show(
            supportFragmentManager, isNeedCountDown, content, viewModel.getWebsocketResponse()?.icon,
            onQuit = {
                viewModel.isExiting = true
                viewModel.exitGame(this)
            },
            timeout = { if (isNeedCountDown) TimeoutDialogAction() },
            onDismiss = { viewModel.setLongTimeNoClick(false) }
        )
    }

    /** The connection-lost dialog: reconnect or quit; the app closes when its countdown runs out. */
    fun showDialog(content: String) {
        // This dialog always runs with its countdown on.
        ErrorGameDialog.show(
            supportFragmentManager, true, content, viewModel.getWebsocketResponse()?.icon,
            onQuit = {
                viewModel.isExiting = true
                viewModel.exitGame(this)
            },
            onReconnect = { restartClient() },
            timeout = TimeoutDialogAction,
            onDismiss = {}
        )
    }

    /** Pushes the microphone to the device, with the format the device asked for when given. */
    fun startMicrophone(info: PushMsgCameraInfoBean?) {
        val token = UserSessionManager.getInstance().token
        // Without device info, only 0 follows the token. With info, the device's sample rate,
        // channels, bit depth and device type are passed.
        if (info == null) {
            LdCloudSdkApi.instance().StartPushRecoder(UCID, token, 0)
        } else {
            LdCloudSdkApi.instance().StartPushRecoder(
                UCID, token, info.sample_rate, info.channels, info.bits_per_sample, info.devtype
            )
        }
    }

    fun stopMicrophone() {
        LdCloudSdkApi.instance().StopPushRecoder()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The input delegate sees the back press first. Only a back it does not consume opens the
        // quit dialog.
        if (inputDelegate?.isConsumerBack(this) == true) return
        showExitDialog(false, getString(R.string.game_page_exit_game))
    }

    override fun onDestroy() {
        // The observer is removed first, so no queue message arrives while the client and
        // microphone are shutting down.
        GameWebSocketClient.unregisterMessageObserver(messageObserver)
        popupView?.dismiss()
        stopMicrophone()
        LdCloudSdkApi.instance().native_close_client(clientHandle)
        super.onDestroy()
    }
}
