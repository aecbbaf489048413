/*
 * Shows a fixed-width, centered phone-login dialog that sends an SMS verification code and then
 * logs in with phone and code through UserSessionManager. Companion state tracks the one visible
 * instance, so showDialog and dismissDialog work as a toggle pair. While open, the dialog is
 * registered as a WebSocket message observer and keeps the latest queue order from incoming
 * messages. When it closes by any path other than dismissDialog, the stored onShowFloat callback
 * receives that order.
 */
package com.ld.playgame.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ThreadUtils
import com.ld.lib_base.utils.StringResUtils
import com.ld.lib_base.utils.ToasterUtils
import com.ld.lib_common.manage.UserSessionManager
import com.ld.network.entity.QueueSuccess
import com.ld.playgame.GameBuildConfig
import com.ld.playgame.R
import com.ld.playgame.application.PlayGameApplication
import com.ld.playgame.base.BaseDialogFragment
import com.ld.playgame.databinding.DialogLoginBinding
import com.ld.playgame.websocket.GameWebSocketClient
import com.ld.playgame.websocket.WebSocketMsgObserver
import com.ld.sdk.account.AccountApiImpl
import com.ld.sdk.account.entry.VerifyCodeType
import event.RxBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.AutoSizeUtils

class LoginDialog : BaseDialogFragment(), WebSocketMsgObserver {
    /**
     * Queue order handed to onShowFloat on dismiss. It starts from the "order" argument and is
     * overwritten by every WebSocket message that arrives while the dialog is open.
     */
    private var order: Int = 0
    var mBinding: DialogLoginBinding? = null
    /**
     * phone and code hold the last values read from the inputs. The validation methods read these
     * fields, not the views, so callers must fill them first; getVerificationCode is public and
     * relies on this too.
     */
    var phone: String? = null
    var code: String? = null
    var accountApi: AccountApiImpl = AccountApiImpl.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DialogLoginBinding.inflate(inflater, container, false)
        return mBinding?.root
    }

    override fun width(): Int {
        return AutoSizeUtils.dp2px(context, 375f)
    }

    override fun gravity(): Int {
        return Gravity.CENTER
    }

    override fun canceledOnTouchOutside(): Boolean {
        return false
    }

    override fun initViews(v: View?) {
        setObserver()
        // A missing "order" argument yields 0.
        order = arguments?.getInt("order") ?: 0
        mBinding?.run {
            // Focus swaps the field's container background between the pressed and normal shapes.
            // Only the phone field also toggles its icon.
            phoneEdit.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                phoneEdit.setIconVisible(hasFocus)
                phoneLayout.background = ContextCompat.getDrawable(
                    PlayGameApplication.getInstance(),
                    if (hasFocus) R.drawable.play_login_shape_edit_press else R.drawable.play_login_shape_edit_normal
                )
            }
            verificationEdit.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
                verificationLayout.background = ContextCompat.getDrawable(
                    PlayGameApplication.getInstance(),
                    if (hasFocus) R.drawable.play_login_shape_edit_press else R.drawable.play_login_shape_edit_normal
                )
            }
            getCodeText.setOnClickListener { requestVerify() }
            // The inputs are copied into the fields before validation runs. The loading dialog is
            // cancelled whatever verificationLogin reports.
            loginText.setOnClickListener {
                phone = phoneEdit.text.toString()
                code = verificationEdit.text.toString()
                showLoadingDialog()
                verificationLogin {
                    cancelLoadingDialog()
                }
            }
            // Both watchers recompute the login button state after every edit; the before and
            // on-change hooks are intentionally empty.
            phoneEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable) {
                    updateLoginStatus()
                }
            })
            verificationEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                }

                override fun afterTextChanged(editable: Editable) {
                    updateLoginStatus()
                }
            })
        }
    }

    /**
     * Closes the dialog when the finish-login event (code 32) arrives.
     */
    @SuppressLint("CheckResult")
    private fun setObserver() {
        GameWebSocketClient.registerMessageObserver(this)
        addDisposable(
            RxBuilder.withCode(32)
                .asHotFlowable { o: Any? ->
                    GameWebSocketClient.start(GameBuildConfig.APP_ID)
                    dismissDialog()
                }
                .build()
        )
    }

    /**
     * Enables and colors the login button only when both fields are non-empty. For example, 11
     * digits with an empty code leave it disabled with the E1E1E1 color resource. This also
     * refreshes the code field but not the phone field.
     */
    private fun updateLoginStatus() {
        mBinding?.run {
            val phone = phoneEdit.text.toString()
            code = verificationEdit.text.toString()
            loginText.helper.setBackgroundColorNormal(
                ContextCompat.getColor(
                    PlayGameApplication.getInstance(),
                    if (phone.isNotEmpty() && !code.isNullOrEmpty()) R.color.common_19A3FE else R.color.common_E1E1E1
                )
            )
            loginText.isEnabled = phone.isNotEmpty() && !code.isNullOrEmpty()
        }
    }

    /**
     * On success, starts the button countdown, then 500 ms later focuses the code field and opens
     * the soft keyboard. On failure, only the loading dialog is cancelled.
     */
    private fun requestVerify() {
        showLoadingDialog()
        phone = mBinding?.phoneEdit?.text?.toString()

        getVerificationCode {
            mBinding?.run {
                cancelLoadingDialog()
                if (it) {
                    getCodeText.startCountDown()
                    Handler().postDelayed(
                        Runnable {
                            verificationEdit.requestFocus()
                            KeyboardUtils.showSoftInput(verificationEdit)
                        }, 500
                    )
                }
            }
        }
    }

    /**
     * 获取验证码
     */
    fun getVerificationCode(listener: (getStatus: Boolean) -> Unit) {
        //        验证手机号是否有效
        if (phone?.length ?: 0 < 11) {
            listener.invoke(false)
            ToasterUtils.showShort(StringResUtils.getString(PlayGameApplication.getInstance(),R.string.game_login_please_input_eleven_phone))
            return
        }
        // Length is checked before the regex, so input under 11 characters gets the 11-digit
        // message. Longer input that RegexUtils.isMobileExact rejects gets the correct-number
        // message; for example, 12 digits pass the length check and fail here.
        if (!RegexUtils.isMobileExact(phone)) {
            listener.invoke(false)
            ToasterUtils.showShort(StringResUtils.getString(PlayGameApplication.getInstance(),R.string.game_login_please_input_correct_phone_number))
            return
        }
        // Only result code 1000 shows the sent toast and reports true. Any other code reports
        // false and toasts the message returned with it.
        accountApi.waitCode(
            phone,
            VerifyCodeType.TYPE_USER_GET_PHONE_LOGIN_VERIFY_SMS
        ) { code, message ->
            if (code == 1000) {
                ToasterUtils.showLong(StringResUtils.getString(PlayGameApplication.getInstance(),R.string.game_login_verification_send_success))
                listener.invoke(true)
            } else {
                listener.invoke(false)
                ToasterUtils.showLong(message)
            }
        }
    }

    /**
     * 验证码登录
     */
    private fun verificationLogin(listener: (status: Boolean) -> Unit) {
        // A null phone counts as length 0, so it fails this check. Login fails this check just as
        // requesting a code does, and likewise calls the listener with false on rejected input.
        if (phone?.length ?: 0 < 11) {
            listener.invoke(false)
            ToasterUtils.showShort(StringResUtils.getString(PlayGameApplication.getInstance(),R.string.game_login_please_input_eleven_phone))
            return
        }
        if (!RegexUtils.isMobileExact(phone)) {
            listener.invoke(false)
            ToasterUtils.showShort(StringResUtils.getString(PlayGameApplication.getInstance(),R.string.game_login_please_input_correct_phone_number))
            return
        }
        // An empty or null code stops the login before any request is made.
        if (code.isNullOrEmpty()) {
            listener.invoke(false)
            ToasterUtils.showShort(StringResUtils.getString(PlayGameApplication.getInstance(),R.string.game_login_please_input_verification_code))
            return
        }
        // The listener receives loginByPhone's result unchanged. Success does not close the dialog
        // here; it stays open until dismissed elsewhere, such as by the event registered in
        // setObserver.
        UserSessionManager.getInstance().loginByPhone(phone, code, null) {
            listener.invoke(it)
        }
    }

    /**
     * Clears isShow on every dismissal path. onShowFloat fires with the current order only while
     * showFloat is still true, which is not the case after dismissDialog. The observer is
     * unregistered to balance the registration in setObserver.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShow = false
        if (showFloat) {
            onShowFloat?.invoke(order)
        }
        GameWebSocketClient.unregisterMessageObserver(this)
    }

    /**
     * The update is launched on the main dispatcher within lifecycleScope. A message whose data is
     * null resets order to 0.
     */
    override fun onMessageArrive(type: Int, queueSuccess: QueueSuccess) {
        lifecycleScope.launch(Dispatchers.Main) {
            order = queueSuccess.data?.order ?: 0
        }
    }

    companion object {
        /**
         * These fields live in the companion object, so only one LoginDialog is tracked at a time,
         * and each showDialog call overwrites them.
         */
        private var isShow = false
        private var dialogInstance: LoginDialog? = null
        private var onShowFloat: ((Int) -> Unit)? = null
        private var showFloat: Boolean = true

        fun dismissDialog() {
            // showFloat is cleared before dismissAllowingStateLoss so that the resulting onDismiss
            // skips onShowFloat. The dismissal runs through ThreadUtils.runOnUiThread, and
            // runCatching wraps that call.
            kotlin.runCatching {
                ThreadUtils.runOnUiThread {
                    showFloat = false
                    dialogInstance?.dismissAllowingStateLoss()
                    dialogInstance = null
                    isShow = false
                }
            }

        }

        private fun newInstance(): LoginDialog {
            return LoginDialog()
        }

        /**
         * Works as a toggle. If a dialog is already marked as shown, it is dismissed and null is
         * returned. Otherwise a new instance gets the gameName and order arguments, is shown with
         * showSafely, and the companion state is set so a later call can find it. Two calls in a
         * row therefore open and then close the dialog, with the second returning null.
         */
        fun showDialog(
            fm: FragmentManager,
            gameName: String,
            order: Int,
            onShowFloat: (Int) -> Unit
        ): LoginDialog? {
            if (isShow) {
                dismissDialog()
                return null
            }
            val instance = newInstance()
            val bundle = Bundle()
            bundle.putString("gameName", gameName)
            bundle.putInt("order", order)
            this.onShowFloat = onShowFloat
            instance.arguments = bundle
            instance.showSafely(fm)
            dialogInstance = instance
            isShow = true
            // showFloat is reset here so that a dialog closed by the user, not by dismissDialog,
            // reports its order through onShowFloat again.
            showFloat = true
            return instance
        }
    }
}
