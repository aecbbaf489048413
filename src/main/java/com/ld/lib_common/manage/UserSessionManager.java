/*
 * Keeps the current user's id, token, name and VIP level in a lazily created singleton. It mirrors
 * each value into KeyValueStore under its own key, passed through CipherUtils. The constructor
 * loads and decrypts these values. saveUserInfo, clearUser and restoreUser update memory and
 * storage together, and a login change is announced on RxBus event 11. It also wraps account SDK
 * calls: init, phone login, registration, password recovery, phone binding, cancelling the account
 * and logout. Their results go to DoneCallback, toasts and RxBus. LoginManager writes the public
 * session field when a login still awaits phone verification.
 */
package com.ld.lib_common.manage;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.base.BaseApplication;
import app.callback.DoneCallback;
import cleanup.CleanupManager;
import app.route.SafetyReporter;
import storage.KeyValueStore;
import tracking.TrackingManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ld.lib_base.utils.ChannelManager;
import com.ld.lib_base.utils.ToasterUtils;
import com.ld.lib_common.utils.CipherUtils;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.RequestListener;

import event.RxBus;

public class UserSessionManager {

    private static UserSessionManager instance;
    /**
     * Starts true, so an id and token loaded from storage count as logged in from the start;
     * clearUser sets it to false.
     */
    private boolean loggedIn = true;
    private String userId;
    private String token;
    private String vipLevel;
    private String userName;
    /**
     * Holds a session whose login needs phone verification; such sessions are stored here instead
     * of being saved through saveUser.
     */
    public Session session;


    /**
     * A missing or empty stored string leaves its field null. Because clearUser writes empty
     * strings, stored values after a clear load as null.
     */
    public UserSessionManager() {
        String userId = KeyValueStore.getInstance().getString("key_user_id");
        if (userId != null && !userId.equals("")) {
            this.userId = CipherUtils.decrypt(userId);
        }

        String token = KeyValueStore.getInstance().getString("key_user_token");
        if (token != null && !token.equals("")) {
            this.token = CipherUtils.decrypt(token);
        }

        String vipLevel = KeyValueStore.getInstance().getString("key_vip_level");
        if (vipLevel != null && !vipLevel.equals("")) {
            this.vipLevel = CipherUtils.decrypt(vipLevel);
        }

        String userName = KeyValueStore.getInstance().getString("key_user_name");
        if (userName != null && !userName.equals("")) {
            this.userName = CipherUtils.decrypt(userName);
        }

    }

    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from each constructing one.
     */
    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (UserSessionManager.class) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    public void saveUser(String account, String userId, String token, String userName) {
        saveUserInfo(account, userId, token, userName, null);
    }

    public void saveUserInfo(String account, String userId, String token, String userName, String vipLevel) {
        // A change is flagged when the new id is null, differs from the current one, or the user
        // was logged out. With "42" already logged in, saving "42" posts nothing, while saving
        // "43" posts event 11.
        boolean isLoginChange = userId == null || !userId.equals(this.userId) || !this.loggedIn;
        int uidChanged = 0;
        // Event 11 carries 3 only when a previous id existed and differs; a first login from a
        // null id carries 0.
        if (this.userId != null && !this.userId.equals(userId)) {
            uidChanged = 3;
        }
        this.loggedIn = true;
        this.userId = userId;
        this.token = token;
        this.userName = userName;
        this.vipLevel = vipLevel;

        // Runs after the fields are assigned, so tracking receives the new id.
        TrackingManager.getInstance().setUserId(getUserId());

        KeyValueStore.getInstance().putString("key_user_id", CipherUtils.encrypt(userId));
        KeyValueStore.getInstance().putString("key_user_token", CipherUtils.encrypt(token));
        KeyValueStore.getInstance().putString("key_vip_level", CipherUtils.encrypt(vipLevel));
        KeyValueStore.getInstance().putString("key_user_name", CipherUtils.encrypt(userName));

        if (isLoginChange) {
            RxBus.getInstance().send(11, uidChanged);
        }
    }

