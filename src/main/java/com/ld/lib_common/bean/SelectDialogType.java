package com.ld.lib_common.bean;

/**
 * user selected type for dialog
 */
public enum SelectDialogType {
    /**
     * Which selection a dialog reports back.
     */
    MENU_TYPE, CHANGE_DEVICE_TYPE, HIGH_TO_LOW_TYPE
}
