/*
 * Shows and dismisses two permission popups, both configured from a PopPermission, through one
 * shared instance. The explain popup is created once and reused until it is dismissed. A new
 * settings popup is built on each call; its button can notify an optional listener and then opens
 * the system permission page for the given permissions. Dismissing the settings popup also closes
 * the explain popup if it is still showing.
 */
package com.ld.lib_common.helper;

import com.hjq.permissions.XXPermissions;
import com.ld.lib_common.bean.PopPermission;
import com.ld.lib_common.popup.PermissionExplainPopup;
import com.ld.lib_common.popup.SettingPermissionPopup;

import java.util.List;

import app.base.BaseApplication;
import razerdp.basepopup.BasePopupWindow;

/**
 * @description 展示权限说明弹窗和去设置打开权限的弹窗
 * 两个弹窗的配置项都在 PopPermission 中。
 */
public class PermissionPopupHelper {
    private static PermissionPopupHelper instance;
    /**
     * Kept between calls, so a second `showExplainPopup` reuses the same popup with new content.
     */
    private PermissionExplainPopup explainPopup;
    private SettingPermissionPopup settingPopup;

    public static synchronized PermissionPopupHelper getInstance() {
        if (instance == null) {
            instance = new PermissionPopupHelper();
        }
        return instance;
    }

    public interface OnPermissionSettingListener {
        void onGoToSettings();
    }

    /*——————————————————————————————————————————解释相关——————————————————————————————————————————————*/
    public void showExplainPopup(PopPermission popPermission) {
        if (explainPopup == null) {
            // Built against whichever activity is current at creation; later calls reuse it until
            // `dismissExplainPopup` clears the reference.
            explainPopup = new PermissionExplainPopup(BaseApplication.Companion.getCurrentActivity());
        }
        explainPopup.setPopPermission(popPermission);
        explainPopup.showPopupWindow();
    }

    public void dismissExplainPopup() {
        // Only a showing popup is dismissed and dropped; a hidden one keeps its reference and is
        // reused.
        if (explainPopup != null && explainPopup.isShowing()) {
            explainPopup.dismiss(false);
            explainPopup = null;
        }
    }

    /*——————————————————————————————————————————设置相关——————————————————————————————————————————————*/
    public void showSettingPopup(PopPermission popPermission, List<String> permissions, String source) {
        showSettingPopup(popPermission, permissions, source, null);
    }

    public void showSettingPopup(PopPermission popPermission, List<String> permissions, String source, OnPermissionSettingListener listener) {
        // A fresh popup is built on every call and replaces the stored reference.
        settingPopup = new SettingPermissionPopup(BaseApplication.Companion.getCurrentActivity(), source, new SettingPermissionPopup.SettingPermissionCallBack() {
            @Override
            public void goToSettingPermission() {
                if (listener != null) {
                    listener.onGoToSettings();
                }
                // The listener runs before the permission settings screen opens for the listed
                // permissions.
                XXPermissions.startPermissionActivity(BaseApplication.Companion.getCurrentActivity(), permissions);
            }
        });
        settingPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissExplainPopup(); // 如果当前仍然显示解释弹窗，则连着解释弹窗一起关闭
            }
        });
        // Content is applied before showing, so the popup opens with this PopPermission's text.
        settingPopup.setPopPermission(popPermission);
        settingPopup.showPopupWindow();
    }

    public void dismissSettingPopup() {
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
            settingPopup = null;
        }
    }
}