    public boolean isLoggedIn() {
        // All three must hold; an id without a token counts as logged out.
        return userId != null && token != null && loggedIn;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * Writes empty strings rather than removing the keys; the constructor treats an empty string
     * as absent.
     */
    public void clearUser() {
        loggedIn = false;
        TrackingManager.getInstance().setUserId("");

        userId = null;
        token = null;
        vipLevel = null;
        userName = null;
        KeyValueStore.getInstance().putString("key_user_id", "");
        KeyValueStore.getInstance().putString("key_user_token", "");
        KeyValueStore.getInstance().putString("key_user_name", "");
        KeyValueStore.getInstance().putString("key_vip_level", "");
    }

    /**
     * Marks the user logged in again and rewrites storage from the in-memory fields. After
     * clearUser those fields are null, so isLoggedIn stays false even after this call.
     */
    public void restoreUser() {
        loggedIn = true;

        TrackingManager.getInstance().setUserId(getUserId());
        KeyValueStore.getInstance().putString("key_user_id", CipherUtils.encrypt(getUserId()));
        KeyValueStore.getInstance().putString("key_user_token", CipherUtils.encrypt(getToken()));
        KeyValueStore.getInstance().putString("key_user_name", CipherUtils.encrypt(getUserName()));
        KeyValueStore.getInstance().putString("key_vip_level", CipherUtils.encrypt(getVipLevel()));
    }


    private void resetState() {
    }

    public void onStatusChanged(String status) {
    }

    public void onSessionUpdated(String userId, String sessionKey) {
    }

    /**
     * 初始化sdk
     */
    public void initAccountSdk(Context ctx, RequestListener listener) {
        InitInfo initInfo = new InitInfo();
        initInfo.appSecret = "";
        initInfo.syncUrl = "";
        initInfo.isAutoInit = true;
        // Uses the same fixed game id as LoginManager.startThirdPartyLogin. LoginManager treats
        // code 1000 from this init as success.
        initInfo.gameId = String.valueOf(8787);
        initInfo.channel = String.valueOf(ChannelManager.getChannelId());
        initInfo.sunChannel = String.valueOf(ChannelManager.getSunChannelId());
        initInfo.isNewHot = true;

        AccountApiImpl.getInstance().init(ctx.getApplicationContext(), initInfo, listener);
    }

    /**
     * Clears the user and calls the SDK logoutPage, but unlike logoutAndNotify it leaves
     * activities and cleanup data alone.
     */
    public void logout(Activity context) {
        clearUser();
        AccountApiImpl.getInstance().logoutPage(2);
    }

    public void logoutAll(Context context) {
        logoutAndNotify(context, null);
    }

    /**
     * Clears the user, logs out of the SDK, clears CleanupManager data, resets the renew_type set,
     * and finishes every activity. It then passes msg, possibly null, to SafetyReporter.onLogout.
     */
    public void logoutAndNotify(Context context, String msg) {
        clearUser();
        AccountApiImpl.getInstance().logoutPage(2);
        CleanupManager.getInstance().clear(context);
        KeyValueStore.getInstance().putStringSet("renew_type", null);
        com.blankj.utilcode.util.ActivityUtils.finishAllActivities();
        SafetyReporter.onLogout(msg);
    }


    /**
     * 找回密码
     */
    public void findPassword(String phone, String phoneAuth, String password, DoneCallback<Boolean> doneCallback) {
        AccountInfo info = new AccountInfo();
        info.phone = phone;
        info.password = password;
        info.verifyCode = phoneAuth;
        AccountApiImpl.getInstance().findPassword(info, (code, msg) -> onFindPasswordResult(doneCallback, code, msg));
    }

    /**
     * Maps SDK code 1000 to done(true) and any other code to done(false) with a toast;
     * doneCallback must not be null.
     */
    private static void onFindPasswordResult(DoneCallback<Boolean> doneCallback, int code, String msg) {
        if (code == 1000) {
            doneCallback.done(true);
        } else {
            doneCallback.done(false);
            ToasterUtils.showShort(msg);
        }
    }

    /**
     * 绑定手机
     */
    public void bindPhone(String phone, String phoneAuth, DoneCallback<Boolean> doneCallback) {
        AccountInfo info = new AccountInfo();
        info.phone = phone;
        info.verifyCode = phoneAuth;

        AccountApiImpl.getInstance().bindPhone(info, (code, msg) -> onBindPhoneResult(doneCallback, code, msg));
    }

    private static void onBindPhoneResult(DoneCallback<Boolean> doneCallback, int code, String msg) {
        if (code == 1000) {
            doneCallback.done(true);
            ToasterUtils.showShort("");
        } else {
            doneCallback.done(false);
            ToasterUtils.showShort(msg);
        }
    }

    /**
     * 手机号登录
     */
    public void loginByPhone(String phone, String phoneAuth, String newpwd, DoneCallback<Boolean> doneCallback) {
        LoginInfo info = new LoginInfo();
        info.phone = phone;
        info.auth = phoneAuth;
        // The new password is sent only when given; otherwise the SDK request carries none.
        if (newpwd != null) {
            info.newpwd = newpwd;
        }
        info.loginmode = "phone";
        // On success the user is saved at once with no phone-verification check. done then
        // receives session.isRegister, so it gets true only for a new registration. It gets false
        // both for an existing-account login and for a failure.
        AccountApiImpl.getInstance().login(info, (code, desc, session) -> {
            if (code == 1000) {//登录成功
                AdEventReporter.getInstance().reportEvent(session.isRegister ? "REGISTER" : "LOGIN",
                        session.sessionId, session.userName);

                getInstance().saveUser(null, session.sessionId, session.sign, session.userName);
                doneCallback.done(session.isRegister);
                // Event 32 is posted after saveUser, so listeners already see the new user through
                // getInstance.
                RxBus.getInstance().send(32, session);
            } else {//登录失败
                LogUtils.e("" + desc);
                doneCallback.done(false);
                ToasterUtils.showShort(desc);
            }
        });
    }


    public void register(String phone, String phoneAuth, String password, DoneCallback<Boolean> doneCallback) {
        AccountInfo info = new AccountInfo();
        info.phone = phone;
        // The phone number doubles as the user name, and the password is also sent as its
        // confirmation.
        info.userName = phone;
        info.verifyCode = phoneAuth;
        info.password = password;
        info.confirmNewPwd = password;
        info.loginWay = 2;
        AccountApiImpl.getInstance().accountReg(info, (code, desc) -> onRegisterResult(doneCallback, code, desc));
    }

    /**
     * Maps code 1000 to done(true); other codes log desc, call done(false) and show desc as a
     * toast.
     */
    private static void onRegisterResult(DoneCallback<Boolean> doneCallback, int code, String desc) {
        if (code == 1000) {//成功
            doneCallback.done(true);
        } else {
            LogUtils.e("" + desc);
            doneCallback.done(false);
            //提示注册失败原因
            ToasterUtils.showShort(desc);
        }
    }

    public void unregister(Activity context) {
        AccountApiImpl.getInstance().tovoidUser(new RequestListener() {
            @Override
            public void callback(int code, String desc) {
                if (code == 1000) {
                    ToastUtils.showShort("账号注销成功");

                    // Logs out through logout, which does not finish activities the way
                    // logoutAndNotify does.
                    UserSessionManager.this.logout(context);
                } else {
                    // The failure toast appends the SDK code in parentheses, e.g. "desc(1001)".
                    ToastUtils.showShort(desc + "(" + code + ")");
                }
            }
        });
    }

    public void handleAccountStatus(String statusCode, String message) {
        // Only "-3" and "-4" trigger a forced logout; any other status is ignored.
        if (TextUtils.equals("-3", statusCode) || TextUtils.equals("-4", statusCode)) {
            String safetyReportMsg = "";
            // For "-4" a fixed toast is shown and null is passed on to SafetyReporter.onLogout.
            // For "-3" the given message is shown and an empty string is passed.
            if (TextUtils.equals("-4", statusCode)) {
                safetyReportMsg = null;
                ToasterUtils.showShort("你的账号已注销，无法登录");
            } else {
                ToasterUtils.showShort(message);
            }
            UserSessionManager.getInstance().logoutAndNotify(BaseApplication.Companion.getAppContext(), safetyReportMsg);
        }
    }
}
