/*
 * Runs the account login flows: it launches the login activity, handles its result, runs
 * third-party login and binding, does username and stored-session auto login, and sets up the
 * device OAID. Third-party login starts in startThirdPartyLogin, which sets the static isBindMode;
 * the shared thirdPartyCallback reads that flag. In bind mode it posts the third-party info.
 * Otherwise it checks the account with the server and then either routes to phone binding or calls
 * qqWxLogin. Successful logins are saved through UserSessionManager or parked in its session field
 * until phone verification. Outcomes go out as RxBus events and toasts. Static lastClickTime and
 * loginInProgress throttle repeat calls.
 */
package com.ld.lib_common.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.base.BaseApplication;
import app.constants2.AppConstants;
import app.report.ReportManager;
import app.route.SafetyReporter;
import thirdlogin.ThirdLoginCallback;
import app.user.ThirdAccountInfo;
import thirdparty.ThirdLoginParams;

import com.android.accountmanager.LoginActivity;
import com.android.accountmanager.LoginSession;
import com.blankj.utilcode.util.LogUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ld.lib_base.utils.ChannelManager;
import com.ld.lib_base.utils.ToasterUtils;
import com.ld.lib_common.bean.PLoginBean;
import com.ld.lib_common.bean.ThirdLoginListenerBean;
import com.ld.lib_common.helper.AccountSecurityHelper;
import com.ld.lib_common.utils.OaidUtils;
import com.ld.lib_common.utils.SecretUtils;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.CheckThirdAccountBean;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.QQWXLoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestCallback;

import event.RxBus;

public class LoginManager {
    public static final String EMPTY = "";
    public static final String QQ_LOGIN_TYPE = "qq";
    public static final String LOGIN_TYPE_ACCOUNT = "account_login";
    public static final String LOGIN_TYPE_VERIFICATION = "verification_login";
    public static final String LOGIN_TYPE_AUTO = "auto_login";
    /**
     * Both launchers use this request code with startActivityForResult, so the result handler that
     * calls handleLoginResult should match it.
     */
    public static final int REQUEST_CODE_LOGIN = 1123;
    /**
     * Minimum gap, in milliseconds, that loginWithCallback enforces between accepted calls.
     */
    public static final long MIN_CLICK_INTERVAL_MS = 1500;
    /**
     * Holds the time of the last accepted loginWithCallback call; it starts at 0, so the first
     * call passes the gap check.
     */
    private static long lastClickTime = 0;
    /**
     * Set by openLoginPage and cleared 3 s later by a posted Runnable, or at once when
     * openLoginPage is called with checkActivity true.
     */
    private static boolean loginInProgress = false;
    private static int attemptCount = 0;
    /**
     * Read by thirdPartyCallback to pick events 74/75 over 73. startThirdPartyLogin assigns it.
     * startBindLogin only sets it to true, and only for a non-empty uid.
     */
    private static boolean isBindMode = false;

