/*
 * Maps a device sort option to a string sort parameter, where the sign gives the direction and 1
 * or 2 picks the key.
 */
package com.ld.lib_common.bean;

import kotlin.jvm.JvmStatic;

public final class DeviceOrderByUtils {

    private DeviceOrderByUtils() {

    }
    public static final DeviceOrderByUtils INSTANCE;

    /**
     * 获取DeviceOrderBy对应的排序参数, 默认排序返回null
     */
    @JvmStatic
    public static final String getDeviceOrderBy(DeviceOrderBy deviceOrderBy) {
        // Null, the default option and any option not listed all yield null; for example, name
        // descending yields "-1" and time ascending yields "2".
        if (deviceOrderBy == null) return null;
        else if (deviceOrderBy == DeviceOrderBy.ORDER_BY_DEFAULT) return null;
        else if (deviceOrderBy == DeviceOrderBy.ORDER_BY_DEVICE_TIME_ASC) return "2";
        else if (deviceOrderBy == DeviceOrderBy.ORDER_BY_DEVICE_TIME_DESC) return "-2";
        else if (deviceOrderBy == DeviceOrderBy.ORDER_BY_DEVICE_NAME_ASC) return "1";
        else if (deviceOrderBy == DeviceOrderBy.ORDER_BY_DEVICE_NAME_DESC) return "-1";
        else return null;
    }

    static {
        INSTANCE = new DeviceOrderByUtils();
    }
}
