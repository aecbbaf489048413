/*
 * Implements LdReportApi by forwarding each call to the AdReportManager singleton, packing
 * registration and purchase arguments into RegInfo and PurchaseInfo beans.
 */
package report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ld.lib_base.ad.report.adreport.bean.PurchaseInfo;
import com.ld.lib_base.ad.report.adreport.bean.RegInfo;
import com.ld.sdk.account.LdReportApi;

public class ReportApiImpl implements LdReportApi {

    @Override
    public void init(Application application) {
        AdReportManager.getInstance().init(application);
    }

    /**
     * Loads the config and picks the channel SDK; it must run before init for that SDK to be
     * started.
     */
    @Override
    public void initReportSdk(Context context) {
        AdReportManager.getInstance().selectChannel(context);
    }

    @Override
    public void activityPause(Activity activity) {
        AdReportManager.getInstance().onActivityPause(activity);
    }

    @Override
    public void activityResume(Activity activity) {
        AdReportManager.getInstance().onActivityResume(activity);
    }

    /**
     * isSuccess is always stored as true, whatever the caller passes; isCache=false marks a fresh
     * call, so a REGISTER bean is sent along with the SDK call.
     */
    @Override
    public void setRegister(String account, boolean isSuccess, String method) {
        RegInfo regInfo = new RegInfo();
        regInfo.account = account;
        regInfo.isSuccess = true;
        regInfo.method = method;
        AdReportManager.getInstance().reportRegister(regInfo, false);
    }

    /**
     * isCache=false sends a RECHARGE bean using content_id as the order id and currency_amount as
     * the amount, in addition to the SDK purchase.
     */
    @Override
    public void setPurchase(String content_type, String content_name, String content_id, String payment_channel, boolean is_success, int currency_amount) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        purchaseInfo.content_id = content_id;
        purchaseInfo.content_type = content_type;
        purchaseInfo.content_name = content_name;
        purchaseInfo.currency_amount = currency_amount;
        purchaseInfo.payment_channel = payment_channel;
        purchaseInfo.is_success = is_success;
        AdReportManager.getInstance().reportPurchase(purchaseInfo, false);
    }

    @Override
    public void onLogin() {
        AdReportManager.getInstance().reportLogin();
    }

    @Override
    public int isVip() {
        return AdReportManager.getInstance().getVipStatus();
    }

    @Override
    public int isCoupon() {
        return AdReportManager.getInstance().getCouponStatus();
    }

    @Override
    public int isLdbit() {
        return AdReportManager.getInstance().getLdbitStatus();
    }

    @Override
    public String getReportGameId() {
        return AdReportManager.getInstance().getReportGameId();
    }

    /**
     * Always reports false here, with no config lookup.
     */
    @Override
    public boolean isLdChannel() {
        return false;
    }

    @Override
    public void onReportRoleInfo(String params, String signKey) {
        AdReportManager.getInstance().reportRoleInfo(params, signKey);
    }

    @Override
    public void userEvent(String eventName, String eventValue, String extra) {
        AdReportManager.getInstance().onUserEvent(eventName, eventValue, extra);
    }
}