    /**
     * Launches LoginActivity with the same extras as openLoginPage. The isBind, uid and token
     * extras and bind mode are added only when uid is non-empty. It has no throttle guard.
     */
    public static void startBindLogin(Activity activity, String loginType, String uid, String token) {
        Intent intent = new Intent(activity, LoginActivity.class);
        if (uid != null && !uid.equals("")) {
            intent.putExtra("isBind", true);
            intent.putExtra("uid", uid);
            intent.putExtra("token", token);
            isBindMode = true;
        }

        intent.putExtra("login_type", loginType);
        intent.putExtra("game_id", AccountApiImpl.getInstance().getGameId());
        intent.putExtra("channel_id", AccountApiImpl.getInstance().getChannelId());
        intent.putExtra("sun_channel_id", AccountApiImpl.getInstance().getSunChannelId());
        intent.putExtra("appSecret", "");
        intent.putExtra("packageName", activity.getPackageName());
        intent.putExtra("isNew", true);
        intent.setPackage(activity.getPackageName());
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    /**
     * A single static listener serves every startThirdPartyLogin call, so its behaviour depends on
     * isBindMode at the moment the result arrives.
     */
    private static final ThirdLoginCallback thirdPartyCallback = new ThirdLoginCallback() {
        @Override
        public void onError(String errorMsg) {
            if (isBindMode) {
                // Concatenating with EMPTY turns a null errorMsg into the text "null".
                RxBus.getInstance().send(75, new ThirdLoginListenerBean(errorMsg + EMPTY));
            } else {
                RxBus.getInstance().send(73, new ThirdLoginListenerBean(errorMsg + EMPTY));
            }

        }

        @Override
        public void onResult(final ThirdAccountInfo thirdInfo) {
            if (thirdInfo != null) {
                if (isBindMode) {
                    RxBus.getInstance().send(74, thirdInfo);
                } else {
                    // Posts ThirdLoginListenerBean(true, false) before the server check; the final
                    // outcome for this attempt is posted on event 73 again from the check callback
                    // or from qqWxLogin.
                    RxBus.getInstance().send(73, new ThirdLoginListenerBean(true, false));

                    AccountApiImpl.getInstance().checkThirdAccount(thirdInfo.loginType,
                            thirdInfo.openId, thirdInfo.appId, new RequestCallback<CheckThirdAccountBean>() {
                                @Override
                                public void callback(CheckThirdAccountBean info) {
                                    // A null response, null data, or any code other than 200 ends
                                    // the attempt with an empty error message.
                                    if (info == null || info.data == null || info.code != 200) {
                                        RxBus.getInstance().send(73, new ThirdLoginListenerBean(""));
                                        return;
                                    }
                                    // Phone binding is demanded only when the account is unbound
                                    // and binding is mandatory. The third-party profile is then
                                    // handed to SafetyReporter.toBindPhone, and the login does not
                                    // go through here.
                                    if (!info.data.isBindPhone && info.data.isMustBindPhone) {
                                        SafetyReporter.toBindPhone(true, true, new PLoginBean(thirdInfo.openId, thirdInfo.nickName, thirdInfo.portraitUrl, thirdInfo.loginType, thirdInfo.appId));
                                        RxBus.getInstance().send(73, new ThirdLoginListenerBean(false, true));
                                    } else {
                                        loginWithThirdParty(thirdInfo);
                                    }

                                }
                            });
                }

            } else {
                if (isBindMode) {
                    RxBus.getInstance().send(75, new ThirdLoginListenerBean("登录失败:获取第三方信息失败"));
                } else {
                    RxBus.getInstance().send(73, new ThirdLoginListenerBean("登录失败:获取第三方信息失败"));
                }

            }
        }
    };

    public static void startThirdPartyLogin(String loginType, boolean bindWxQQ) {
        // Assigned before the session starts so the shared callback sees the mode of this call.
        isBindMode = bindWxQQ;
        ThirdLoginParams loginParams = new ThirdLoginParams();
        loginParams.loginType = loginType;
        loginParams.appSecret = "";
        // The ids here come from a fixed game id and ChannelManager, while the activity launchers
        // read them from AccountApiImpl.
        loginParams.gameId = String.valueOf(8787);
        loginParams.channelId = ChannelManager.getChannelId() + EMPTY;
        loginParams.sunChannelId = ChannelManager.getSunChannelId() + EMPTY;

        LoginSession.getInstance().start(BaseApplication.Companion.getAppContext(), loginParams, thirdPartyCallback);
    }

    /**
     * Plain third-party login without bind-phone credentials.
     */
    private static void loginWithThirdParty(ThirdAccountInfo thirdInfo) {
        qqWxLogin(thirdInfo, null, null);
    }

    public static void qqWxLogin(ThirdAccountInfo thirdInfo, String bindPhone, String bindPhoneAuth) {
        QQWXLoginInfo thirdPartyLoginInfo = new QQWXLoginInfo();
        thirdPartyLoginInfo.appId = thirdInfo.appId;
        thirdPartyLoginInfo.openId = thirdInfo.openId;
        thirdPartyLoginInfo.nickName = thirdInfo.nickName;
        thirdPartyLoginInfo.portraitUrl = thirdInfo.portraitUrl;
        thirdPartyLoginInfo.loginType = thirdInfo.loginType;
        // The phone number and its auth code are attached only as a pair; if either is null, both
        // are left unset.
        if (bindPhone != null && bindPhoneAuth != null) {
            thirdPartyLoginInfo.bindPhone = bindPhone;
            thirdPartyLoginInfo.bindPhoneAuth = bindPhoneAuth;
        }
        AccountApiImpl.getInstance().qqWxLogin(thirdPartyLoginInfo, new LoginListener() {
            @Override
            public void callback(int code, String desc, Session session) {
                // Success needs both code 1000 and a non-null session; anything else falls to the
                // error event.
                if (code == 1000 && session != null) {
                    AdEventReporter.getInstance().reportEvent(session.isRegister ? "REGISTER" : "LOGIN",
                            session.sessionId, session.userName);
                    // Verification is requested only when no phone credentials were supplied with
                    // this login. The session is then kept in memory without saving the user, and
                    // both branches post the same ThirdLoginListenerBean(false, true).
                    if (AccountSecurityHelper.getInstance().isPhoneVerificationRequired(session)
                            && bindPhone == null && bindPhoneAuth == null) {
                        UserSessionManager.getInstance().session = session;
                        SafetyReporter.toVerify();
                        RxBus.getInstance().send(73, new ThirdLoginListenerBean(false, true));
                    } else {
                        SafetyReporter.onLoginFinished();
                        UserSessionManager.getInstance().saveUser(null, session.sessionId, session.sign, session.userName);
                        RxBus.getInstance().send(73, new ThirdLoginListenerBean(false, true));
                    }
                } else {
                    // A null desc is posted as an empty message.
                    RxBus.getInstance().send(73, new ThirdLoginListenerBean(desc == null ? "" : desc));
                }
            }
        });
    }

    /**
     * Launches LoginActivity at most once per 3 s window. Calls made while the guard is set return
     * silently unless checkActivity is true.
     */
    public static void openLoginPage(final Activity ctx, String loginType, boolean checkActivity) {

        if (checkActivity) {
            loginInProgress = false;
        }

        if (loginInProgress) {
            return;//指定时间内只能尝试跳转一次
        }
        loginInProgress = true;

        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loginInProgress = false;
            }
        }, 3000);

        AccountApiImpl api = AccountApiImpl.getInstance();
        String gameId = api.getGameId();
        // With no game id, the method skips the activity and calls loginWithCallback, which
        // initialises the account SDK and tries auto login. The 3 s guard stays set either way.
        if (gameId == null || gameId.equals("")) {
            loginWithCallback(ctx, null);
            return;
        }

        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.putExtra("login_type", loginType);
        intent.putExtra("game_id", api.getGameId());
        intent.putExtra("channel_id", api.getChannelId());
        intent.putExtra("sun_channel_id", api.getSunChannelId());
        intent.putExtra("appSecret", "");
        intent.putExtra("packageName", ctx.getPackageName());
        intent.putExtra("isNew", true);
        intent.setPackage(ctx.getPackageName());
        ctx.startActivityForResult(intent, REQUEST_CODE_LOGIN);

        if (loginType.equals(QQ_LOGIN_TYPE)) {

        } else if (loginType.equals(EMPTY)) {

        }
    }

    /**
     * Turns the LoginActivity result extras into an SDK login. Code defaults to -2 when the extra
     * is absent.
     */
    public static void handleLoginResult(Activity ctx, Intent data) {
        try {
            int code = data.getIntExtra("code", -2);
            String desc = data.getStringExtra("desc");
            String key = data.getStringExtra("secretKey");
            String loginType = data.getStringExtra("login_type");
            String info = data.getStringExtra("result");
            LogUtils.e("weChatQQLogin: " + code + ",login_type = " + loginType + ",desc = " + desc);
            AccountInfo loginInfo = new AccountInfo();
            // A missing login_type extra makes this call throw. The catch below then shows the
            // exception message as a toast.
            if (loginType.equals(QQ_LOGIN_TYPE)) {
                loginInfo.loginWay = 3;
                loginInfo.userName = EMPTY;
            } else if (loginType.equals(EMPTY)) {
                loginInfo.loginWay = 4;
                loginInfo.userName = EMPTY;
            } else {
                Session session = AccountFileSystem.getInstance().autoLoadUser(ctx);
                if (session != null) {
                    loginInfo.userName = session.userName;
                    loginInfo.loginWay = session.loginWay;
                }

            }

            // Only code 0 or 1 with a non-null key reaches the decrypt branch. Code 0 passes info
            // on unchanged whether or not a key is present. Code 1 with a null key, or any other
            // code such as -2, shows desc as a toast.
            if (code != 1 && code != 0 || key == null) {
                if (code == 0) {
                    startLoginWithResult(ctx, info);
                } else {
                    // Prefixing with "" shows "null" when the desc extra is missing.
                    ToasterUtils.showShort("" + desc);
                }
            } else {
                // code 1 carries a result that is decoded with the default key and then with the returned key
                startLoginWithResult(ctx, code == 1
                        ? SecretUtils.decrypt(SecretUtils.decrypt(info, SecretUtils.DEFAULT_KEY), key)
                        : info);
            }
        } catch (Exception e) {
            // Catches any failure in the steps above, including decryption; it is logged and its
            // message shown as a toast.
            e.printStackTrace();
            ToasterUtils.showShort("" + e.getMessage());
        }
    }

    /**
     * Receives the result of the SDK login started by startLoginWithResult. On code 1000 the
     * session is dereferenced without a null check. Event 64 is posted whether or not phone
     * verification is pending.
     */
    public static LoginListener loginResultCallback = new LoginListener() {
        @Override
        public void callback(int code, String desc, final Session session) {
            LogUtils.e("qqwxLoginResult ---> code = " + code + ",desc = " + desc);
            if (code == 1000) {
                if (!AccountSecurityHelper.getInstance().isPhoneVerificationRequired(session)) {
                    UserSessionManager.getInstance().saveUser(null, session.sessionId, session.sign, session.userName);
                } else {
                    UserSessionManager.getInstance().session = session;
                }

                AdEventReporter.getInstance().reportEvent(session.isRegister ? "REGISTER" : "LOGIN",
                        session.sessionId, session.userName);

                RxBus.getInstance().send(64, session);
            } else {
                // Failures with a null or empty desc show nothing.
                if (desc != null && !desc.equals(EMPTY)) {
                    ToasterUtils.showShort(desc);
                }
            }
        }
    };

    private static void startLoginWithResult(Activity ctx, String secureInfo) {
        // The activity is only checked for null; the SDK call itself does not receive it.
        if (ctx == null) {
            return;
        }
        AccountApiImpl api = AccountApiImpl.getInstance();
        api.setLoginResult(secureInfo, loginResultCallback);
    }

    public interface LoginCallback {
        void onComplete();
    }

    /**
     * Debounces calls: with lastClickTime 10000, a call at 11000 (gap 1000 < 1500) is dropped and
     * one at 11500 is accepted. autoLogin runs straight after the init request and does not wait
     * for onInitFinished.
     */
    public static void loginWithCallback(Activity ctx, LoginCallback callback) {

        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = currentTime;
        UserSessionManager.getInstance().initAccountSdk(ctx, (code, desc) -> onInitFinished(callback, ctx, code, desc));

        autoLogin(ctx);
    }

    private static void onInitFinished(LoginCallback callback, Activity ctx, int code, String desc) {
        // Any code other than 1000 is ignored. The callback is not run, and reporting is not
        // initialised.
        if (code == 1000) {
            if (callback != null) {
                callback.onComplete();
            }
            if (ChannelManager.reportEnabled) {
                ReportManager.getInstance().init(ctx.getApplication());
            }
        }
    }

    /**
     * Handles stored-session logins. It always reports "LOGIN" even for a registration, posts
     * event 15, and does nothing on failure.
     */
    private static LoginListener autoLoginCallback = new LoginListener() {
        @Override
        public void callback(int code, String desc, final Session session) {
            if (code == 1000) {
                if (!AccountSecurityHelper.getInstance().isPhoneVerificationRequired(session)) {
                    UserSessionManager.getInstance().saveUser(null, session.sessionId, session.sign, session.userName);
                } else {
                    UserSessionManager.getInstance().session = session;
                }
                AdEventReporter.getInstance().reportEvent("LOGIN",
                        session.sessionId, session.userName);

                RxBus.getInstance().send(15, session);
            }
        }
    };

    public static void autoLogin(Activity ctx) {
        final Session session = AccountFileSystem.getInstance().autoLoadUser(ctx);
        // Acts only on a stored session whose autoLogin flag is 1. Otherwise nothing happens.
        if (session != null && session.autoLogin == 1) {
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.uid = session.sessionId;
            loginInfo.auth = session.loginInfo;
            loginInfo.loginmode = "auto";
            // Sessions with loginWay 3 or 4 go back through the login page, passing checkActivity
            // true to bypass the 3 s guard. Every other session re-logs in directly, with its
            // session id as uid and its stored loginInfo as auth.
            if (session != null && (session.loginWay == 3 || session.loginWay == 4)) {
                openLoginPage(ctx, LOGIN_TYPE_AUTO, true);
            } else {
                AccountApiImpl.getInstance().login(loginInfo, autoLoginCallback);
            }
        }

    }

    private static final LoginListener usernameLoginCallback = new LoginListener() {
        @Override
        public void callback(int code, String desc, Session session) {
            if (code == 1000) {
                if (!AccountSecurityHelper.getInstance().isPhoneVerificationRequired(session)) {
                    UserSessionManager.getInstance().saveUser(null, session.sessionId, session.sign, session.userName);
                } else {
                    UserSessionManager.getInstance().session = session;
                }

                AdEventReporter.getInstance().reportEvent(session.isRegister ? "REGISTER" : "LOGIN",
                        session.sessionId, session.userName);

                RxBus.getInstance().send(32, session);
            } else {
                // Posts event 58 with 0 on every failure, before any toast.
                RxBus.getInstance().send(58, 0);
                if (!TextUtils.isEmpty(desc) && !desc.equals(EMPTY)) {
                    ToasterUtils.showShort(desc);
                }
            }
        }
    };

    public static void loginWithUsername(String username, String password) {
        LoginInfo info = new LoginInfo();
        info.username = username;
        info.password = password;
        info.loginmode = "username";
        AccountApiImpl.getInstance().login(info, usernameLoginCallback);
    }


    /**
     * Returns true only when safety verification is not skipped and neither the QQ nor the TIM
     * package is installed; in that case SafetyReporter.startLogin has run. Otherwise it returns
     * false and starts nothing.
     */
    public static boolean tryLogin(String loginType) {
        if (!BaseApplication.skipSafetyVerify) {
            if (com.blankj.utilcode.util.AppUtils.isAppInstalled(AppConstants.QQ_PACKAGE)
                    || com.blankj.utilcode.util.AppUtils.isAppInstalled(AppConstants.TIM_PACKAGE)) {
                return false;
            }

            SafetyReporter.startLogin(loginType);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same rule as tryLogin, but the package that makes it return false is
     * AppConstants.WECHAT_PACKAGE.
     */
    public static boolean tryLoginWithFlag(String loginType) {
        if (!BaseApplication.skipSafetyVerify) {
            if (com.blankj.utilcode.util.AppUtils.isAppInstalled(AppConstants.WECHAT_PACKAGE)) {
                return false;
            }

            SafetyReporter.startLogin(loginType);
            return true;
        } else {
            return false;
        }

    }

    /**
     * When safety verification is skipped, or the OAID setup throws, the ad reporter's user is
     * cleared at once. Otherwise that happens in onOaidObtained once the MDID SDK answers.
     */
    public static void initDeviceId(Context context) {
        if (!BaseApplication.skipSafetyVerify) {
            try {
                OaidUtils.prepare(context);
                MdidSdkHelper.InitSdk(context, true, true, false, false, supplier -> onOaidObtained(supplier));
            } catch (Exception e) {
                e.printStackTrace();
                AdEventReporter.getInstance().clearUser();
            }
        } else {
            AdEventReporter.getInstance().clearUser();
        }
    }

    private static void onOaidObtained(IdSupplier supplier) {
        // The OAID is saved only from a supported supplier and only when non-empty. clearUser
        // below runs in every case.
        if (supplier != null && supplier.isSupported()) {
            String oaid = supplier.getOAID();
            if (!TextUtils.isEmpty(oaid)) {
                AdEventReporter.getInstance().saveOaid(oaid);
            }
        }

        AdEventReporter.getInstance().clearUser();
    }

}
