package com.ld.lib_common.bean;

/**
 * Sort orders of the device list (see DeviceOrderByUtils for the parameter each sends).
 */
public enum DeviceOrderBy {
    ORDER_BY_DEFAULT,
    ORDER_BY_DEVICE_TIME_ASC,
    ORDER_BY_DEVICE_TIME_DESC,
    ORDER_BY_DEVICE_NAME_ASC,
    ORDER_BY_DEVICE_NAME_DESC
}
