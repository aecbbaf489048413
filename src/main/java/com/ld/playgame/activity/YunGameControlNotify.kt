/*
 * Applies render-view notifications from the cloud SDK to the activity's UI and view-model state.
 * The event code picks one branch. value carries the numeric payload, and data carries a byte
 * payload that only the extended push message reads. The branches share the view model's flags for
 * exiting, orientation lock and long-time-no-click. They update the binding, the input delegate,
 * and the popup only while it is showing. Unlisted events are ignored.
 */
package com.ld.playgame.activity

import android.content.pm.ActivityInfo
import android.view.inputmethod.EditorInfo
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.ld.lib_base.utils.JsonBeanParser
import com.ld.lib_base.utils.LogUtils
import com.ld.lib_base.utils.ToasterUtils
import com.ld.playgame.R
import com.ld.playgame.utils.FpsDrawableUtils
import com.ld.sdk_api.LdCloudRenderView
import org.json.JSONObject
import java.nio.ByteBuffer

internal fun YunGameControlActivity.handleNotify(event: Int, value: Int, data: ByteBuffer) {
    when (event) {
        // Posts the FPS through postValue, so observers may see it after this call. It also sets
        // the icons on both manage buttons and writes the FPS to the popup only if the popup
        // exists and is showing.
        LdCloudRenderView.NotifyCallback.Fps -> {
            viewModel.repFpsLiveData.postValue(value)
            FpsDrawableUtils.setFpsIcon(
                applicationContext,
                binding.manageBottomButton,
                binding.manageRightButton,
                value
            )
            popupView?.takeIf { it.isShowing }?.setFps(value.toString())
        }

        LdCloudRenderView.NotifyCallback.Exit -> {
            // The exiting flag is set before exitGame, so it already reads true while that call
            // runs.
            viewModel.isExiting = true
            viewModel.exitGame(this)
        }

        LdCloudRenderView.NotifyCallback.NetWorkDisconnect -> {
            LogUtils.info(TAG, "Notify NetWorkDisconnect")
            // A zero value only logs; any non-zero value shows the reconnecting dialog.
            if (value != 0) {
                ToasterUtils.showBlankToast("debug:sdk通知断网")
                showDialog(getString(R.string.game_page_reconnecting))
            }
        }

        LdCloudRenderView.NotifyCallback.FrameRotation -> {
            var orientation: Int
            // A value of 0 means portrait and every other value means landscape; for example, 1
            // gives SCREEN_ORIENTATION_LANDSCAPE.
            if (value == 0) {
                LogUtils.info(TAG, "sdk通知切换竖屏")
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                LogUtils.info(TAG, "sdk通知切换横屏")
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            LogUtils.info(TAG, "Notify FrameRotation orientation : $orientation")
            // Any open orientation dialog is dismissed first. When orientation is locked, the new
            // orientation is only stored in the view model and not applied to the activity.
            orientationDialog?.dismiss()
            if (!viewModel.isOrientationLocked) {
                requestedOrientation = orientation
            } else {
                viewModel.setOrientation(orientation)
            }
        }

        LdCloudRenderView.NotifyCallback.PushMsg -> {
            LogUtils.info("AVN_PUSH_MSG", value.toString())
            when (value) {
                12 -> {
                    //开启麦克风
                    startMicrophone(null)
                }

                13 -> {
                    //关闭麦克风
                    stopMicrophone()
                }

                17 -> {
                    ToasterUtils.showShort("认证失败")
                    finish()
                }
            }
        }

        LdCloudRenderView.NotifyCallback.TimeoutNoperated -> {
            LogUtils.debug(
                TAG,
                "LdCloudRenderView.NotifyCallback.TimeoutNoperated, mViewModel.isShowLongTimeNoClick: ${viewModel.isShowLongTimeNoClick()},mViewModel.stopReceiveLongTimeNoClick: ${viewModel.isStopReceiveLongTimeNoClick()}"
            )
            // The flag is set before the dialog is shown, so later timeout notifications return
            // here and the dialog appears once. The stop-receive flag also suppresses it.
            if (viewModel.isShowLongTimeNoClick() || viewModel.isStopReceiveLongTimeNoClick()) return
            viewModel.setLongTimeNoClick(true)
            LogUtils.info(TAG, "长时间没操作，退出")
            showExitDialog(AppUtils.isAppForeground(), getString(R.string.game_page_long_time_no_operation))
        }

        LdCloudRenderView.NotifyCallback.PushMsgEx -> {
            try {
                // The remaining buffer is decoded as UTF-8 JSON. A decode or parse error goes to
                // the catch below, so the microphone handling is skipped as well.
                val valueJson = Charsets.UTF_8.decode(data).toString()
                val json = JSONObject(valueJson)
                // Keyboard handling runs only when IMEIsActive is present as a Boolean; a missing
                // key or any other type skips it.
                val isActive = json.opt("IMEIsActive") as? Boolean
                if (isActive != null) {
                    val packageName = json.opt("packageName")
                    if (packageName is String) {
                        LogUtils.info(keyboardTag, "notify, isKeyboard, packageName $packageName")
                    }
                    val inputTypeValue = json.opt("inputType")
                    val inputType = when (inputTypeValue) {
                        is Int -> inputTypeValue
                        is String -> inputTypeValue.toIntOrNull()
                        else -> null
                    }
                    // only these input types are passed through, anything else becomes plain text
                    val inputTypeConverted = inputType?.let {
                        // For example, inputType "7" parses to 7 and becomes 1. A missing or
                        // non-numeric inputType stays null and is passed on as null.
                        when (it) {
                            2, 8192, 16, 4096, 3 -> it

                            else -> 1
                        }
                    }
                    val imeOptionsValue = json.opt("imeOptions")
                    val imeOptions = when (imeOptionsValue) {
                        is Int -> imeOptionsValue
                        is String -> imeOptionsValue.toIntOrNull()
                        else -> null
                    }
                    // Only search and send actions are kept, each with the no-extract flag added;
                    // null or any other action becomes GO plus no-extract.
                    val imeOptionsConverted = if (imeOptions != null &&
                        (imeOptions == EditorInfo.IME_ACTION_SEARCH || imeOptions == EditorInfo.IME_ACTION_SEND)
                    ) {
                        imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
                    } else {
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_ACTION_GO
                    }
                    // The edit text's options are set even while the activity is finishing; only
                    // the delegate call is skipped then.
                    binding.editText.imeOptions = imeOptionsConverted
                    if (!isFinishing) {
                        inputDelegate?.handleInputSignal(inputTypeConverted, isActive, KeyboardUtils.isSoftInputVisible(this))
                    }
                }
                // This runs whether or not the keyboard fields were present. Only the microphone
                // type acts: start 0 stops it, and any other start value starts it with this info.
                JsonBeanParser.getPushMsgExCameraInfo(valueJson)?.apply {
                    if (typestr == "microphone") {
                        if (start == 0) {
                            stopMicrophone()
                        } else {
                            startMicrophone(this)
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }

        LdCloudRenderView.NotifyCallback.VideoStreamTimeout -> {
            LogUtils.info(TAG, "Notify VideoStreamTimeout")
            ToasterUtils.showBlankToast("debug:SDK断流通知")
            showDialog(getString(R.string.game_page_reconnecting))
        }

        LdCloudRenderView.NotifyCallback.PacketLoss -> {
            var resultLos = value
            // For example, value 45 with device id 1550 posts 15, value 20 posts 20, and any
            // negative value posts 0.
            if (resultLos >= 0) {
                // for device ids containing "55" values above 30 are reduced by 30
                val deviceId = viewModel.getWebsocketResponse()?.deviceId?.toString() ?: ""
                if (deviceId.contains("55")) {
                    if (resultLos > 30) {
                        resultLos -= 30
                    }
                }
            } else resultLos = 0
            viewModel.repTimeLiveData.postValue(resultLos)
            // The popup gets the raw value, not the adjusted one, and device id 0 when no
            // websocket response exists.
            popupView?.takeIf { it.isShowing }?.setLos(
                value,
                viewModel.getWebsocketResponse()?.deviceId ?: 0,
            )
        }

        else -> {}
    }
}
