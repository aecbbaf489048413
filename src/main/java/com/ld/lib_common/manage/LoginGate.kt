package com.ld.lib_common.manage

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ld.sdk.account.AccountApiImpl
import event.RxBus
import io.reactivex.disposables.Disposable

/**
 * Sign-in gate for screens that need a user.
 */
class LoginGate private constructor() {

    companion object {
        private val INSTANCE = LoginGate()

        @JvmStatic
        fun getInstance(): LoginGate = INSTANCE
    }

    private var waiting: Disposable? = null

    /**
     * Calls back true at once when a user is signed in. Otherwise opens the sign-in page and calls
     * back once the sign-in changes (RxBus 11, sent by UserSessionManager.saveUser) with whether a
     * user is signed in then. On the first call the account SDK starts first (init, then the
     * auto-login of a saved session); the page opens after that unless it signed the user in.
     * The activity hands the page's result (REQUEST_CODE_LOGIN) to LoginManager.handleLoginResult.
     */
    fun checkLogin(activity: Activity, callback: (Boolean) -> Unit) {
        if (UserSessionManager.getInstance().isLoggedIn) {
            callback(true)
            return
        }
        // Disposes any earlier wait, so only the latest callback fires and an earlier caller is
        // never called back.
        waiting?.dispose()
        waiting = RxBus.builderWithCode(11).setOnNext {
            // Disposed on the first sign-in change, so the callback fires at most once.
            waiting?.dispose()
            callback(UserSessionManager.getInstance().isLoggedIn)
        }.subscribeOnMainThread()
        val openPage = { LoginManager.openLoginPage(activity, LoginManager.LOGIN_TYPE_ACCOUNT, true) }
        if (AccountApiImpl.getInstance().gameId.isNullOrEmpty()) {
            LoginManager.loginWithCallback(activity) {
                // Posted to the main thread to open the page. It is skipped when the auto-login
                // has already signed the user in.
                Handler(Looper.getMainLooper()).post { if (!UserSessionManager.getInstance().isLoggedIn) openPage() }
            }
        } else {
            openPage()
        }
    }
}
