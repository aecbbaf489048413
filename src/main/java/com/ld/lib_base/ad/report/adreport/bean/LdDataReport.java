/*
 * Implements ReportSdk with every method body empty, so each report or lifecycle call routed
 * through it returns at once, stores nothing and sends nothing.
 */
package com.ld.lib_base.ad.report.adreport.bean;

import android.app.Activity;
import android.content.Context;

import app.report.ReportSdk;

public class LdDataReport implements ReportSdk {


    /**
     * Neither the context nor the InitInfo is kept, so no later call can read them back.
     */
    @Override
    public void init(Context context, InitInfo initInfo) {

    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo) {

    }

    @Override
    public void setRegister(RegInfo registerInfo) {

    }

    @Override
    public void setPurchase(PurchaseInfo purchaseInfo) {

    }

    @Override
    public void setOaid(String oaid) {

    }

    @Override
    public void setUserUniqueID(String s) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * The user id, type and JSON text are all ignored.
     */
    @Override
    public void userEvent(String cpuserid, String type, String json) {

    }
}
