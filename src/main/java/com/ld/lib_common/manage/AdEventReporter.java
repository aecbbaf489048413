package com.ld.lib_common.manage;

import com.ld.lib_base.utils.ChannelManager;
import com.ld.lib_common.utils.OaidUtils;

import app.report.ReportManager;

/**
 * Ad-attribution events of sign-in: a registration or login goes to the report facade when the
 * channel reports; the last reported user is kept until cleared; the device's OAID is saved.
 */
public class AdEventReporter {
    private static AdEventReporter instance;
    private String userId;
    private String userName;

    public static synchronized AdEventReporter getInstance() {
        if (instance == null) {
            instance = new AdEventReporter();
        }
        return instance;
    }

    public void reportEvent(String event, String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
        if (!ChannelManager.reportEnabled) {
            return;
        }
        if ("REGISTER".equals(event)) {
            ReportManager.getInstance().reportRegister(event, userId);
        } else {
            ReportManager.getInstance().reportLogin();
        }
    }

    public void clearUser() {
        userId = null;
        userName = null;
    }

    public void saveOaid(String oaid) {
        OaidUtils.save(oaid);
    }
}
