/**
 * Plain stand-in for the maker's account SDK (a sign-in service, not published or served): the
 * interface its ad-report implementation offers (report.ReportApiImpl implements it).
 */
package com.ld.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface LdReportApi {
    void init(Application application);

    void initReportSdk(Context context);

    void activityPause(Activity activity);

    void activityResume(Activity activity);

    void setRegister(String account, boolean isSuccess, String method);

    void setPurchase(String contentType, String contentName, String contentId, String paymentChannel,
            boolean isSuccess, int currencyAmount);

    void onLogin();

    int isVip();

    int isCoupon();

    int isLdbit();

    String getReportGameId();

    boolean isLdChannel();

    void onReportRoleInfo(String params, String signKey);

    void userEvent(String eventName, String eventValue, String extra);
}
