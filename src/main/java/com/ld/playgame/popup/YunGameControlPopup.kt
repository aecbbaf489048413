/*
 * Shows a cloud-game control popup with the device ID, remaining free time, latency and
 * packet-loss readouts, picture-quality choices and a voice switch, and passes user actions on to
 * the registered listeners. initView inflates the portrait or landscape layout for the current
 * orientation and rebinds every view and listener; it runs at construction and again on each
 * showPopupWindow. A countdown timer dismisses the popup after ten seconds without interaction;
 * touches and clicks restart it, and dismiss cancels it. The chosen quality index and the voice
 * flag are saved in KeyValueStore, so they persist across popups.
 */
package com.ld.playgame.popup

import android.app.Activity
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_common.bean.QuantityBean
import com.ld.lib_common.utils.AppConfig
import com.ld.lib_common.utils.CountDownTimerUtils
import com.ld.lib_common.utils.ModelUtils
import com.ld.lib_common.utils.TimeUtils
import com.ld.playgame.R
import com.ld.playgame.adapter.QuantityAdapter
import com.ruffian.library.widget.RFrameLayout
import com.ruffian.library.widget.RTextView
import config.DeviceConfig
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeConfig
import me.jessyan.autosize.utils.ScreenUtils
import razerdp.basepopup.BasePopupWindow
import storage.KeyValueStore

/**
 * The popup is its own countdown callback, so the timer's finish lands in onCountDownFinish, which
 * dismisses it.
 */
