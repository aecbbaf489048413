/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served). It is
 * the sign-in server and SDK in one: it keeps the accounts, the SMS codes it issued and the
 * sessions it handed out, and answers each request from them. Nothing is canned: a phone sign-in
 * needs the code issued for that phone, a username sign-in the account's password, an auto
 * sign-in the auto-login token of the last session. A phone that signs in for the first time gets
 * a new account (Session.isRegister). No SMS is sent: {@link #peekSmsCode(String)}, the
 * stand-in's own member, shows the code it issued (where a real user reads the SMS).
 * Codes: 1000 success, 1001 refused (desc says why). Answers come at once on the caller's thread.
 * Accounts are mirrored in the SharedPreferences file "ld_account_stand_in" of the context given
 * at init, so they outlive the process like a server's.
 */
package com.ld.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.accountmanager.LoginSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.CheckThirdAccountBean;
import com.ld.sdk.account.entry.VerifyCodeType;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.InitInfo;
import com.ld.sdk.account.entry.info.LoginInfo;
import com.ld.sdk.account.entry.info.QQWXLoginInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestCallback;
import com.ld.sdk.account.listener.RequestListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AccountApiImpl {
    private static final int OK = 1000;
    private static final int REFUSED = 1001;
    static final String STORE = "ld_account_stand_in";

    /** The stand-in's own switch: whether a QQ/WeChat account without a phone must bind one. */
    public static boolean mustBindPhone = false;

    private static AccountApiImpl instance;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Session> issued = new HashMap<>();
    private Context context;
    private String gameId;
    private String channelId;
    private String sunChannelId;
    private Session curSession;

    /** One account as the sign-in server keeps it. */
    private static class Account {
        String uid;
        String userName;
        String password;
        String mobile;
        String thirdKey;
        String avatarUrl;
        String autoToken;
        int loginWay;
        int isbindwxqq;
    }

    public static synchronized AccountApiImpl getInstance() {
        if (instance == null) {
            instance = new AccountApiImpl();
        }
        return instance;
    }

    public synchronized void init(Context ctx, InitInfo info, RequestListener listener) {
        context = ctx.getApplicationContext();
        LoginSession.getInstance().setContext(context);
        gameId = info.gameId;
        channelId = info.channel;
        sunChannelId = info.sunChannel;
        String saved = prefs().getString("accounts", null);
        if (saved != null) {
            List<Account> list = gson.fromJson(saved, new TypeToken<List<Account>>() {}.getType());
            for (Account a : list) {
                accounts.put(a.uid, a);
            }
        }
        listener.callback(OK, "初始化成功");
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSunChannelId() {
        return sunChannelId;
    }

    public synchronized Session getCurSession() {
        return curSession;
    }

    /** Issues a fresh six-digit SMS code for the phone; a later one replaces it. */
    public synchronized void waitCode(String phone, VerifyCodeType type, RequestListener listener) {
        if (!isPhone(phone)) {
            listener.callback(REFUSED, "手机号格式错误");
            return;
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        listener.callback(OK, "验证码已发送");
    }

    /** The stand-in's own: the code last issued for this phone and not yet used, or null. */
    public synchronized String peekSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void login(LoginInfo info, LoginListener listener) {
        if ("phone".equals(info.loginmode)) {
            if (!isPhone(info.phone)) {
                listener.callback(REFUSED, "手机号格式错误", null);
                return;
            }
            if (!useCode(info.phone, info.auth)) {
                listener.callback(REFUSED, "验证码错误", null);
                return;
            }
            Account account = byMobile(info.phone);
            boolean isNew = account == null;
            if (isNew) {
                account = newAccount();
                account.mobile = info.phone;
                account.userName = info.phone;
            }
            if (info.newpwd != null) {
                account.password = info.newpwd;
            }
            account.loginWay = 2;
            signIn(account, isNew, listener);
        } else if ("username".equals(info.loginmode)) {
            Account account = byUserName(info.username);
            if (account == null || account.password == null || !account.password.equals(info.password)) {
                listener.callback(REFUSED, "账号或密码错误", null);
                return;
            }
            account.loginWay = 1;
            signIn(account, false, listener);
        } else if ("auto".equals(info.loginmode)) {
            Account account = info.uid == null ? null : accounts.get(info.uid);
            if (account == null || account.autoToken == null || !account.autoToken.equals(info.auth)) {
                listener.callback(REFUSED, "登录已失效，请重新登录", null);
                return;
            }
            signIn(account, false, listener);
        } else {
            listener.callback(REFUSED, "不支持的登录方式", null);
        }
    }

    /** Takes the result a LoginActivity returned: valid only for a session this stand-in issued. */
    public synchronized void setLoginResult(String result, LoginListener listener) {
        Session session = null;
        try {
            JsonObject json = gson.fromJson(result, JsonObject.class);
            session = issued.get(json.get("sign").getAsString());
            if (session != null && !session.sessionId.equals(json.get("uid").getAsString())) {
                session = null;
            }
        } catch (RuntimeException e) {
            session = null;
        }
        if (session == null) {
            listener.callback(REFUSED, "登录结果无效", null);
            return;
        }
        curSession = session;
        AccountFileSystem.getInstance().save(context, session);
        listener.callback(OK, "登录成功", session);
    }

    /** The stand-in's own: what its LoginActivity returns as "result" for a session. */
    public String loginResultOf(Session session) {
        JsonObject json = new JsonObject();
        json.addProperty("uid", session.sessionId);
        json.addProperty("sign", session.sign);
        return json.toString();
    }

    public synchronized void checkThirdAccount(String loginType, String openId, String appId,
            RequestCallback<CheckThirdAccountBean> callback) {
        Account account = byThirdKey(loginType + ":" + openId);
        CheckThirdAccountBean bean = new CheckThirdAccountBean();
        bean.code = 200;
        bean.data = new CheckThirdAccountBean.DataBean();
        bean.data.isBindPhone = account != null && account.mobile != null;
        bean.data.isMustBindPhone = mustBindPhone;
        callback.callback(bean);
    }

    public synchronized void qqWxLogin(QQWXLoginInfo info, LoginListener listener) {
        if (info.openId == null || info.openId.isEmpty()) {
            listener.callback(REFUSED, "第三方授权信息无效", null);
            return;
        }
        if (info.bindPhone != null && !useCode(info.bindPhone, info.bindPhoneAuth)) {
            listener.callback(REFUSED, "验证码错误", null);
            return;
        }
        boolean qq = "qq".equals(info.loginType);
        Account account = byThirdKey(info.loginType + ":" + info.openId);
        boolean isNew = account == null;
        if (isNew) {
            account = newAccount();
            account.thirdKey = info.loginType + ":" + info.openId;
            account.userName = account.uid;
        }
        if (info.bindPhone != null) {
            account.mobile = info.bindPhone;
        }
        account.avatarUrl = info.portraitUrl;
        account.isbindwxqq = qq ? 2 : 1;
        account.loginWay = qq ? 3 : 4;
        signIn(account, isNew, listener);
    }

    /** Signs out on this device: the current session and the saved auto-login user are dropped. */
    public synchronized void logoutPage(int type) {
        curSession = null;
        AccountFileSystem.getInstance().clear(context);
    }

    public synchronized void findPassword(AccountInfo info, RequestListener listener) {
        Account account = byMobile(info.phone);
        if (account == null) {
            listener.callback(REFUSED, "该手机号未注册");
        } else if (info.password == null || info.password.isEmpty()) {
            listener.callback(REFUSED, "密码不能为空");
        } else if (!useCode(info.phone, info.verifyCode)) {
            listener.callback(REFUSED, "验证码错误");
        } else {
            account.password = info.password;
            saveAccounts();
            listener.callback(OK, "密码已重置");
        }
    }

    public synchronized void bindPhone(AccountInfo info, RequestListener listener) {
        if (curSession == null) {
            listener.callback(REFUSED, "请先登录");
        } else if (!isPhone(info.phone)) {
            listener.callback(REFUSED, "手机号格式错误");
        } else if (byMobile(info.phone) != null) {
            listener.callback(REFUSED, "该手机号已绑定其他账号");
        } else if (!useCode(info.phone, info.verifyCode)) {
            listener.callback(REFUSED, "验证码错误");
        } else {
            accounts.get(curSession.sessionId).mobile = info.phone;
            curSession.mobile = info.phone;
            saveAccounts();
            listener.callback(OK, "绑定成功");
        }
    }

    public synchronized void accountReg(AccountInfo info, RequestListener listener) {
        String userName = info.userName != null ? info.userName : info.phone;
        if (!isPhone(info.phone)) {
            listener.callback(REFUSED, "手机号格式错误");
        } else if (info.password == null || info.password.isEmpty() || !info.password.equals(info.confirmNewPwd)) {
            listener.callback(REFUSED, "两次输入的密码不一致");
        } else if (byMobile(info.phone) != null || byUserName(userName) != null) {
            listener.callback(REFUSED, "账号已存在");
        } else if (!useCode(info.phone, info.verifyCode)) {
            listener.callback(REFUSED, "验证码错误");
        } else {
            Account account = newAccount();
            account.userName = userName;
            account.mobile = info.phone;
            account.password = info.password;
            account.loginWay = info.loginWay;
            saveAccounts();
            listener.callback(OK, "注册成功");
        }
    }

    /** Cancels the signed-in account: it is deleted with its sessions. */
    public synchronized void tovoidUser(RequestListener listener) {
        if (curSession == null) {
            listener.callback(REFUSED, "请先登录");
            return;
        }
        String uid = curSession.sessionId;
        accounts.remove(uid);
        for (Iterator<Session> it = issued.values().iterator(); it.hasNext(); ) {
            if (uid.equals(it.next().sessionId)) {
                it.remove();
            }
        }
        curSession = null;
        AccountFileSystem.getInstance().clear(context);
        saveAccounts();
        listener.callback(OK, "账号已注销");
    }

    private void signIn(Account account, boolean isNew, LoginListener listener) {
        account.autoToken = token();
        Session session = new Session();
        session.sessionId = account.uid;
        session.userName = account.userName;
        session.sign = token();
        session.loginInfo = account.autoToken;
        session.mobile = account.mobile;
        session.password = account.password;
        session.avatarUrl = account.avatarUrl;
        session.loginWay = account.loginWay;
        session.isbindwxqq = account.isbindwxqq;
        session.autoLogin = 1;
        session.isRegister = isNew;
        issued.put(session.sign, session);
        curSession = session;
        saveAccounts();
        AccountFileSystem.getInstance().save(context, session);
        listener.callback(OK, isNew ? "注册成功" : "登录成功", session);
    }

    private boolean useCode(String phone, String code) {
        String issuedCode = phone == null ? null : smsCodes.get(phone);
        if (issuedCode == null || !issuedCode.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private Account newAccount() {
        Account account = new Account();
        do {
            account.uid = String.valueOf(10000000 + random.nextInt(90000000));
        } while (accounts.containsKey(account.uid));
        accounts.put(account.uid, account);
        return account;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (mobile != null && mobile.equals(a.mobile)) return a;
        }
        return null;
    }

    private Account byUserName(String userName) {
        for (Account a : accounts.values()) {
            if (userName != null && userName.equals(a.userName)) return a;
        }
        return null;
    }

    private Account byThirdKey(String key) {
        for (Account a : accounts.values()) {
            if (key.equals(a.thirdKey)) return a;
        }
        return null;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    private void saveAccounts() {
        if (context != null) {
            prefs().edit().putString("accounts", gson.toJson(new ArrayList<>(accounts.values()))).apply();
        }
    }
}
