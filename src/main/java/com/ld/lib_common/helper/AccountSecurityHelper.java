/*
 * Holds account-security checks behind one lazily created shared instance. Flags read from the
 * key-value store decide whether phone re-verification is needed and whether the current user has
 * a trade password. The trade-password flag is stored per user. A dialog asks the user to bind a
 * phone, and confirming it opens the bind flow.
 */
package com.ld.lib_common.helper;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.TimeUtils;
import com.ld.lib_common.manage.UserSessionManager;
import com.ld.lib_common.ui.view.SelectDialog;
import com.ld.sdk.account.entry.info.Session;

import app.route.SafetyReporter;
import storage.KeyValueStore;

/**
 * @description 用于处理账户安全相关的帮助类
 * 单例，处理显示绑定手机弹窗、判断二次校验、记录交易密码状态等功能
 */
public class AccountSecurityHelper {
    private static AccountSecurityHelper instance;
    /**
     * 是否跳过二次校验
     */
    private static final String SKIP_SAFETY_VERIFY_KEY = "key_skip_safety_verify";
    /**
     * 是否设置了支付密码
     */
    private static final String HAS_TRADE_PWD_KEY = "_key_has_trade_pwd";

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized AccountSecurityHelper getInstance() {
        if (instance == null) {
            instance = new AccountSecurityHelper();
        }
        return instance;
    }

    /**
     * 是否跳过二次校验
     */
    public boolean isSafetyVerifySkipped() {
        // Reads false when the flag has never been stored.
        return KeyValueStore.getInstance().getBooleanOr(SKIP_SAFETY_VERIFY_KEY, false);
    }

    /**
     * 判断是否需要进行二次校验
     *
     * @return true 表示需要二次校验
     */
    public boolean isPhoneVerificationRequired(Session sessionInfo) {
        // Needs all four conditions: skip flag off, a non-null session, a non-null mobile, and
        // `ldYunVerify` exactly 1; a null session returns false.
        return !isSafetyVerifySkipped() && sessionInfo != null && sessionInfo.mobile != null &&
               sessionInfo.ldYunVerify == 1;
    }

    /**
     * 判断指定的日期是否在2023-07-07 00:00:00之后。
     *
     * @param dateString 日期字符串
     * @return 如果日期在2023-07-07 00:00:00之后，返回true；否则返回false
     */
    public boolean isDateAfterCutoff(String dateString) {
        if (dateString == null) {
            return false;
        }
        long dateMillis = TimeUtils.string2Millis(dateString);
        // Both strings are parsed with TimeUtils' default pattern, and the comparison is strict,
        // so "2023-07-07 00:00:00" itself returns false.
        long cutoffMillis = TimeUtils.string2Millis("2023-07-07 00:00:00");
        return dateMillis > cutoffMillis;
    }

    /**
     * 显示绑定手机号弹窗
     */
    public void showBindPhoneDialog(FragmentManager manager, String source, boolean forceBind) {
        SelectDialog selectDialog = new SelectDialog(true, true);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("若要使用APP完整功能，请先进行手机号码绑定。");
        selectDialog.setTitle("提示");
        selectDialog.setContent(ssb);
        selectDialog.setCancelText("关闭");
        selectDialog.setConfirmText("绑定手机");
        // The listener captures the dialog so the confirm handler can close it.
        selectDialog.setOnConfirmListener(view -> onBindPhoneConfirm(forceBind, selectDialog, view));
        selectDialog.show(manager, source);
    }

    private static void onBindPhoneConfirm(boolean forceBind, SelectDialog selectDialog, View v) {
        // Opens the bind flow first, then dismisses the dialog; `forceBind` is passed through
        // unchanged.
        SafetyReporter.openBindPhone(false, forceBind, null);
        selectDialog.dismissDialog();
    }


    /**
     * 判断玩家是否已经设置了交易密码
     */
    public boolean hasTradePassword() {
        // The key is the current user id plus the suffix, so each account keeps its own flag; any
        // stored value other than 1 reads as no password.
        return KeyValueStore.getInstance().getIntOrNegative(
                UserSessionManager.getInstance().getUserId() + HAS_TRADE_PWD_KEY) == 1;
    }

    /**
     * 设置是否已经设置了交易密码
     *
     * @param hasTradePwd 1=有支付密码  其他=没有支付密码
     */
    public void setHasTradePassword(int hasTradePwd) {
        // Stores the value as given under the current user's key, which is the key
        // `hasTradePassword` reads.
        KeyValueStore.getInstance().putInt(UserSessionManager.getInstance().getUserId() + HAS_TRADE_PWD_KEY, hasTradePwd);
    }

}