class YunGameControlPopup(
    context: Activity, val deviceId: Int?, val remainTime: Int?, val connectTimes: String?, private val isEmulator: Boolean
) : BasePopupWindow(context), CountDownTimerUtils.CountDownTimerCallBack {

    private var controlViewClick: ControlViewClick? = null
    private var iModeClickListener: IModeClickListener? = null
    private var controlBackPress: ControlBackPress? = null

    var orientition: Int = context.resources.configuration.orientation

    /**
     * Idle timeout in milliseconds, 10 000, given to the timer with a 1000 ms tick.
     */
    val closeTimes: Int = 10 * 1000 //10s后无操作自动关闭菜单

    var lastTimes: Long = 0L

    private val quantityAdapter = QuantityAdapter()

    /**
     * Uses closeTimes as the total and ticks once per second; only the finish callback acts.
     */
    private val mCountDownTimerUtils = CountDownTimerUtils(this, closeTimes.toLong(), 1000L)

    /**
     * Read once at construction, defaulting to true when nothing is stored; the voice switch
     * updates both this field and the store.
     */
    var playYunVoice = KeyValueStore.getInstance().getBooleanOr("play_yun_phone_voice", true)

    init {
        // Builds the views at construction, so setFps and setLos can update the readouts before
        // the popup is first shown.
        initView()
    }

    fun setControlBackPress(controlBackPress: ControlBackPress) {
        this.controlBackPress = controlBackPress
    }

    fun setControlViewClick(controlViewClick: ControlViewClick) {
        this.controlViewClick = controlViewClick
    }

    fun setIModelClickListener(iModeClickListener: IModeClickListener) {
        this.iModeClickListener = iModeClickListener
    }

    private var tvSignal: RTextView? = null
    private var tvLoss: RTextView? = null

    /**
     * Treats the string as a latency in milliseconds: up to 100 is green, above 400 is red and
     * shown as "999+" once above 999, anything else is yellow. For example, "250" gives the yellow
     * "一般 250ms". An empty string is ignored, and a non-numeric one fails in toInt and is only
     * logged.
     */
    fun setFps(fpsString: String) {
        if (!TextUtils.isEmpty(fpsString)) {
            try {
                val fpsInt = fpsString.toInt()
                when {
                    fpsInt <= 100 -> {
                        tvSignal?.helper?.setIconNormal(ContextCompat.getDrawable(context, R.drawable.yun_phone_ic_signal_green))
                        tvSignal?.helper?.setTextColorNormal(ContextCompat.getColor(context, R.color.common_33DDBE))
                        tvSignal?.text = "良好 " + fpsString + "ms"
                    }

                    fpsInt > 400 -> {
                        tvSignal?.helper?.setIconNormal(ContextCompat.getDrawable(context, R.drawable.yun_phone_ic_signal_red))
                        tvSignal?.helper?.setTextColorNormal(ContextCompat.getColor(context, R.color.common_FF0000))
                        tvSignal?.text = "信号弱 " + (if (fpsInt > 999) "999+" else fpsString) + "ms"
                    }

                    else -> {
                        tvSignal?.helper?.setIconNormal(ContextCompat.getDrawable(context, R.drawable.yun_phone_ic_signal_yellow))
                        tvSignal?.helper?.setTextColorNormal(ContextCompat.getColor(context, R.color.common_FC8415))
                        tvSignal?.text = "一般 " + fpsString + "ms"
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The deviceId parameter shadows the constructor property of the same name.
     */
    fun setLos(value: Int, deviceId: Int) {
        var lossValue = value
        // Negative loss is clamped to 0. For a device whose ID contains the digits "55", loss
        // above 30 is reduced by 30, so 45 becomes 15.
        if (lossValue < 0) {
            lossValue = 0
        } else if (deviceId.toString().contains("55") && lossValue > 30) {
            lossValue -= 30
        }
        when {
            lossValue < 10 -> {
                tvLoss?.helper?.setTextColorNormal(ContextCompat.getColor(context, R.color.common_33DDBE))
            }

            lossValue >= 21 -> {
                tvLoss?.helper?.setTextColorNormal(ContextCompat.getColor(context, R.color.common_FF0000))
            }

            else -> {
                tvLoss?.helper?.setTextColorNormal(ContextCompat.getColor(context, R.color.common_FC8415))
            }
        }
        tvLoss?.text = lossValue.toString() + "%"
    }

    override fun showPopupWindow() {
        // Re-inflating before showing picks up any orientation change since the last show, and it
        // reattaches listeners to the new views.
        initView()
        super.showPopupWindow()
        // The timer starts only after the window is shown, so the idle countdown measures visible
        // time.
        startCountDownTimer()
    }

    override fun dismiss() {
        // Cancels the timer before dismissing so a pending finish cannot call dismiss again.
        stopCountDownTimer()
        super.dismiss()
    }

    override fun onCountDownFinish() {
        dismiss()
    }

    private fun initView() {
        orientition = context.resources.configuration.orientation
        AutoSizeConfig.getInstance().screenWidth = ScreenUtils.getScreenSize(context)[0]
        AutoSizeConfig.getInstance().screenHeight = ScreenUtils.getScreenSize(context)[1]
        // Density conversion, with a 360 design size, is skipped only when the popup runs on an
        // emulator and the model check also passes.
        if (!isEmulator || !ModelUtils.checkModel(true, DeviceConfig.model)) {
            AutoSize.autoConvertDensity(context, 360f, context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        }
        // Portrait uses one layout, and every other orientation uses the landscape one.
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.yun_game_control_portrait_popup)
        } else {
            setContentView(R.layout.yun_game_control_landscape_popup)
        }
        tvSignal = findViewById(R.id.tv_signal)
        tvLoss = findViewById(R.id.tv_loss)
        findViewById<TextView>(R.id.tv_device_id).text = "设备ID： " + deviceId
        updateRemainTime()
        val rvQuality = findViewById<RecyclerView>(R.id.rv_quality)
        tvSignal = findViewById(R.id.tv_signal)
        tvLoss = findViewById(R.id.tv_loss)
        //初始化画质
        val gameMap = KeyValueStore.getInstance().getMap<Int, Int>("ld_quality_6")
        val qualityNames = AppConfig.getQualityNames()
        var gameMode = "高清"
        if (gameMap != null) {
            val savedIndex = gameMap[121212]
            if (savedIndex != null) {
                if (savedIndex < qualityNames.size) {
                    gameMode = qualityNames[savedIndex]
                }
            }
        }

        // An item is marked selected by matching its name with gameMode, so duplicate names would
        // all be marked.
        val modeList = qualityNames.map { QuantityBean(it, it == gameMode) }.toMutableList()
        // One column per quality name puts every option on a single row.
        rvQuality.layoutManager = GridLayoutManager(context, qualityNames.size)
        rvQuality.adapter = quantityAdapter
        quantityAdapter.setList(modeList)
        quantityAdapter.setOnItemClickListener { adapter, view, position ->
            restartCountDownTimer()
            dismiss()
            // The adapter position is passed as the quality index, which relies on the list order
            // matching AppConfig.getQualityNames.
            switchMode(position)
        }

        val switchFab = findViewById<SwitchCompat>(R.id.switch_floating_action_btn)
        switchFab.isChecked = playYunVoice
        LogUtils.log("playYunVoice", playYunVoice.toString())
        switchFab.setOnCheckedChangeListener { _, isChecked ->
            playYunVoice = isChecked
            KeyValueStore.getInstance().putBoolean("play_yun_phone_voice", playYunVoice)
            // Hands the switch itself to clickView, so the receiver can tell this action apart by
            // its view.
            controlViewClick?.clickView(switchFab)
            restartCountDownTimer()
            dismiss()
        }

        val restartGameBtn = findViewById<RFrameLayout>(R.id.fl_restart_game)
        restartGameBtn.setOnClickListener { view ->
            restartCountDownTimer()
            dismiss()
            controlViewClick?.clickView(view)
        }

        val myAccountBtn = findViewById<RTextView>(R.id.tv_my_account)
        myAccountBtn.setOnClickListener { view ->
            restartCountDownTimer()
            dismiss()
            controlViewClick?.clickView(view)
        }


        val openMenuBtn = findViewById<RFrameLayout>(R.id.fl_menu)
        openMenuBtn.setOnClickListener { view ->
            restartCountDownTimer()
            dismiss()
            controlViewClick?.clickView(view)
        }

        val closeButton = findViewById<RFrameLayout>(R.id.fl_exit)
        closeButton.setOnClickListener { view ->
            restartCountDownTimer()
            dismiss()
            controlViewClick?.clickView(view)
        }
        // Any touch inside the panel resets the idle timer; returning false leaves the touch
        // unconsumed for the child views.
        contentView.setOnTouchListener { _, _ ->
            restartCountDownTimer()
            false
        }
    }


    private fun updateRemainTime() {
        // TimeUtils.formatRemainTime derives the minutes shown from remainTime and connectTimes.
        findViewById<TextView>(R.id.tv_remain_time).text = "免费时长： " + TimeUtils.formatRemainTime(remainTime, connectTimes) + "分钟"
    }

    private fun startCountDownTimer() {
        // Cancelling first makes a repeat call restart the countdown instead of running a second
        // one.
        mCountDownTimerUtils.cancel()
        mCountDownTimerUtils.start()
    }

    private fun restartCountDownTimer() {
        mCountDownTimerUtils.cancel()
        mCountDownTimerUtils.start()
    }

    fun stopCountDownTimer() {
        mCountDownTimerUtils.cancel()
    }

    private fun switchMode(i: Int) {
        // Notifies the listener before saving, and creates a new map when none is stored yet.
        iModeClickListener?.click(i)
        val gameMap = KeyValueStore.getInstance().getMap<Int, Int>("ld_quality_6") ?: HashMap<Int, Int>()
        gameMap[121212] = i
        KeyValueStore.getInstance().putMap("ld_quality_6", gameMap)
    }

    /**
     * Receives the clicked view, or the switch, so one handler can branch on the view's ID.
     */
    interface ControlViewClick {
        fun clickView(view: View?)
    }

    interface IModeClickListener {
        fun click(position: Int)
    }

    interface ControlBackPress {
        fun backPress()
    }
}
