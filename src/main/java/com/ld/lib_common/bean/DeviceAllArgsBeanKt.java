/*
 * Holds one shared int constant, fixed at 7 and inlined into callers at compile time.
 */
package com.ld.lib_common.bean;

public final class DeviceAllArgsBeanKt {
    /** 设备所有参数的数量 */
    public static final int DEVICE_ALL_ARGS_COUNT = 7;
}
