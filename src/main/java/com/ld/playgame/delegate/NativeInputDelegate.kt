/*
 * Shows, positions and hides a text field that takes soft-keyboard input over a cloud render view,
 * and follows the owner's lifecycle once constructed. Touches on the render view record the last
 * raw screen point. When the keyboard opens, computerMargin moves the field to that point, clamped
 * to the video view. When the keyboard closes, the text, the watcher cache and focus are cleared
 * and the margin is reset. Callers drive showing and hiding through handleInputSignal and
 * isConsumerBack. On destroy, an IME close command is sent to the remote device through the SDK.
 */
package com.ld.playgame.delegate

import android.app.Activity
import android.view.ViewGroup
import android.view.Window
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.KeyboardUtils
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_common.helper.show
import com.ld.playgame.databinding.ActivityYunGameControlBinding
import com.ld.playgame.listener.HWTextWatcher
import com.ld.playgame.viewmodel.YunGameControlViewModel
import com.ld.sdk_api.LdCloudRenderView
import com.ld.sdk_api.LdCloudSdkApi

/**
 * @Description 手机键盘输入
 */
class NativeInputDelegate(
    private val window: Window,
    private val binding: ActivityYunGameControlBinding,
    private val viewModel: YunGameControlViewModel,
    owner: LifecycleOwner,
    private val hwWatcher: HWTextWatcher
) : DefaultLifecycleObserver {
    private val TAG = "NativeInputDelegate"
    /**
     * Last raw screen coordinates of a render-view touch, written by setRenderViewTouchEvent and
     * read by computerMargin; both stay 0 until a touch arrives.
     */
    private var onLastRawX = 0F
    private var onLastRawY = 0F
    /**
     * Last keyboard height reported by the listener, with 0 meaning hidden; each new height is
     * compared with it to detect opening and closing.
     */
    private var inputHeight = 0

    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Starts from a hidden keyboard and an empty, unfocused field before listening for height
        // changes.
        hideKeyboard()
        KeyboardUtils.registerSoftInputChangedListener(window) {
            when {
                // A larger height than the last one recorded means the keyboard opened. An equal
                // height matches neither branch and is ignored.
                it > inputHeight -> {
                    //input visible, show.
                    LogUtils.log("keyboard show.")
                    inputHeight = it
                    computerMargin()
                }
                // A height of 0 means the keyboard closed; a smaller height while it stays open is
                // ignored. Focus and text are cleared, and the margin is reset to 0.
                it == 0 && inputHeight > 0 -> {
                    LogUtils.log("keyboard hide")
                    inputHeight = it
                    callSdkClearFocus()
                    cancelMargin()
                }
            }
        }
    }

    private fun cancelMargin() {
        val layoutParams = binding.editText.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = 0
        binding.editText.layoutParams = layoutParams
    }

    private fun computerMargin() {
        val layoutParams = binding.editText.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = onLastRawX.toInt()
        // Example: rawY 400 gives 418. In portrait with videoView at y=100 and height 600, bottom
        // is 700, so rawY 800 gives 836, which exceeds 700 and becomes 731.
        var topMargin = (onLastRawY * 1.045F).toInt()
        if (!viewModel.isLandscape()) {
            //竖屏
            val bottom = binding.videoView.y + binding.videoView.height
            if (topMargin > bottom) {
                topMargin = (bottom * 1.045F).toInt()
            }
        } else if (topMargin > binding.videoView.height) {
            // Landscape compares against the view height alone, without the view's y offset.
            topMargin = (binding.videoView.height * 1.045F).toInt()
        }
        layoutParams.topMargin = topMargin
        binding.editText.layoutParams = layoutParams
    }

    fun setRenderViewTouchEvent(renderView: LdCloudRenderView?) {
        // Only records coordinates; with a null view nothing is tracked and the stored values stay
        // as they were.
        renderView?.SetOnRenderTouchEvent { _, event ->
            onLastRawX = event.rawX
            onLastRawY = event.rawY
        }
    }

    /**
     * Returns true when the back press was spent closing the keyboard, so the caller should not
     * handle it further.
     */
    fun isConsumerBack(activity: Activity): Boolean {
        if (KeyboardUtils.isSoftInputVisible(activity)) {
            hideKeyboard()
            return true
        }
        return false
    }

    fun handleInputSignal(inputType: Int?, showKeyboard: Boolean, softInputVisible: Boolean) {
        if (showKeyboard) {
            showKeyboard(inputType, softInputVisible)
        } else {
            hideKeyboard()
        }
    }

    private fun showKeyboard(inputType: Int?, softInputVisible: Boolean) {
        LogUtils.logWithTag(TAG, "$softInputVisible,$inputType")
        binding.editText.show()
        binding.editText.requestFocus()
        inputType?.let {
            // 0 is InputType.TYPE_NULL and is replaced by 1, TYPE_CLASS_TEXT; a null inputType
            // keeps the field's current type.
            binding.editText.inputType = if (it == 0) {
                1
            } else {
                it
            }
        }
        // Skips the request when the caller reports the keyboard already visible.
        if (!softInputVisible) {
            KeyboardUtils.showSoftInput(binding.editText)
        }
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(binding.editText)
        callSdkClearFocus()
    }

    override fun onPause(owner: LifecycleOwner) {
        // Hides only the keyboard here; text and focus are cleared later by the listener once the
        // height drops to 0.
        KeyboardUtils.hideSoftInput(binding.editText)
        super.onPause(owner)
    }

    /**
     * 调用sdk清除焦点
     */
    private fun callSdkClearFocus() {
        // Empties the watcher's cached text together with the field, so both start from empty
        // text.
        hwWatcher.cachedText = ""
        binding.editText.text?.clear()
        binding.editText.clearFocus()
        LogUtils.log("send sdk clear focus event.")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        KeyboardUtils.hideSoftInput(window)
        // With no websocket response, the device id sent is the text "null", because toString is
        // called on a null value.
        LdCloudSdkApi.instance().native_send_adbcmd_tob(
            "1002208030008890", arrayOf(
                viewModel.getWebsocketResponse()?.deviceId.toString()
            ), 1, "am broadcast -a ADB_CLOSE_IME", callback
        )
        // Also clears the field's text and focus, which hideSoftInput(window) alone does not.
        hideKeyboard()
    }

    companion object {
        // Result of the IME close command is ignored
        @JvmStatic
        val callback: LdCloudSdkApi.BSCallBack = LdCloudSdkApi.BSCallBack { _, _, _, _, _, _ -> }
    }
}
