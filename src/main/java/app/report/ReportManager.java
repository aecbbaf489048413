/*
 * Singleton facade over an LdReportApi implementation, which it creates by reflection from
 * ReportApiImpl's no-argument constructor. initReportSdk must be called before init, because init
 * and every report method do nothing while no implementation exists. If creation fails, they stay
 * no-ops, and the queries return false or an empty game id.
 */
package app.report;

import android.app.Activity;
import android.app.Application;

import com.ld.sdk.account.LdReportApi;

import report.ReportApiImpl;

public class ReportManager {
    private LdReportApi ldReportApi;

    private static ReportManager instance;

    public static synchronized ReportManager getInstance() {
        if (instance == null) {
            instance = new ReportManager();
        }
        return instance;
    }

    public void init(Application application) {
        if (ldReportApi != null) {
            ldReportApi.init(application);
        }
    }

    public void initReportSdk(Application application) {
        try {
            // createApiInstance already returns null on reflection failure; this catch also covers
            // a failed cast. A repeat call replaces the current implementation.
            ldReportApi = (LdReportApi) createApiInstance();
        } catch (Exception e) {
            e.printStackTrace();
            ldReportApi = null;
        }
        if (ldReportApi != null) {
            ldReportApi.initReportSdk(application);
        }
    }

    public void onActivityResume(Activity activity) {
        if (ldReportApi != null) {
            ldReportApi.activityResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        if (ldReportApi != null) {
            ldReportApi.activityPause(activity);
        }
    }

    public void reportRegister(String method, String userId) {
        if (ldReportApi != null) {
            // Registration is always reported as successful, with the user id passed before the
            // method.
            ldReportApi.setRegister(userId, true, method);
        }
    }

    public void reportPurchase(String payCode, String goodName, String goodTradeNo, int amount) {
        if (ldReportApi != null) {
            // Purchases are always reported as successful, and a fixed literal fills the fourth
            // argument.
            ldReportApi.setPurchase(payCode, goodName, goodTradeNo, "", true, amount);
        }
    }

    public void reportLogin() {
        if (ldReportApi != null) {
            ldReportApi.onLogin();
        }
    }

    public void reportRoleInfo(String params, String signKey) {
        if (ldReportApi != null) {
            ldReportApi.onReportRoleInfo(params, signKey);
        }
    }

    public void reportUserEvent(String eventName, String eventValue, String extra) {
        if (ldReportApi != null) {
            ldReportApi.userEvent(eventName, eventValue, extra);
        }
    }

    public boolean isInitialized() {
        return ldReportApi != null;
    }

    public boolean isVip() {
        // A flag counts as set only when the implementation returns 0; any other value, or no
        // implementation at all, gives false.
        return ldReportApi != null && ldReportApi.isVip() == 0;
    }

    public boolean isCoupon() {
        return ldReportApi != null && ldReportApi.isCoupon() == 0;
    }

    public boolean isLdbit() {
        return ldReportApi != null && ldReportApi.isLdbit() == 0;
    }

    public String getGameId() {
        if (ldReportApi != null) {
            return ldReportApi.getReportGameId();
        }
        return "";
    }

    private Object createApiInstance() {
        Class<?> clazz = ReportApiImpl.class;
        try {
            // Needs an accessible no-argument constructor; any reflection failure is printed and
            // turned into null.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
